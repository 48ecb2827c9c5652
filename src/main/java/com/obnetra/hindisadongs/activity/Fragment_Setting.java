/*
 * Builds the settings screen: it shows or removes a banner ad according to the stored purchase
 * status, links a row to a store search page, and lets a checkbox rewrite a flag in preferences.
 * onCreate publishes the instance through the static singleton. onResume installs a back-key
 * handler that starts MainActivity.
 */
package com.obnetra.hindisadongs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.redbricklane.zapr.bannersdk.ZaprBannerAd;
import com.obnetra.hindisadongs.R;

/**
 * @method getInstance :- This method is used to maintain singleton instance of
 *         Fragment_Setting class.
 * @method onCreate :- This method is used to create Object of
 *         Fragment_Setting for Singleton.
 * @method onCreateView :- This method provides UI by inflating the appropriate
 *         layout file.
 * @method onResume :- This method is used to open MainActivity when the back
 *         key is released.
 */
public class Fragment_Setting extends Fragment {

	CheckBox checkBox1;
	RelativeLayout rl_moreapp2;
	/**
	 * Set in onCreate and never cleared, so getInstance returns null until the first instance is
	 * created and afterwards returns the most recent one.
	 */
	private static Fragment_Setting singleton = null;
	public static final String MY_PREFS_INAPP = "MyPrefsFileINAPP ";
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	protected static final String URL_mareapp = "https://play.google.com/store/search?q=obnetra&c=apps";
	public boolean isPause = false;
	/**
	 * Holds the status read in onCreateView; any value other than free removes the ad view.
	 */
	private String StAtUs;
	public static String flag = "0";

	/** Static Methods **/

	/**
	 * @return signleton object for this class.
	 */
	public static Fragment_Setting getInstance() {
		return singleton;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		singleton = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final Context context = getActivity();
		View rootView = inflater.inflate(R.layout.fragment_setting, container,
				false);
		checkBox1 = (CheckBox) rootView.findViewById(R.id.checkBox1);
		rl_moreapp2 = (RelativeLayout) rootView
				.findViewById(R.id.rl_moreapp2);

		// Each time the view is built, "checked" in MyInappPref2 is written as Paid with a
		// synchronous commit and read back only for the log; the checkbox listener below later
		// overwrites it with free.
		SharedPreferences pref = context.getApplicationContext()
				.getSharedPreferences("MyInappPref2", Context.MODE_PRIVATE); // 0
																				// -
																				// for
																				// private

		SharedPreferences.Editor edit = pref.edit();
		edit.putString("checked", "Paid");
		edit.commit();
		String g = pref.getString("checked", null);
		Log.d("g", g);

		SharedPreferences prefs = context.getSharedPreferences(
				MY_PREFS_INAPP, Context.MODE_PRIVATE);
		// A missing status key counts as free, so the banner is loaded with a refresh time of 15
		// until some status is stored.
		StAtUs = prefs.getString("status", "free");
		if (StAtUs.equals("free")) {

			ZaprBannerAd mAdView = (ZaprBannerAd) rootView
					.findViewById(R.id.zaprAdView);

			mAdView.setAdRefreshTime(15);
			mAdView.loadAd();

		} else {

			LinearLayout adscontainer = (LinearLayout) rootView
					.findViewById(R.id.adsContainer);
			View admobAds = rootView.findViewById(R.id.zaprAdView);

			// For any other status the ad view is removed from adsContainer and never loaded.
			adscontainer.removeView(admobAds);

		}

		rl_moreapp2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(URL_mareapp));
				
				startActivity(i);
			}
		});

		

		// Each click writes free, whether the box has just been checked or unchecked.
		checkBox1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences pref = context.getApplicationContext()
						.getSharedPreferences("MyInappPref2", Context.MODE_PRIVATE); // 0
																						// -
																						// for
																						// private
				SharedPreferences.Editor edit = pref.edit();
				edit.putString("checked", "free");
				edit.commit();

			}
		});

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Focus is requested so the root view receives key events. The back key acts only on
		// release (ACTION_UP) and is consumed by returning true; every other key returns false and
		// keeps its default handling.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Intent intent = new Intent(getActivity(),
								MainActivity.class);
						startActivity(intent);
						return true;
					}
				}
				return false;
			}
		});
	}

}
