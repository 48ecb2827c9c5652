package com.obnetra.hindisadongs;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/** The toolbar of the list and viewer screens: the shared custom bar, whose back arrow closes the screen. */
public final class BackToolbar {

	private BackToolbar() {
	}

	public static Toolbar setUp(final ActionBarActivity screen) {
		Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
		screen.setSupportActionBar(toolbar);
		screen.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		screen.getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screen.finish();
			}
		});
		return toolbar;
	}
}
