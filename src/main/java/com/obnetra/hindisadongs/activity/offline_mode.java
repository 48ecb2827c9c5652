package com.obnetra.hindisadongs.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.obnetra.hindisadongs.BackToolbar;
import com.obnetra.hindisadongs.R;

/**
 * Offline mode, opened from Home when no network is connected: the saved songs list of
 * Fragment_About_Us with its now-playing bar.
 */
public class offline_mode extends ActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_mode);

		BackToolbar.setUp(this);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.offline_container, new Fragment_About_Us()).commit();
		}
	}
}
