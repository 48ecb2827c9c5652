/*
 * Shows a title-less dialog with the static Fragment_notification.Message in shell_push_dialog's
 * text view; its OK button only dismisses it.
 */
package com.example.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obnetra.hindisadongs.R;
import com.obnetra.hindisadongs.activity.Fragment_notification;

/** Shows the push message tapped in Fragment_notification (its static Message) with an OK button. */
public class CustomDialogClass extends Dialog {

	public CustomDialogClass(Activity activity) {
		super(activity);
		// Requested in the constructor because a window feature must be set before onCreate sets
		// the content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Message is read once, when the dialog is first created, so a reused instance keeps that
		// text.
		setContentView(R.layout.shell_push_dialog);
		((TextView) findViewById(R.id.shell_push_message)).setText(Fragment_notification.Message);
		((Button) findViewById(R.id.shell_push_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
