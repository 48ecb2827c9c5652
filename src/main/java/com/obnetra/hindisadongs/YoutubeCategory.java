/*
 * Shows a screen of video categories. It fetches three lists from the webservice helper on
 * AsyncTasks: the top tab names, the sub-tabs for the current category and the video thumbnails of
 * that category. Each list is bound to its own adapter when its task finishes. Navigation state is
 * shared with other screens through static fields of PlayerConstants: tabposition, tabName,
 * categoryId and whereGO. These are read in onCreate and written again by tab clicks. Tapping a
 * top tab opens subCategory. A sub-tab either reloads this screen in place or opens
 * FragmentRecommandationActivity, and a thumbnail opens youtubevideo_player with the whole video
 * list.
 */
package com.obnetra.hindisadongs;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.google.android.gms.ads.InterstitialAd;
import com.redbricklane.zapr.bannersdk.ZaprBannerAd;
import com.obnetra.hindisadongs.activity.FragmentRecommandationActivity;
import com.obnetra.hindisadongs.activity.Fragment_Setting;
import com.obnetra.hindisadongs.activity.MainActivity;
import com.obnetra.hindisadongs.android.util.IabHelper;
import com.obnetra.hindisadongs.inapp.InAppPurchase;
import com.squareup.picasso.Picasso;
import com.torvelia.audioplayer.PlayerConstants;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity state below is filled in onCreate from resources, shared preferences and
 * PlayerConstants, and the three loader methods read it as request parameters.
 */
public class YoutubeCategory extends ActionBarActivity {
	private Context context;
	private Toolbar mToolbar;
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	listyoutubestreaming2 adapter;
	/**
	 * Static holder for the raw response text of the most recent webservice call; each of the
	 * three loaders writes it and then parses it in the same doInBackground.
	 */
	public static String serachresult;
	public static String setFlage;
	private String appID;
	public static String SongID;
	private String selectsongID = "demo";
	HListView hv, hv2;
	ArrayList<HashMap<String, String>> al_smiles_list;

	/**
	 * Index of the highlighted top tab, copied from PlayerConstants.tabposition in onCreate; it
	 * stays -1 until then, so no top tab would match it.
	 */
	private static int SELECTED_POSITION = -1;
	/**
	 * Index of the highlighted sub-tab; set to 0 in onCreate and again on an in-place sub-tab
	 * reload, so the first sub-tab is highlighted after either.
	 */
	private static int subSELECTED_POSITION = -1;
	tabactivityAdapter adapter2;
	tabactivityAdapter2 adapter3;
	ProgressBar pg;
	String[] mStrings = null;
	private ListView lv;
	ListView gv;
	static final String TAG = "INAPPTESTING";
	static String SKU_INAPPITEM_ID;
	private IabHelper inappBillingHelper;
	JSONObject jsonobject;
	protected static final String TAG_id = null;
	protected static final String TAG_cat_id = null;
	protected static final String TAG_cat_name = null;
	protected static final String TAG_preference = null;
	protected static final String TAG_pictureId = null;
	protected static final String TAG_picturePath = null;
	private static AutoScrollViewPager mPager;

	private static int currentPage = 0;
	private static int NUM_PAGES = 0;
	public static final String MY_PREFS_INAPP = "MyPrefsFileINAPP ";
	private String StAtUs;
	private String UserId;
	public static final Object FLAG = null;
	private Button btn_favourites, btn_recommandationlist;
	Button btn;
	RelativeLayout favourite_layout;
	RelativeLayout rl_moreapp2;
	TextView tvimp;
	private ProgressBar pg1;
	private boolean isPause = false;

	InAppPurchase inapp;
	private String SONGPATH;
	private String SONGNAME;
	private String ringtoneName;
	private Uri RingtonePath;
	private InterstitialAd interstitial;
	private Uri Download_Uri;
	private DownloadManager downloadManager;
	IabHelper mHelper;
	/**
	 * dispType and categoryId are request parameters copied from PlayerConstants in onCreate;
	 * categoryId is replaced when a sub-tab reloads this screen in place, while dispType keeps its
	 * onCreate value.
	 */
	String dispType;
	String categoryId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_youtube_category);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
		// On API levels above 9 this logging policy is replaced at once by a permit-all policy, so
		// only older levels keep the detection and logging.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		mToolbar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(mToolbar);
		// The custom view is first set from the layout id and later replaced by the separately
		// inflated actionBarLayout; the back and search icons are looked up in mToolbar, not in
		// that inflated layout.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		LinearLayout actionBarLayout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.actionbar_layout, null);

		ImageView back = (ImageView) mToolbar.findViewById(R.id.back);
		ImageView search = (ImageView) mToolbar.findViewById(R.id.search);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		getSupportActionBar().setCustomView(actionBarLayout);
		gv = (ListView) findViewById(R.id.category);
		hv = (HListView) findViewById(R.id.tabes);
		hv2 = (HListView) findViewById(R.id.tabes2);
		mPager = (AutoScrollViewPager) findViewById(R.id.banner);
		pg = (ProgressBar) findViewById(R.id.progressBar1);
		// pg and pg1 are found by the same id, so both refer to one progress bar, which all three
		// loaders show and hide.
		pg1 = (ProgressBar) findViewById(R.id.progressBar1);
		setFlage = Fragment_Setting.flag;
		selectsongID = playerActivity.selectSongID;

		appID = getResources().getString(R.string.app_id);
		SKU_INAPPITEM_ID = getResources().getString(R.string.inapp_id);

		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(YoutubeCategory.this,
						MainActivity.class);
				startActivity(intent);
			}

		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// whereGO equal to "sub" sends the back icon to subCategory and anything else to
				// MainActivity, the same rule onBackPressed uses.
				if (PlayerConstants.whereGO.equals("sub")) {
					Intent i = new Intent(YoutubeCategory.this.context,
							subCategory.class);
					startActivity(i);

				} else {
					Intent i = new Intent(YoutubeCategory.this.context,
							MainActivity.class);
					startActivity(i);
				}
			}

		});
		// The literal name equals MY_PREFS_INAPP, trailing space included; a missing "status"
		// reads as "free", so the banner ad is shown unless some other status has been stored.
		SharedPreferences prefs = getSharedPreferences("MyPrefsFileINAPP ", 0);
		StAtUs = prefs.getString("status", "free");

		if (StAtUs.equals("free")) {

			ZaprBannerAd mAdView = (ZaprBannerAd) findViewById(R.id.zaprAdView);
			mAdView.setAdRefreshTime(15);
			mAdView.loadAd();

		} else {
			// For any non-free status the ad view is removed from its container rather than
			// hidden, so it takes no layout space.
			LinearLayout adscontainer = (LinearLayout) findViewById(R.id.adsContainer);
			View admobAds = (View) findViewById(R.id.zaprAdView);
			adscontainer.removeView(admobAds);
		}
		SharedPreferences prefs1 = context.getSharedPreferences(
				MY_PREFS_NAME, Context.MODE_PRIVATE);

		// UserId is null if no "UserId" was ever stored; string concatenation then puts the text
		// "null" into every request body.
		UserId = prefs1.getString("UserId", null);

		PlayerConstants.userId = UserId;
		SELECTED_POSITION = PlayerConstants.tabposition;
		subSELECTED_POSITION = 0;
		dispType = PlayerConstants.tabName;
		categoryId = PlayerConstants.categoryId;

		// The three loaders start together and each builds its own adapter in onPostExecute, so
		// the two tab strips and the thumbnail list fill independently.
		Tabes("");
		Tabes2("");
		categoryGridView("");

	}

	// Loads the top-level tab names
	private void Tabes(final String name) {

		// The Bitmap result type is unused: doInBackground always returns null, and onPostExecute
		// only marks completion and binds the lists built in the background.
		new AsyncTask<String, Void, Bitmap>() {
			private ArrayList<String> arrayList;
			ArrayList<HashMap<String, String>> tabes = new ArrayList<HashMap<String, String>>();
			private HashMap<String, String> map;

			protected void onPreExecute() {

				pg.setVisibility(View.VISIBLE);
			}

			protected Bitmap doInBackground(String... arg0) {
				try {

					// Request body for the landing data: appDevId and userId with unquoted keys,
					// sent to the wsLandingDataNewUI method.
					serachresult = webservice
							.invokeHelloWorldWS(
									"{appDevId:" + appID + ",userId:" + UserId
											+ "}", "wsLandingDataNewUI",
									"json");

				} catch (Exception e) {
				}
				// Any exception in the request or the parsing is caught and ignored. arrayList is
				// assigned before parsing, so a null or unparsable response leaves an empty list
				// and an empty tab strip instead of a null one.
				try {
					arrayList = new ArrayList<String>();

					JSONObject jsonObject = new JSONObject(serachresult
							.toString());

					// Each Category entry contributes its dispType as a tab label. For example,
					// [{dispType:"audio"},{dispType:"video"}] gives arrayList ["audio","video"]
					// and two one-key maps in tabes, in the same order.
					JSONArray e = jsonObject.getJSONArray("Category");

					for (int i = 0; i < e.length(); i++) {

						map = new HashMap<String, String>();
						JSONObject c = e.getJSONObject(i);
						String categoryName = c.getString("dispType");

						map.put("TAG_dispType",
								c.getString("dispType"));

						tabes.add(map);

						arrayList.add(categoryName);
					}
				} catch (Exception e) {
				}

				return null;

			}

			protected void onPostExecute(Bitmap result) {

				pg.setVisibility(View.INVISIBLE);

				adapter2 = new tabactivityAdapter(context, arrayList, tabes);

				hv.setAdapter(adapter2);

			}
		}.execute(null, null, null);

	}

	/**
	 * Loads the sub-tabs of the current categoryId for the horizontal list hv2, using the same
	 * background and post-execute pattern as Tabes.
	 */
	private void Tabes2(final String string) {

		new AsyncTask<String, Void, Bitmap>() {
			private ArrayList<String> arrayList2;
			private HashMap<String, String> map;
			ArrayList<HashMap<String, String>> category2 = new ArrayList<HashMap<String, String>>();

			protected void onPreExecute() {

				pg.setVisibility(View.VISIBLE);
			}

			protected Bitmap doInBackground(String... arg0) {
				try {

					// Unlike the landing request, this body quotes its keys. It sends categoryId,
					// the bit-rate flag from Fragment_Setting, userId, appDevId and dispType to
					// wsCategoryDataNewUI.
					serachresult = webservice
							.invokeHelloWorldWS(
									"{\"categoryId\":\"" + categoryId
											+ "\",\"bitRate\":\"" + setFlage
											+ "\",\"userId\":\"" + UserId
											+ "\",\"appDevId\":\"" + appID
											+ "\",\"dispType\":\"" + dispType
											+ "\"}",
									"wsCategoryDataNewUI", "json");
					Log.d("serachresult", "" + serachresult);

				} catch (Exception e) {

				}
				try {
					arrayList2 = new ArrayList<String>();

					JSONObject jsonObject = new JSONObject(serachresult
							.toString());

					// Each Category entry becomes a map of six keys plus its name in arrayList2.
					// getString throws if any key is absent, which ends the loop, so entries
					// parsed before the failing one are kept and the rest are dropped.
					JSONArray e = jsonObject.getJSONArray("Category");

					for (int i = 0; i < e.length(); i++) {

						map = new HashMap<String, String>();
						JSONObject c = e.getJSONObject(i);

						map.put("TAG_cat_name",
								c.getString("categoryName"));
						map.put("TAG_cat_id",
								c.getString("categoryId"));
						map.put("TAG_picturePath",
								c.getString("picturePath"));
						map.put("TAG_preference", c.getString("preference"));

						map.put("TAG_SubCategoryCount",
								c.getString("SubCategoryCount"));
						map.put("TAG_dispType", c.getString("dispType"));
						category2.add(map);

						arrayList2.add(c.getString("categoryName"));
					}

				} catch (

				Exception e) {
				}

				return null;

			}

			protected void onPostExecute(Bitmap result) {

				pg.setVisibility(View.INVISIBLE);
				adapter3 = new tabactivityAdapter2(context, arrayList2,
						category2);
				hv2.setAdapter(adapter3);

			}
		}.execute(null, null, null);

	}

	/**
	 * Adapter for the top tab strip; one row per name in tabes, with the selected row chosen by
	 * comparing its position with SELECTED_POSITION.
	 */
	public class tabactivityAdapter extends BaseAdapter {
		HashMap<String, String> resultp = new HashMap<String, String>();
		Context context;
		LayoutInflater inflater;
		ArrayList<HashMap<String, String>> data;
		List<String> tabes;

		public tabactivityAdapter(Context context, List<String> arrayList2,
				ArrayList<HashMap<String, String>> arraylist) {
			this.context = context;
			this.data = arraylist;
			this.tabes = arrayList2;

		}

		@Override
		public int getCount() {
			return tabes.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			String[] stockArr = new String[tabes.size()];
			stockArr = tabes.toArray(stockArr);
			Log.d("stockArr", "" + stockArr);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row view is inflated on every call and convertView is not reused, so each row
			// is built fresh with its own click listener.
			View itemView = inflater.inflate(R.layout.grid_tabfilter, parent,
					false);

			TextView flag = (TextView) itemView.findViewById(R.id.tv);

			flag.setBackgroundResource(R.drawable.dynamictab);

			String tabnamestr = tabes.get(position);
			// Upper-cases only the first character, e.g. "video" becomes "Video"; a name must be
			// non-empty, since substring(0, 1) on "" throws.
			String captalizetabnamestr = tabnamestr.substring(0, 1)
					.toUpperCase() + tabnamestr.substring(1);

			flag.setText(captalizetabnamestr);

			hv.setSmoothScrollbarEnabled(true);

			// getView runs each time a row is bound, so the selected row repeats its scroll
			// whenever it is redrawn. Positions 0 and 3 are only scrolled into view; any other
			// selected position is scrolled to an offset of 120 from the left edge with a duration
			// of 10.
			if (YoutubeCategory.SELECTED_POSITION == position) {
				// SELECTION
				flag.setTextColor(getResources().getColor(R.color.selecttext));
				flag.setBackgroundColor(getResources().getColor(
						R.color.tabselect));
				if (YoutubeCategory.SELECTED_POSITION == 0) {
					hv.smoothScrollToPosition(YoutubeCategory.SELECTED_POSITION);

				} else if (YoutubeCategory.SELECTED_POSITION == 3) {

					hv.smoothScrollToPosition(YoutubeCategory.SELECTED_POSITION);

				} else {
					hv.smoothScrollToPositionFromLeft(
							YoutubeCategory.SELECTED_POSITION, 120, 10);
				}
			} else {
				// UNSELECTED
				flag.setTextColor(getResources()
						.getColor(R.color.unselecttext));
				flag.setBackgroundColor(getResources().getColor(
						R.color.transperent));

			}

			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The click records the chosen tab in PlayerConstants for the next screen and
					// opens subCategory; SELECTED_POSITION here is left unchanged.
					PlayerConstants.tabposition = position;
					PlayerConstants.tabName = tabes.get(position);

					Intent go = new Intent(YoutubeCategory.this.context, subCategory.class);
					YoutubeCategory.this.context.startActivity(go);

				}
			});

			return itemView;
		}

	}

	/**
	 * Adapter for the sub-tab strip. It renders like tabactivityAdapter but uses
	 * subSELECTED_POSITION, and its clicks read the per-position maps in data, which must stay
	 * index-aligned with tabes2.
	 */
	public class tabactivityAdapter2 extends BaseAdapter {
		HashMap<String, String> resultp = new HashMap<String, String>();
		Context context;
		LayoutInflater inflater;
		ArrayList<HashMap<String, String>> data;
		List<String> tabes2;

		public tabactivityAdapter2(Context context, List<String> arrayList2,
				ArrayList<HashMap<String, String>> arraylist) {
			this.context = context;
			this.data = arraylist;
			this.tabes2 = arrayList2;
		}

		@Override
		public int getCount() {
			return tabes2.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			String[] stockArr = new String[tabes2.size()];
			stockArr = tabes2.toArray(stockArr);
			Log.d("stockArr", "" + stockArr);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.secondgrid_tabfilter,
					parent, false);

			TextView flag = (TextView) itemView.findViewById(R.id.tv);

			flag.setBackgroundResource(R.drawable.dynamictab);

			String secondtabname = tabes2.get(position);
			String capatalizesecondtabnamestr = secondtabname.substring(0, 1)
					.toUpperCase() + secondtabname.substring(1);

			flag.setText(capatalizesecondtabnamestr);
			hv2.setSmoothScrollbarEnabled(true);
			if (YoutubeCategory.subSELECTED_POSITION == position) {
				// SELECTION
				flag.setTextColor(getResources().getColor(R.color.selecttext));
				flag.setBackgroundColor(getResources().getColor(
						R.color.tabselect));

				if (YoutubeCategory.subSELECTED_POSITION == 0) {
					hv2.smoothScrollToPosition(YoutubeCategory.subSELECTED_POSITION);

				} else if (YoutubeCategory.subSELECTED_POSITION == 3) {

					hv2.smoothScrollToPosition(YoutubeCategory.subSELECTED_POSITION);

				} else {
					hv2.smoothScrollToPositionFromLeft(
							YoutubeCategory.subSELECTED_POSITION, 120, 10);
				}
			} else {
				// UNSELECTED
				flag.setTextColor(getResources()
						.getColor(R.color.unselecttext));
				flag.setBackgroundColor(getResources().getColor(
						R.color.transperent));
			}

			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// A sub-tab whose dispType is "YoutubeCategory" reloads this screen for its
					// categoryId. Any other dispType hands off to FragmentRecommandationActivity,
					// and both branches set tabName "Video" and tabposition 2.
					if (data.get(position).get("TAG_dispType").toString().equals("YoutubeCategory")) {
						YoutubeCategory.subSELECTED_POSITION = 0;

						categoryId = data.get(position).get("TAG_cat_id")
								.toString();

						PlayerConstants.categoryId = data.get(position)
								.get("TAG_cat_id").toString();
						PlayerConstants.tabName = "Video";
						PlayerConstants.tabposition = 2;

						// Re-running both loaders rebuilds the sub-tab strip and the thumbnails
						// for the new categoryId. The top strip is not reloaded.
						Tabes2("");
						categoryGridView("");
					} else {

						PlayerConstants.tabName = "Video";
						PlayerConstants.tabposition = 2;

						PlayerConstants.categoryId = data.get(position)
								.get("TAG_cat_id").toString();

						Intent intent = new Intent(context,
								FragmentRecommandationActivity.class);

						// "Bck position" is passed as the string "2" but "Bck positionsub" as an
						// int, and "subcatid" carries the entry's dispType, not an id, so the
						// receiver must read each with the matching type.
						intent.putExtra("Bck position", "2");
						intent.putExtra("Bck positionsub", position);
						intent.putExtra("categoryId", data.get(position)
								.get("TAG_cat_id").toString());
						intent.putExtra("subcatid",
								data.get(position).get("TAG_dispType")
										.toString());

						context.startActivity(intent);
					}

				}
			});

			return itemView;
		}

	}

	/**
	 * Loads the thumbnail list of the current categoryId into gv and publishes the song paths
	 * through PlayerConstants.
	 */
	private void categoryGridView(String string) {

		new AsyncTask<String, Void, Bitmap>() {
			ArrayList<HashMap<String, String>> category = new ArrayList<HashMap<String, String>>();
			private HashMap<String, String> map;
			private ArrayList<String> pictureList;

			protected void onPreExecute() {

				pg.setVisibility(View.VISIBLE);
			}

			protected Bitmap doInBackground(String... arg0) {

				try {

					// Same service method as the sub-tab loader but without bitRate and dispType,
					// and the videos are read from the "Result" array instead of "Category".
					serachresult = webservice
							.invokeHelloWorldWS(

									"{\"appDevId\":\"" + appID
											+ "\",\"userId\":\"" + UserId
											+ "\",\"categoryId\":\""
											+ categoryId + "\"}",
									"wsCategoryDataNewUI", "json");
					Log.d("serachresult", "" + serachresult);

				} catch (Exception e) {
				}
				// pictureList is assigned before parsing, so on a failed call it is empty rather
				// than null when published in onPostExecute.
				try {
					pictureList = new ArrayList<String>();

					JSONObject jsonObject = new JSONObject(
							serachresult.toString());

					JSONArray e = jsonObject.getJSONArray("Result");

					for (int i = 0; i < e.length(); i++) {

						map = new HashMap<String, String>();
						JSONObject c = e.getJSONObject(i);

						map.put("TAG_songName", c.getString("songName"));
						map.put("TAG_categoryName",
								c.getString("categoryName"));
						map.put("TAG_picturePath",
								c.getString("picturePath"));
						map.put("TAG_songPath", c.getString("songPath"));
						map.put("TAG_lyricsImagePath",
								c.getString("lyricsImagePath"));
						category.add(map);
						// Despite its name, pictureList collects songPath values, in the same
						// order as the rows of category.
						pictureList.add(c.getString("songPath"));
					}

				} catch (

				Exception e) {
				}

				return null;

			}

			protected void onPostExecute(Bitmap result) {

				pg.setVisibility(View.INVISIBLE);
				PlayerConstants.statpictureList = pictureList;

				adapter = new listyoutubestreaming2(context, category);
				gv.setAdapter(adapter);

			}
		}.execute(null, null, null);

	}

	/**
	 * List adapter for the video thumbnails; each row is one map from categoryGridView, and a
	 * tapped thumbnail starts the player with that row and the full list.
	 */
	public class listyoutubestreaming2 extends BaseAdapter {
		private Context context;
		private ArrayList<HashMap<String, String>> data;
		String categoryId;
		ViewHolder holder;
		public int imgpath;

		public listyoutubestreaming2(Context context,
				ArrayList<HashMap<String, String>> data) {
			this.context = context;
			this.data = data;

		}

		public int getCount() {
			return this.data.size();
		}

		public Object getItem(int position) {
			return this.data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		// Each row gets its own view type so rows are not recycled across positions
		@Override
		public int getViewTypeCount() {
			// The count is read when the adapter is attached and stays valid because each load
			// creates a new adapter over a fixed list; with 5 rows this reports 15 types, and
			// getItemViewType returns 0 to 4, all below it.
			return getCount() + 10;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Any exception while binding, such as a row without TAG_picturePath, is caught and
			// the view is returned as far as it was bound.
			try {
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.row_listitem_layout, null);
					holder.mainImage = (ImageView) convertView
							.findViewById(R.id.image);
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Picasso loads the trimmed picture path into the holder's image. With a separate
				// view type per position, convertView can only be one this same row showed before.
				Picasso.with(context)
						.load(data.get(position).get("TAG_picturePath")
								.toString().trim()).into(holder.mainImage);
				holder.position = position;
				holder.mainImage.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {

						try {
							// The analytics event is sent before the intent is built, inside the
							// same try, so an exception from the tracking call also stops the
							// player from starting.
							SplashActivity.getInstance().trackEvent(
									data.get(position).get("TAG_categoryName")
											.toString(), "Youtube Click",
									"Track event example");
							Intent go = new Intent(context,
									youtubevideo_player.class);

							go.putExtra("SongPath",
									data.get(position).get("TAG_songPath")
											.toString());

							go.putExtra("SongName",
									data.get(position).get("TAG_categoryName")
											.toString());

							// The whole row list goes along as a Serializable extra, since
							// ArrayList and HashMap are both Serializable. The player receives
							// every video of the category, not just the tapped one.
							go.putExtra("HashmapVideo", data);

							context.startActivity(go);
						} catch (Exception e) {
						}

					}

				});
			} catch (Exception e) {
			}
			return convertView;
		}

		class ViewHolder {

			ImageView mainImage = null;
			public int position;

		}

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Back is routed by whereGO like the toolbar back icon, and because super.onBackPressed() is
	 * not called, this activity is not finished by the back key.
	 */
	@Override
	public void onBackPressed() {
		if (PlayerConstants.whereGO.equals("sub")) {

			Intent i = new Intent(context, subCategory.class);
			startActivity(i);

		} else {

			Intent i = new Intent(context, MainActivity.class);
			startActivity(i);

		}

	}
}
