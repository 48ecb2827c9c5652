package com.obnetra.hindisadongs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.kochava.base.Tracker;
import com.obnetra.hindisadongs.activity.MainActivity;

/**
 * Launcher screen: gives the user an id on the first start, keeps it in uniqUserId and opens
 * MainActivity. The screens' analytics calls go through getInstance() to the Kochava tracker.
 */
public class SplashActivity extends Activity {

	public static final String MY_PREFS_NAME = "MyPrefsFile";
	public static String uniqUserId;
	private static SplashActivity mInstance;

	/**
	 * The screens call this from onResume also when the app is entered without this activity
	 * (MainActivity restored by the system or opened from a push notification). The tracking
	 * needs no context, so a bare instance serves then.
	 */
	public static synchronized SplashActivity getInstance() {
		if (mInstance == null)
			mInstance = new SplashActivity();
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		setContentView(R.layout.shell_splash);

		SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
		uniqUserId = prefs.getString("UserId", null);
		if (uniqUserId == null) {
			// Digits only: several requests put the id into the JSON body without quotes.
			uniqUserId = String.valueOf(System.currentTimeMillis());
			prefs.edit().putString("UserId", uniqUserId).commit();
		}

		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	public void trackScreenView(String screenName) {
		Tracker.sendEvent(new Tracker.Event("Screen View").addCustom("Screen", screenName));
	}

	public void trackEvent(String category, String action, String label) {
		Tracker.sendEvent(new Tracker.Event(action).addCustom("Category", category)
				.addCustom("Label", label));
	}
}
