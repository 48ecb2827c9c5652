/*
 * Shows a single image full screen in a GestureImageView. onCreate reads the saved UserId, takes
 * the image location from the launching intent's "Path" extra into the static j, and loads it into
 * the view with Picasso.
 */
package com.obnetra.hindisadongs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.polites.android.GestureImageView;
import com.obnetra.hindisadongs.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class fullImage extends Activity {

	public static final String MY_PREFS_NAME = "MyPrefsFile";
	public static ArrayList<String> listIDS;
	public static ArrayList<String> list2IDS;
	public static int IDSpos;
	GoogleCloudMessaging gcm;
	
	private String name2;
	private String serachresult;
	public static   String j;
	private String us;
	public static String setFlage;
	public  GestureImageView iv;

	private int nextsong;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private static String url = "http://service-host.example/musicappservice.asmx";
	public static String UserId="userKey";
	private String regid;
	JSONObject jsonobject;
	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullimage);
		SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME,
				Context.MODE_PRIVATE);
		// Overwrites the static default with the stored value, or with null when none has been
		// saved.
		UserId = prefs.getString("UserId", null);
		iv = (GestureImageView) findViewById(R.id.fullimage);
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// Without extras, j keeps whatever value an earlier launch left in the static field.
		if (b != null) {
			// A Path extra that is not a String makes this cast throw ClassCastException.
			j = (String) b.get("Path");
			}
		
		Picasso.with(this).load(j)
		.into(iv);
		
	}
	
}
