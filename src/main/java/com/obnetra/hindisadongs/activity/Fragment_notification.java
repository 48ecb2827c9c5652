/*
 * Shows a list of push messages fetched from a web service, together with a mini player bar for
 * the shared audio player. onCreateView binds the views, shows or removes the banner by purchase
 * status, wires the player controls and calls RecentHistory. RecentHistory's background task
 * builds the row list and stores the message count, and the adapter is set afterwards on the UI
 * thread. The player views and the context are static so that the static updateUI, changeButton
 * and changeUI can refresh the bar from outside; they depend on onCreateView having run. onResume
 * refreshes the bar from the service state, installs the progress handler and maps the released
 * back key to MainActivity.
 */
package com.obnetra.hindisadongs.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.adapter.MediaItem2;
import com.example.adapter.CustomDialogClass;
import com.redbricklane.zapr.bannersdk.ZaprBannerAd;
import com.obnetra.hindisadongs.GcmMessageHandler;
import com.obnetra.hindisadongs.R;
import com.obnetra.hindisadongs.SplashActivity;
import com.obnetra.hindisadongs.android.util.IabHelper;
import com.obnetra.hindisadongs.inapp.InAppPurchase;
import com.obnetra.hindisadongs.playerActivity;
import com.obnetra.hindisadongs.webservice;
import com.squareup.picasso.Picasso;
import com.torvelia.audioplayer.Controls;
import com.torvelia.audioplayer.MediaItem;
import com.torvelia.audioplayer.PlayerConstants;
import com.torvelia.audioplayer.SongService;
import com.torvelia.audioplayer.UtilFunctions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @method getInstance :- This method is used to maintain singleton instance of
 *         Fragment_notification class.
 * @method onCreate :- This method is used to create Object of
 *         Fragment_notification for Singleton.
 * @method onCreateView :- This method provides UI by inflating the appropriate
 *         layout file.
 * @method onResume :- This method is used to refresh the player bar, to track
 *         the screen view and to open MainActivity when the back key is
 *         released.
 */
public class Fragment_notification extends Fragment {

	static final String TAG = "INAPPTESTING";
	private Button btnPlayer;
	public static String setFlage;
	private String UserId;
	public static final String MY_PREFS_INAPP = "MyPrefsFileINAPP ";
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	static String SKU_INAPPITEM_ID = "bhaktiras_byanupjalota_2mar";
	/**
	 * Length of the Result array from the last response that parsed; it is also saved under
	 * notifyCounter.
	 */
	public static int notifyCount = 0;
	/**
	 * Message holds the text of the last tapped row and is set just before the dialog is shown.
	 */
	public static String selectsongID = "gauri", Message = "0";
	private String SongID = "gauri", ringtoneName = "gauri";
	private String appID;
	private Uri Download_Uri;
	private DownloadManager downloadManager;
	public Uri RingtonePath;
	private String SONGNAME;
	private ProgressBar progressBar, pg1;
	private String SONGPATH;
	private static ImageView imageViewAlbumArt;
	private static TextView playingSong;
	/**
	 * Assigned several times in onCreateView and left as the application context, which updateUI,
	 * the adapter and the control listeners use.
	 */
	static Context context;
	/**
	 * Row maps built by RecentHistory; a new list replaces it at the start of each load.
	 */
	ArrayList<HashMap<String, String>> al_smiles_list;
	private ListView mediaListView;
	private LinearLayout mediaLayout;
	private static Button btnPlay, btnPause;
	private static LinearLayout linearLayoutPlayingSong;
	private Button btnStop;
	private Button btnNext;
	private Button btnPrevious;
	private TextView textDuration, textBufferDuration;
	/**
	 * Set in onCreate, so it is null until the first instance exists.
	 */
	private static Fragment_notification singleton = null;
	public boolean isPause = false;
	String value;
	Context mcontext;
	private String StAtUs;
	IabHelper mHelper;
	ListView lv;
	private IabHelper inappBillingHelper;
	InAppPurchase inapp;
	Context context1;

	RelativeLayout rl_moreapp2;
	protected static final String URL_APP_LINK = "https://play.google.com/store/apps/details?id=com.obnetra.maadurga";
	protected static final String URL_mareapp = "https://play.google.com/store/search?q=obnetra&c=apps";
	/** Static Methods **/

	/**
	 * @return signleton object for this class.
	 */
	public static Fragment_notification getInstance() {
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
		context = getActivity();
		View view = inflater
				.inflate(R.layout.fragment_notification, container, false);

		pg1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		lv = (ListView) view.findViewById(R.id.list_notification);
		context = getActivity();

		// This resource id becomes the appDevId in the request body sent by RecentHistory.
		appID = getResources().getString(R.string.app_id);
		SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_INAPP,
				Context.MODE_PRIVATE);
		StAtUs = prefs.getString("status", "free");
		// A missing status means free, and the banner loads; any other status removes it from
		// adsContainer.
		if (StAtUs.equals("free")) {

			ZaprBannerAd mAdView = (ZaprBannerAd) view
					.findViewById(R.id.zaprAdView);

			mAdView.setAdRefreshTime(15);
			mAdView.loadAd();

		} else {

			LinearLayout adscontainer = (LinearLayout) view
					.findViewById(R.id.adsContainer);
			View admobAds = view.findViewById(R.id.zaprAdView);

			adscontainer.removeView(admobAds);

		}

		context1 = getActivity();
		mcontext = getActivity();
		SharedPreferences prefs1 = context1.getSharedPreferences(
				MY_PREFS_NAME, Context.MODE_PRIVATE);
		UserId = prefs1.getString("UserId", null);
		// From here on, context is the application context and replaces the activity assigned
		// above.
		context = getActivity().getApplicationContext();
		setFlage = Fragment_Setting.flag;
		selectsongID = playerActivity.selectSongID;

		playingSong = (TextView) view.findViewById(R.id.textNowPlaying);
		btnPlayer = (Button) view.findViewById(R.id.btnMusicPlayer);
		mediaListView = (ListView) view.findViewById(R.id.listViewMusic);
		mediaLayout = (LinearLayout) view
				.findViewById(R.id.linearLayoutMusicList);
		btnPause = (Button) view.findViewById(R.id.btnPause);
		btnPlay = (Button) view.findViewById(R.id.btnPlay);

		linearLayoutPlayingSong = (LinearLayout) view
				.findViewById(R.id.linearLayoutPlayingSong);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

		btnStop = (Button) view.findViewById(R.id.btnStop);
		textBufferDuration = (TextView) view
				.findViewById(R.id.textBufferDuration);
		textDuration = (TextView) view.findViewById(R.id.textDuration);
		imageViewAlbumArt = (ImageView) view
				.findViewById(R.id.imageViewAlbumArt);

		btnNext = (Button) view.findViewById(R.id.btnNext);
		btnPrevious = (Button) view.findViewById(R.id.btnPrevious);

		// Forcing offline to "no" makes updateUI read SONGS_LIST rather than SONGS_LIST2.
		PlayerConstants.offline = "no";

		// setListeners dereferences every control button and imageViewAlbumArt, so it must run
		// after all of them are found.
		setListeners();
		// SRC_IN tints the progress drawable white while keeping its shape.
		progressBar.getProgressDrawable().setColorFilter(
				getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

		PlayerConstants.currentclass = "main";
		// The query argument is not read by the task.
		RecentHistory("");

		return view;

	}

	/**
	 * Loads the push messages from the web service and shows them in the list.
	 */
	private void RecentHistory(String query) {
		// The Bitmap result is always null. The task only runs the request off the UI thread and
		// then sets the adapter in onPostExecute.
		new AsyncTask<String, Void, Bitmap>() {
			private String serachresult;
			private HashMap<String, String> hashMap;

			@Override
			protected void onPreExecute() {
				// pg1 stays visible for the whole load and is hidden in onPostExecute.
				pg1.setVisibility(View.VISIBLE);
			}

			@Override
			protected Bitmap doInBackground(String... query) {
				Bitmap image = null;
				// A fresh list is made on each run, so a failed load shows an empty list rather
				// than the previous rows.
				al_smiles_list = new ArrayList<HashMap<String, String>>();

				try {

					// A failure here is swallowed and leaves serachresult null. The toString below
					// then throws, the second catch takes it, and the list is shown empty.
					serachresult = webservice.invokeHelloWorldWS(
							"{appDevId:" + appID + "}", "wsAppPushMessage",
							"json");
				} catch (Exception e) {

				}

				try {

					String song_id, singer_name, song_name, song_image;
					hashMap = new HashMap<String, String>();
					// The expected response is an object whose Result array holds one object per
					// message.
					JSONObject jsonRootObject = new JSONObject(serachresult
							.toString());
					JSONArray jsonArray = jsonRootObject
							.getJSONArray("Result");

					// The count is taken before any row is parsed. For example, with 5 messages
					// where the third lacks sentDate, notifyCount is 5 and saved, but only two
					// rows are shown.
					notifyCount = jsonArray.length();
					SharedPreferences pref = context.getSharedPreferences(
							"notifyCounter", Context.MODE_PRIVATE); // 0 - for private
					SharedPreferences.Editor edit = pref.edit();
					edit.putInt("notifyCounter", notifyCount);
					edit.commit();
					// The pushed messages are now read: a new MainActivity shows no badge for them.
					GcmMessageHandler.newNotifyCount = 0;

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						// Message fields go under the keys the adapter reads: the text under
						// TAG_songName, the sent date under TAG_artistName, the title under
						// TAG_picturePath and the id under TAG_songId. A missing field throws,
						// which ends the loop but keeps the rows already added.
						song_id = jsonObject.getString("pushMessageId");
						song_image = jsonObject.getString("pushTitle");
						song_name = jsonObject.getString("pushMessage");
						singer_name = jsonObject.getString("sentDate");

						HashMap<String, String> map = new HashMap<String, String>();

						map.put("TAG_songId", song_id);
						map.put("TAG_picturePath", song_image);
						map.put("TAG_songName", song_name);
						map.put("TAG_artistName", singer_name);
						al_smiles_list.add(map);

					}

				} catch (Exception e) {

				}
				return image;
			}

			@Override
			protected void onPostExecute(Bitmap msg1) {

				pg1.setVisibility(View.INVISIBLE);

				// Runs on the UI thread and builds the adapter with the static context, which is
				// the application context by this point.
				lv.setAdapter(new RecentHistoryAdapter(context, al_smiles_list));
			}
		}.execute(new String[] { null, null, null });
	}

	public void onItemClick(int mPosition) {

	}

	class RecentHistoryAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<HashMap<String, String>> data;
		private String gauri;

		public RecentHistoryAdapter(Context context,
				ArrayList<HashMap<String, String>> data) {
			this.context = context;
			this.data = data;

		}

		/**
		 * Swaps in a new row list and tells the attached list view to redraw.
		 */
		public void updateReceiptsList(ArrayList<HashMap<String, String>> filterdList) {

			data = filterdList;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final ViewHolder holder;
			// Holder pattern: a new row inflates notification_row and caches its views in the tag,
			// while a recycled row reuses them, so every value below must be set again on each
			// call.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.notification_row, null);

				holder.songName = (TextView) view
						.findViewById(R.id.tv_noti_msg);
				holder.singerName = (TextView) view.findViewById(R.id.tv_date);
				holder.mainImage = (ImageView) view.findViewById(R.id.iv_image);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Every map built by RecentHistory has all four keys, so these lookups do not return
			// null.
			holder.songName.setText(data.get(position).get("TAG_songName")
					.toString());
			// The row image is always the fixed arrow drawable; the stored title is not shown.
			holder.mainImage.setImageResource(R.drawable.noti_arrow);
			String singer_name = data.get(position).get("TAG_artistName")
					.toString();

			holder.singerName.setText(singer_name);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The tapped message text is stored in the static Message before the dialog is
					// created and shown with a transparent window background.
					Message = data.get(position).get("TAG_songName")
							.toString();
					CustomDialogClass cdd = new CustomDialogClass(
							getActivity());
					cdd.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					cdd.show();
				}
			});
			return view;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids are not stable across list changes.
			return position;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		/**
		 * getView assigns only songName, singerName and mainImage.
		 */
		class ViewHolder {
			TextView songName, tv_download, tv_setRingtone, tv_share,
					singerName;
			ImageView mainImage;
			RatingBar rating_bar;
			int kk = R.drawable.hspause;

		}
	}

	/**
	 * Reads the song at SONG_NUMBER from SONGS_LIST2 when offline equals "offline", otherwise from
	 * SONGS_LIST. Any exception, such as an index out of range or views not yet bound, is
	 * swallowed before the bar is made visible, so the bar keeps its previous state.
	 */
	public static void updateUI() {
		if (PlayerConstants.offline.equals("offline")) {
			try {
				MediaItem2 playingSong2 = PlayerConstants.SONGS_LIST2
						.get(PlayerConstants.SONG_NUMBER);

				playingSong.setText(playingSong2.getTitle());
				Bitmap albumArt = UtilFunctions.getAlbumart(context,
						playingSong2.getAlbumId());

				// When album art is found, Picasso loads the item's image path; otherwise the
				// default album art is set as the background.
				if (albumArt != null) {
					Picasso.with(context)
							.load(PlayerConstants.SONGS_LIST2.get(
									PlayerConstants.SONG_NUMBER).getImagpath())
							.into(imageViewAlbumArt);
				} else {
					imageViewAlbumArt.setBackgroundDrawable(new BitmapDrawable(
							UtilFunctions.getDefaultAlbumArt(context)));
				}
				linearLayoutPlayingSong.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		} else {

			try {
				MediaItem playingSong2 = PlayerConstants.SONGS_LIST
						.get(PlayerConstants.SONG_NUMBER);
				playingSong.setText(playingSong2.getTitle());
				Bitmap albumArt = UtilFunctions.getAlbumart(context,
						playingSong2.getAlbumId());
				// In this branch both cases load the item's image path with Picasso.
				if (albumArt != null) {

					Picasso.with(context)
							.load(PlayerConstants.SONGS_LIST.get(
									PlayerConstants.SONG_NUMBER).getImagpath())
							.into(imageViewAlbumArt);

				} else {
					Picasso.with(context)
							.load(PlayerConstants.SONGS_LIST.get(
									PlayerConstants.SONG_NUMBER).getImagpath())
							.into(imageViewAlbumArt);
				}
				linearLayoutPlayingSong.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}

		}
	}

	public static void changeButton() {
		// A paused song shows play and hides pause; a playing song does the reverse. There is no
		// try here, so the static buttons must already be bound by onCreateView.
		if (PlayerConstants.SONG_PAUSED) {
			btnPause.setVisibility(View.GONE);
			btnPlay.setVisibility(View.VISIBLE);
		} else {
			btnPause.setVisibility(View.VISIBLE);
			btnPlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Updates the now playing views and the play/pause buttons.
	 */
	public static void changeUI() {
		// The bar content is refreshed first, then the play and pause buttons.
		updateUI();
		changeButton();
	}

	@Override
	public void onResume() {
		super.onResume();
		SplashActivity.getInstance().trackScreenView("CategorywiseList  Activity");
		PlayerConstants.className = "noti";

		try {
			// The bar is refreshed only while SongService is running; otherwise it is hidden.
			boolean isPlaying = UtilFunctions.isServiceRunning(
					SongService.class.getName(), context);
			if (isPlaying) {
				updateUI();
			} else {
				linearLayoutPlayingSong.setVisibility(View.GONE);
			}
			changeButton();
			// A new handler is installed on each resume so that progress messages reach this
			// fragment's views. Each message carries an Integer array: data[0] is formatted into
			// textBufferDuration, data[1] into textDuration, and data[2] is set as the progress,
			// so data[2] = 40 puts the bar at 40.
			PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Integer[] data = (Integer[]) msg.obj;
					textBufferDuration.setText(UtilFunctions
							.getDuration(data[0]));
					textDuration.setText(UtilFunctions.getDuration(data[1]));
					progressBar.setProgress(data[2]);
				}
			};
		} catch (Exception e) {

		}
		// An exception in the try above skips its remaining steps, possibly including the handler,
		// but this back-key setup still runs. A released back key starts MainActivity and is
		// consumed; other keys keep their default handling.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						Intent intent = new Intent(context, MainActivity.class);
						startActivity(intent);

						return true;
					}
				}
				return false;
			}
		});
	}

	private void setListeners() {

		// Each transport control below sets className to "noti" before calling the shared Controls
		// action with the application context.
		btnPlayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (PlayerConstants.offline != "offline") {
					if (PlayerConstants.ringtoneclass != "ringtoneclass") {

						Intent i = new Intent(context, playerActivity.class);
						startActivity(i);
					}
				}

			}
		});

		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PlayerConstants.className = "noti";
				Controls.playControl(context);

			}
		});

		btnPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PlayerConstants.className = "noti";
				Controls.pauseControl(context);
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PlayerConstants.className = "noti";
				Controls.nextControl(context);
			}
		});

		btnPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PlayerConstants.className = "noti";
				Controls.previousControl(context);
			}
		});

		btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The bar is hidden right after stopService is called, without waiting for the
				// service to finish.
				Intent intent = new Intent(context, SongService.class);
				context.stopService(intent);
				linearLayoutPlayingSong.setVisibility(View.GONE);
			}
		});

		// A tap on the album art opens playerActivity under the same conditions as btnPlayer.
		imageViewAlbumArt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (PlayerConstants.offline != "offline") {
					if (PlayerConstants.ringtoneclass != "ringtoneclass") {
						Intent curr = new Intent(context, playerActivity.class);
						startActivity(curr);
					}
				}
			}
		});
	}

}
