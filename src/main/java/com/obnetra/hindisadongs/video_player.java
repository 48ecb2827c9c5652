/*
 * Plays one streamed video in a VideoView and surrounds it with a related-videos list, a rating
 * bar, a favourite toggle, share and purchase prompts and a pop-up volume bar. onCreate reads the
 * intent extras (SongPath, SongName, SongId, HashmapVideo), stops any audio already playing,
 * starts the video behind a loading dialog and wires the buttons. A Handler loop (updateTimeTask,
 * every 100 ms) keeps the time labels and seek bar in step with the video; it is cancelled while
 * the seek bar is dragged and while the activity is stopped. Web-service calls run in AsyncTasks
 * that write shared fields (serachresult, result, setRate) in the background and apply them to
 * views in onPostExecute. Full-screen state lives in land and bckcount, which the full-screen
 * button, the back arrow, the back key and orientation changes set together.
 */
package com.obnetra.hindisadongs;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.InterstitialAd;
import com.obnetra.hindisadongs.VideoControllerView.MediaPlayerControl;
import com.obnetra.hindisadongs.activity.FragmentRecommandationActivity;
import com.obnetra.hindisadongs.activity.Fragment_Setting;
import com.obnetra.hindisadongs.activity.MainActivity;
import com.obnetra.hindisadongs.android.util.IabHelper;
import com.obnetra.hindisadongs.inapp.InAppPurchase;
import com.obnetra.hindisadongs.inapp.InAppStateListener;
import com.squareup.picasso.Picasso;
import com.torvelia.audioplayer.PlayerConstants;
import com.torvelia.audioplayer.SongService;
import com.torvelia.audioplayer.UtilFunctions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own seek-bar, completion, prepared and in-app listener, and also the
 * MediaPlayerControl that VideoControllerView drives; those control methods simply forward to
 * videoview.
 */
public class video_player extends ActionBarActivity implements
		OnCompletionListener, OnSeekBarChangeListener, InAppStateListener,
		OnPreparedListener, MediaPlayerControl {

	static final String TAG = "INAPPTESTING";

	/**
	 * al_smiles_list holds the related rows, one map per video with TAG_songId, TAG_songName,
	 * TAG_songPath, TAG_picturePath and similar keys; it comes from the HashmapVideo extra or is
	 * rebuilt by categorywiseSongs.
	 */
	private ArrayList<HashMap<String, String>> al_smiles_list, al_smiles_list2,
			al_smiles_list3;

	/**
	 * Taken from the SongPath extra and parsed into the Uri the video view streams.
	 */
	String VideoURL;

	private ImageView share, download, repeat, fullvideo, lock, mute, fullscreen;
	private ImageView pause;
	private RelativeLayout gone2;
	private LinearLayout gone1, gone4, gone5;
	/**
	 * Static, so the value survives into the new player instance that a row tap starts; the
	 * adapter shows the pause icon on the row whose TAG_songId equals it.
	 */
	public static String selectSongID = "gauri";
	private TextView videoname;
	VideoView videoview;
	private Toolbar mToolbar;
	/**
	 * Vertical volume slider, shown by the mute button and hidden again 2000 ms later.
	 */
	private VerticalSeekBar vol;
	private ImageView forward, rewind;
	int vcount;
	private TextView tv_dec;
	private AudioManager audioManager = null;

	Context context;

	int repte = 0;
	private Boolean isRepeate = false;

	String URL_APP_LINK = "https://play.google.com/store/apps/details?id=com.obnetra.marathimastis";

	/**
	 * Supplies milliSecondsToTimer for the start and end time labels.
	 */
	Utilities utilities = new Utilities();
	/**
	 * A single final Handler on the main thread runs updateTimeTask; keeping one instance is what
	 * lets removeCallbacks cancel the pending tick.
	 */
	private final Handler mhandler = new Handler();
	private RatingBar RatingBar;

	/**
	 * Static copy of Fragment_Setting.flag taken in each onCreate; it is sent as the bitrate value
	 * in the list and user-data requests.
	 */
	public static String setFlage;

	private ListView lv;
	int lockb = 0;
	int fullscreenb = 0;

	private Configuration newConfig;

	/**
	 * Read from the MyPrefsFile preferences, null when no UserId was stored; string concatenation
	 * then puts the text "null" into the request bodies.
	 */
	private String UserId;

	private SharedPreferences sharedPreferences;

	private static String KEY_FIRST_RUN = "";

	/**
	 * Song id from the SongId extra; when it is null or the text "null", the rating and favourite
	 * panel (gone2) is hidden.
	 */
	private String j;

	private ArrayList<HashMap<String, String>> Videodata;

	InAppPurchase inapp;

	/**
	 * Step in milliseconds for the forward button; the rewind button uses seekBackwardTime the
	 * same way.
	 */
	private int seekForwardTime = 5000; // 5 seconds

	private int seekBackwardTime = 5000; // 5 seconds

	// Constant for Your product ID. It is the product ID what you have given in
	// Google Play Developer Console
	static String SKU_INAPPITEM_ID = "marathimasti_nov";

	IabHelper mHelper;

	private IabHelper inappBillingHelper;

	public static final String MY_PREFS_NAME = "MyPrefsFile";

	public static final String MY_PREFS_VMAX = "vmax";

	public static final String MY_PREFS_videoVMAX = "videovmax";

	private SharedPreferences.Editor editor;

	private String Videoname;

	private TextView start_time;

	private String sel_lang;

	String dec;

	private String ringtoneName;

	private Uri RingtonePath;

	private String SONGNAME;

	private String SONGPATH;

	private String use;

	/**
	 * SongPosition extra, 0 when absent; the adapter always sends 0.
	 */
	private int pos;

	private Uri Download_Uri;

	/**
	 * Rating as text, e.g. a 3.5-star touch gives "3.5", sent by rateingWebservice.
	 */
	private String ratedValue;

	private DownloadManager downloadManager;

	/**
	 * Raw response text written by every web-service task in this class and read back by the same
	 * task right after its call.
	 */
	private String serachresult;

	/**
	 * Rating from the user-data answer; stays 0.0 until one is parsed, and that is what the bar
	 * shows then.
	 */
	private float setRate;

	/**
	 * Favourite state as a Boolean object, so it is null before the first answer; the favourite
	 * button and favouritewebservice use Boolean.TRUE.equals so null counts as not a favourite.
	 */
	Boolean result;

	private RelativeLayout relativeLayout;

	private int checkwidth;

	private RelativeLayout videolay;

	private InterstitialAd interstitial;

	/**
	 * 0 while the portrait layout is shown, 1 after the full-screen button switched to landscape;
	 * the back paths reset it to 0.
	 */
	private int land = 0;

	private int position;

	private TextView end_time;

	/**
	 * 1 while full screen is on; the back arrow and back key then restore the portrait layout
	 * instead of leaving the player.
	 */
	int bckcount = 0;

	private boolean isPause = false;

	/**
	 * Loading dialog shown before streaming starts and dismissed by the prepared listener.
	 */
	ProgressDialog pDialog;

	/**
	 * Created in onCreate but handed this activity as its player only once the video is prepared;
	 * shown on each touch.
	 */
	VideoControllerView controller;

	/**
	 * Registered for call-state changes in onCreate and unregistered in onDestroy.
	 */
	private final TeleListener teleListener = new TeleListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_layout);

		// ADD ANIMATION
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
		// These four containers are hidden (GONE) in full screen and shown again in portrait.
		gone1 = (LinearLayout) findViewById(R.id.lltemp2);
		gone2 = (RelativeLayout) findViewById(R.id.rl);
		gone4 = (LinearLayout) findViewById(R.id.container_toolbar);
		gone5 = (LinearLayout) findViewById(R.id.lltemp4);

		forward = (ImageView) findViewById(R.id.vfor);
		rewind = (ImageView) findViewById(R.id.rewind);
		pause = (ImageView) findViewById(R.id.vpause);
		fullvideo = (ImageView) findViewById(R.id.fullscreenvideo);
		videoname = (TextView) findViewById(R.id.tv_song_name);
		context = this;
		// The bitrate setting is copied before any request task is started, since the tasks read
		// setFlage.
		setFlage = Fragment_Setting.flag;

		player_seekbar = (SeekBar) findViewById(R.id.player_seekbar);

		end_time = (TextView) findViewById(R.id.t_end_time);
		start_time = (TextView) findViewById(R.id.t_start_time);
		fullscreen = (ImageView) findViewById(R.id.favourite);

		// This activity handles drags on the playback bar; the drag start and stop callbacks pause
		// and resume the refresh loop.
		player_seekbar.setOnSeekBarChangeListener(this);

		// Pull toolbar from main layout
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		RatingBar = (RatingBar) findViewById(R.id.ratingBar);
		repeat = (ImageView) findViewById(R.id.shuffle);
		download = (ImageView) findViewById(R.id.download);
		mute = (ImageView) findViewById(R.id.sound);
		share = (ImageView) findViewById(R.id.shareicon);
		lv = (ListView) findViewById(R.id.video);

		controller = new VideoControllerView(this);

		// Stops the audio song service if it is running so its sound does not play over the video.
		if (UtilFunctions.isServiceRunning(SongService.class.getName(),
				getApplicationContext())) {
			Intent i = new Intent(getApplicationContext(), SongService.class);
			stopService(i);
		}

		Intent mIntent = getIntent();
		pos = mIntent.getIntExtra("SongPosition", 0);
		int i1 = pos + 1;

		setSupportActionBar(mToolbar);

		// CUSTOM TOOL BAR----------------------
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_layout);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.actionbar_layout, null);
		Intent intent1 = getIntent();

		ImageView back = (ImageView) mToolbar.findViewById(R.id.back);// Back
		TextView view = (TextView) mToolbar.findViewById(R.id.toolbar_title);

		// The second construction replaces the first; the billing instance is the one kept in
		// inapp, and its QueryInventry helper is kept in mHelper for the purchase dialogs.
		inapp = new InAppPurchase(SONGPATH, SONGNAME);

		inapp = new InAppPurchase(this, this, SKU_INAPPITEM_ID);
		mHelper = inapp.QueryInventry();

		// Before the first layout pass a view's measured width is 0, so at this point this reads
		// 0.
		checkwidth = player_seekbar.getMeasuredWidth();
		Log.d("checkwidth", checkwidth + "");

		// CUSTOM TOOL BAR-----------------END

		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Call-state events go to TeleListener, which pauses the video while the phone rings or a
		// call is active.
		TelephonyMgr.listen(teleListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		Intent intent = getIntent();
		Bundle b1 = intent.getExtras();
		// With no extras b1 is null, VideoURL stays null and the Uri.parse inside the later try
		// fails into its catch.
		if (b1 != null) {
			VideoURL = (String) b1.get("SongPath");

		}

		Bundle bname = getIntent().getExtras();
		// bname holds the same extras Bundle as b1, so the b1 check also covers it.
		if (b1 != null) {
			Videoname = (String) bname.get("SongName");

		}

		// google analytics
		SplashActivity.getInstance().trackEvent(Videoname,"Song Watched","Track event example");

		if (b1 != null) {
			j = (String) b1.get("SongId");

		}

		Log.d("j", "" + j);

		SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME,
				MODE_PRIVATE);
		// Null when no user id has been saved; the requests below then send userId "null".
		UserId = prefs.getString("UserId", null);

		// The text "null" is tested as well as a null reference, so both hide the panel; otherwise
		// the panel is shown and the user's favourite and rating are fetched.
		if (j == null || j.equals("null")) {
			gone2.setVisibility(View.INVISIBLE);

		} else {
			gone2.setVisibility(View.VISIBLE);
			favouritewebservice("");

		}

		// Runs whatever the branch above chose; when j is null its request body carries songId
		// "null".
		favouritewebservice("");

		// BACK ARROW: LEAVE THE PLAYER, OR LEAVE FULL SCREEN WHEN IT IS ON

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// In the normal layout the arrow opens the recommendation screen with back
				// position "2" and the current sub-category id; in full screen it only restores
				// portrait.
				if (bckcount == 0) {

					Intent i = new Intent(context,
							FragmentRecommandationActivity.class);
					i.putExtra("Bck position", "2");
					i.putExtra("subcatid", PlayerConstants.subCatID);

					startActivity(i);
				} else {

					bckcount = 0;

					bckcount = 0;
					videoview.getLayoutParams().width = 200;

					video_player.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					player_seekbar.getLayoutParams().width = 480;
					gone1.setVisibility(View.VISIBLE);
					gone2.setVisibility(View.VISIBLE);
					gone4.setVisibility(View.VISIBLE);
					gone5.setVisibility(View.VISIBLE);
					mute.setVisibility(View.VISIBLE);

					// Portrait layout: the video fills its parent again, every centring and edge
					// rule is cleared by passing 0, and it sits below the toolbar with a 5-pixel
					// top margin.
					android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
					params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
					params.setMargins(0, 5, 0, 0);
					params.addRule(RelativeLayout.BELOW, R.id.container_toolbar);
					videoview.setLayoutParams(params);
					land = 0;
				}

			}
		});

		ImageView search = (ImageView) mToolbar.findViewById(R.id.search);
		// The search icon pops this activity's fragment back stack and opens MainActivity.
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				video_player.this.getFragmentManager().popBackStack();
				Intent intent = new Intent(video_player.this,
						MainActivity.class);
				startActivity(intent);

			}
		});

		// Stops the shared audio player, if one exists, so only the video's sound plays.
		if (MyMediaPlayer.getInstance().player != null) {
			MyMediaPlayer.getInstance().stopMusic();
		}

		Videodata = new ArrayList<HashMap<String, String>>();

		Intent d = getIntent();
		// Unchecked cast of the serialized list; null when the sender put no HashmapVideo extra.
		al_smiles_list = (ArrayList<HashMap<String, String>>) getIntent()
				.getSerializableExtra("HashmapVideo");

		// Streaming items send no HashmapVideo; the related list is then loaded from the service.
		if (al_smiles_list != null)
		lv.setAdapter(new categorywiseSongsAdapter(context, al_smiles_list));
		else categorywiseSongs("");

		// Videodata now refers to the same list object as al_smiles_list, not a copy.
		Videodata = al_smiles_list;

		// videoview is bound only here; the listeners set earlier read it only when tapped, which
		// is after onCreate has returned.
		videoview = (VideoView) findViewById(R.id.VideoView);

		// Hardware volume keys now adjust the music stream, the same stream the vol slider sets.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initControls();

		// Listeners
		mute.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The bar hides again 2000 ms after each tap.
				vol.setVisibility(View.VISIBLE);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						vol.setVisibility(View.INVISIBLE);
					}
				}, 2000);

			}
		});

		// Shares the app link text through tempDownload.
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tempDownload();

			}
		});

		// The same button toggles full screen on and off according to land.
		fullvideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (land == 0) {
					bckcount = 1;

					RelativeLayout.LayoutParams params;
					video_player.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					// The bar is widened to 800 pixels for the landscape layout and set back to
					// 280 when leaving it.
					player_seekbar.getLayoutParams().width = 800;
					gone1.setVisibility(View.GONE);
					gone2.setVisibility(View.GONE);
					gone4.setVisibility(View.GONE);
					gone5.setVisibility(View.GONE);
					mute.setVisibility(View.GONE);

					params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);

					// In full screen RelativeLayout.TRUE pins the video to every parent edge
					// and centres it, while the panels around it are GONE.
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

					videoview.setLayoutParams(params);

					land = 1;

				} else if (land == 1) {

					bckcount = 0;
					videoview.getLayoutParams().width = 200;

					video_player.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					player_seekbar.getLayoutParams().width = 280;
					gone1.setVisibility(View.VISIBLE);
					gone2.setVisibility(View.VISIBLE);
					gone4.setVisibility(View.VISIBLE);
					gone5.setVisibility(View.VISIBLE);
					mute.setVisibility(View.VISIBLE);

					android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
					params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
					params.setMargins(0, 5, 0, 0);
					params.addRule(RelativeLayout.BELOW,
							R.id.container_toolbar);
					videoview.setLayoutParams(params);
					land = 0;

				}
			}
		});

		RatingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Only the user's own touch is sent; the stored rating shown by setRating
						// is not.
						if (!fromUser) return;

						// The new value is read from the bar, not from the rating argument, and
						// sent as text.
						ratedValue = String.valueOf(ratingBar.getRating());
						Log.d("Rating", ratedValue);
						rateingWebservice("");

					}
				});


		// Example: at 3000 ms, 3000 - 5000 is negative, so the video seeks to 0; at 12000 ms it
		// seeks to 7000.
		rewind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// get current song position
				int currentPosition = videoview.getCurrentPosition();
				// check if seekBackward time is greater than 0 sec
				if (currentPosition - seekBackwardTime >= 0) {
					// rewind song
					videoview.seekTo(currentPosition - seekBackwardTime);
				} else {
					videoview.seekTo(0);
				}

			}
		});

		// The download icon only offers the full-version purchase; Yes starts the billing flow, No
		// closes the dialog.
		download.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						video_player.this);

				// set title
				alertDialogBuilder.setTitle("Download Video");

				// set dialog message
				alertDialogBuilder
						.setMessage(
								"Are you sure you want to Purchase this App Full Version?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										if (inapp != null) {
											inapp.initiatePurchase();
										}

									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// if this button is clicked, just
										// close
										// the dialog box and do nothing
										dialog.cancel();

									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();

			}
		});

		// Same purchase dialog as the download icon, titled for songs.
		repeat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						video_player.this);

				// set title
				alertDialogBuilder.setTitle("Download Song");

				// set dialog message
				alertDialogBuilder
						.setMessage(
								"Are you sure you want to Purchase this App Full Version?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

										if (inapp != null) {
											inapp.initiatePurchase();
										}

									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// if this button is clicked, just
										// close
										// the dialog box and do nothing
										dialog.cancel();

									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();

			}
		});

		// Example: with a 60000 ms video at 57000 ms, 57000 + 5000 exceeds 60000, so it seeks to
		// 60000; at 20000 ms it seeks to 25000.
		forward.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (videoview != null) {
					int currentPosition = videoview.getCurrentPosition();

					// check if seekForward time is lesser than song
					// duration
					if (currentPosition
							+ seekForwardTime <= videoview.getDuration()) {
						// forward song
						videoview.seekTo(currentPosition + seekForwardTime);
					} else {
						// forward to end position
						videoview.seekTo(videoview.getDuration());
					}
				}

			}
		});

		// The icon shows the state just entered: pausevideo after pausing, vpause after starting,
		// and starting again posts another refresh tick.
		pause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (videoview.isPlaying()) {
					pause.setImageResource(R.drawable.pausevideo);

					videoview.pause();

				} else {
					pause.setImageResource(R.drawable.vpause);
					videoview.start();
					updateProgressBar();

				}

			}

		});

		fullscreen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Boolean.TRUE.equals makes a null result, meaning no answer yet, act as not a
				// favourite, so the first tap adds.
				if (Boolean.TRUE.equals(result)) {

					// The icon is switched before the server answers and set again from its answer
					// (a failed request counts as not a favourite); result itself only changes when
					// the request task finishes.
					fullscreen.setBackgroundResource(R.drawable.like_icon);
					RemoveSongFavouritewebservice("");

				} else {
					fullscreen
							.setBackgroundResource(R.drawable.like_icon_main);
					AddSongFavouritewebservice("");
				}

			}
		});

		// Cancelable, so the back key can dismiss it before the video is prepared; the prepared
		// listener dismisses it otherwise.
		pDialog = new ProgressDialog(this);
		pDialog.setTitle("Video Loading ....");
		pDialog.setMessage("Loading ...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(true);
		pDialog.show();

		// VideoView.start before preparation only records that playback is wanted; the video
		// begins once it is prepared.
		try {
			Uri videoUri = Uri.parse(VideoURL);
			Uri uri1 = Uri.parse(VideoURL);

			videoview.setVideoURI(uri1);

			videoview.start();
			videoview.setOnCompletionListener(this);
			// Displaying Song title
			String song_name = Videoname;
			videoname.setText(song_name);
			// Starts the 100 ms loop that fills the time labels and the seek bar.
			updateProgressBar();

		} catch (Exception e) {
			// A null or unparsable path ends up here; the loading dialog then stays until the user
			// cancels it.
			Log.e("Error", e.getMessage());
			e.printStackTrace();

		}

		videoview.requestFocus();

		// This anonymous listener, not the activity's own onPrepared method, is the one registered
		// with the view; it closes the dialog, connects the controller and starts playback.
		videoview.setOnPreparedListener(new OnPreparedListener() {

			// Close the progress bar and play the video
			public void onPrepared(MediaPlayer mp) {
				video_player.this.pDialog.dismiss();
				controller.setMediaPlayer(video_player.this);
				videoview.start();

			}
		});
	}

	/**
	 * Posts one tick after 100 ms; the task reposts itself, so one call keeps the loop running
	 * until removeCallbacks cancels it.
	 */
	private void updateProgressBar() {
		mhandler.postDelayed(updateTimeTask, 100);
	}

	/**
	 * Each tick reads duration and position in milliseconds from the view and writes them to both
	 * labels and to the seek bar.
	 */
	private Runnable updateTimeTask = new Runnable() {
		public void run() {

			long totalDuration = videoview.getDuration();
			long currentDuration = videoview.getCurrentPosition();

			start_time.setText("" + utilities.milliSecondsToTimer(currentDuration));
			end_time.setText("" + utilities.milliSecondsToTimer(totalDuration));

			// Progress and max are both milliseconds, so a bar value can be passed straight to
			// seekTo; e.g. dropping the thumb at 30000 seeks to 30 s.
			player_seekbar.setProgress(videoview.getCurrentPosition());
			player_seekbar.setMax(videoview.getDuration());

			// Running this thread after 100 milliseconds
			mhandler.postDelayed(this, 100);
		}

	};
	SeekBar player_seekbar;

	/**
	 * This four-argument overload is not the OnSeekBarChangeListener callback; the listener calls
	 * the three-argument version further down.
	 */
	public void onProgressChanged(SeekBar seekbar, int progress,
			boolean fromTouch, View v) {

		seekChange(v);

	}

	/**
	 * Stops the refresh loop so the bar does not jump back under the user's finger while dragging.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {

		mhandler.removeCallbacks(updateTimeTask);

	}

	/**
	 * The dropped position is applied once here, then the loop is restarted.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {

		mhandler.removeCallbacks(updateTimeTask);

		// current position
		videoview.seekTo(player_seekbar.getProgress());

		updateProgressBar();

	}

	/**
	 * Seeks to the bar's position only while the video is playing; v must be the SeekBar itself
	 * because it is cast.
	 */
	private void seekChange(View v) {
		if (videoview.isPlaying()) {
			SeekBar sb = (SeekBar) v;
			videoview.seekTo(sb.getProgress());
			String abc = sb.getProgress() + " ";
		}
	}

	/**
	 * Left empty: dragging does not seek until the finger is lifted in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	/**
	 * Fills the related-videos list; tapping a row opens a new player for that row with the whole
	 * list passed along.
	 */
	class categorywiseSongsAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<HashMap<String, String>> data;

		public categorywiseSongsAdapter(Context context,
				ArrayList<HashMap<String, String>> data) {
			super();
			this.context = context;
			this.data = data;

		}

		/**
		 * Rows are recycled through a ViewHolder kept in the view's tag, so findViewById runs only
		 * when a row is first inflated.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.row_of_sublistview, null);

				holder.songName = (TextView) convertView
						.findViewById(R.id.tv_songtitle);
				holder.singerName = (TextView) convertView
						.findViewById(R.id.tv_singer);
				holder.mainImage = (ImageView) convertView
						.findViewById(R.id.iv_image);
				holder.rating_bar = (RatingBar) convertView
						.findViewById(R.id.ratingBar);
				holder.iv_pause = (ImageView) convertView
						.findViewById(R.id.btn_listplay);
				holder.tv_setRingtone = (TextView) convertView
						.findViewById(R.id.tv_ringtone);
				holder.setRingtone = (ImageView) convertView
						.findViewById(R.id.ringtone);
				holder.share = (ImageView) convertView.findViewById(R.id.share);
				holder.download = (ImageView) convertView
						.findViewById(R.id.download);
				holder.tv_share = (TextView) convertView
						.findViewById(R.id.tv_share);
				holder.tv_download = (TextView) convertView
						.findViewById(R.id.tv_download);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The ringtone icon and label are hidden on every row.
			holder.tv_setRingtone.setVisibility(View.INVISIBLE);
			holder.setRingtone.setVisibility(View.INVISIBLE);
			holder.songName.setText(data.get(position).get("TAG_songName")
					.toString());
			// Each row shows five stars regardless of its TAG_Rating.
			holder.rating_bar.setRating(5);
			// Picasso loads the row image from the trimmed picture path; the path must not be
			// null, because toString is called on it.
			Picasso.with(video_player.this)
					.load(data.get(position).get("TAG_picturePath").toString()
							.trim()).into(holder.mainImage);
			ArrayList<String> tempsplit = new ArrayList<String>();
			for (int i = 0; i < (data.size()); i++) {
				tempsplit.add(data.get(i).get("TAG_songId").toString());
			}

			ArrayList<String> songPathlist = new ArrayList<String>();
			for (int i = 0; i < (data.size()); i++) {
				songPathlist.add(data.get(i).get("TAG_songPath").toString());
			}

			ArrayList<String> songnamelist = new ArrayList<String>();
			for (int i = 0; i < (data.size()); i++) {
				songnamelist.add(data.get(i).get("TAG_songName").toString());
			}

			// Compares text ids, so the selected row keeps its pause icon after recycling.
			if (selectSongID.equals(data.get(position).get("TAG_songId")
					.toString())) {
				holder.iv_pause.setImageResource(R.drawable.hspause);
			} else {
				holder.iv_pause.setImageResource(R.drawable.list_play);
			}

			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Set before the new player starts, so its list marks this row as playing.
					selectSongID = data.get(position).get("TAG_songId")
							.toString();

					if ("Video".equals("Video")) {
						Intent intent = new Intent(context, video_player.class);
						intent.putExtra("SongPath",
								data.get(position).get("TAG_songPath")
										.toString());
						intent.putExtra("SongName",
								data.get(position).get("TAG_songName")
										.toString());

						intent.putExtra("RecentArray", data.get(position));

						// Passing the whole list as HashmapVideo lets the new player show it
						// without calling the category service again.
						intent.putExtra("HashmapVideo", data);

						intent.putExtra("SongPosition", 0);
						intent.putExtra("SongId",
								data.get(position).get("TAG_songId").toString());
						// Redraws the rows so the pause icon moves to the tapped row at once.
						notifyDataSetChanged();

						context.startActivity(intent);

					}

				}
			});

			// download and share buttons

			holder.download.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					SplashActivity.getInstance().trackEvent(
							data.get(position).get("TAG_songName").toString(),
							"Download",
							"Track event example");

					SONGPATH = data.get(position).get("TAG_songPath")
							.toString();
					SONGNAME = data.get(position).get("TAG_songName")
							.toString();

					inapp = new InAppPurchase(SONGPATH, SONGNAME);

					inapp = new InAppPurchase(context, video_player.this,
							SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					// set title
					alertDialogBuilder.setTitle("Purchase Full Version");

					// set dialog message
					alertDialogBuilder
							.setMessage(
									"Are you sure you want to Purchase this App Full Version?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											if (inapp != null) {
												inapp.initiatePurchase();
											}

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// if this button is clicked, just
											// close
											// the dialog box and do nothing
											dialog.cancel();

										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
				}
			});

			// The share text and share icon both send the app link, not the video itself.
			holder.tv_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					SplashActivity.getInstance().trackEvent(
							data.get(position).get("TAG_songName").toString(),
							"Share",
							"Track event example");
					tempDownload();

				}
			});
			
			holder.share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					SplashActivity.getInstance().trackEvent(
							data.get(position).get("TAG_songName").toString(),
							"Share",
							"Track event example");
					tempDownload();

				}
			});

			// Same purchase flow as the download icon, reached from the text label.
			holder.tv_download.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					SplashActivity.getInstance().trackEvent(
							data.get(position).get("TAG_songName").toString(),
							"Download",
							"Track event example");

					SONGPATH = data.get(position).get("TAG_songPath")
							.toString();
					SONGNAME = data.get(position).get("TAG_songName")
							.toString();

					inapp = new InAppPurchase(SONGPATH, SONGNAME);

					inapp = new InAppPurchase(context, video_player.this,
							SKU_INAPPITEM_ID);
					mHelper = inapp.QueryInventry();

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					// set title
					alertDialogBuilder.setTitle("Purchase Full Version");

					// set dialog message
					alertDialogBuilder
							.setMessage(
									"Are you sure you want to Purchase this App Full Version?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											if (inapp != null) {
												inapp.initiatePurchase();
											}

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											dialog.cancel();

										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView songName;
			TextView singerName;
			TextView tv_setRingtone;
			TextView tv_share;
			TextView tv_download;
			ImageView mainImage;
			ImageView iv_pause;
			ImageView setRingtone;
			RatingBar rating_bar;
			ImageView share;
			ImageView download;

		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions; the list shows rows in the order the service returned
			// them.
			return position;
		}

		@Override
		public int getCount() {
			// getCount reads the list passed in, so it must not be null.
			return data.size();
		}
	}

	/**
	 * Loads the related list when no HashmapVideo extra arrived; the name argument is not read.
	 */
	private void categorywiseSongs(String name) {

		final ProgressBar pg1 = (ProgressBar) findViewById(R.id.progressBar1);
		new AsyncTask<String, Void, Bitmap>() {

			@Override
			protected void onPreExecute() {
				pg1.setVisibility(View.VISIBLE);
			}

			@Override

			protected Bitmap doInBackground(String... url) {
				// The lists are replaced in the background thread, and the adapter is built from
				// al_smiles_list only in onPostExecute.
				al_smiles_list = new ArrayList<HashMap<String, String>>();
				al_smiles_list2 = new ArrayList<HashMap<String, String>>();
				al_smiles_list3 = new ArrayList<HashMap<String, String>>();

				try {
					// The body is built by concatenation with unquoted keys; the bitrate comes
					// from setFlage.
					String jsonformatorder = "{categoryId:50075,bitrate:"
							+ setFlage + "}";
					serachresult = webservice.invokeHelloWorldWS(
							jsonformatorder, "wsCategoryDataNewUI", "json");

				} catch (Exception e) {

				}
				try {
					HashMap<String, String> smiles_list = new HashMap<String, String>();
					JSONObject mainObj = new JSONObject(
							serachresult.toString());

					if (mainObj != null) {

						JSONArray list3 = mainObj.getJSONArray("Result");
						HashMap<String, String> map;

						if (list3 != null) {

							// Rows come from Result[].Video[]; a missing field makes getString
							// throw, which ends the whole parse while keeping the rows already
							// added.
							for (int j = 0; j < list3.length(); j++) {
								JSONObject c = list3.getJSONObject(j);

								if (c != null) {
									JSONArray prods = c.getJSONArray("Video");

									if (prods != null) {
										for (int i = 0; i < prods.length(); i++) {
											JSONObject jsnobject = prods
													.getJSONObject(i);

											if (jsnobject != null) {

												String TAG_songId = jsnobject
														.getString("songId");
												String TAG_picturePath = jsnobject
														.getString("picturePath");
												String TAG_songName = jsnobject
														.getString("songName");
												String TAG_artistName = jsnobject
														.getString("artistName");
												String TAG_Rating = jsnobject
														.getString("Rating");

												String TAG_songPath = jsnobject
														.getString("songPath");

												String TAG_ringtone = jsnobject
														.getString("ringtonePath");

												String TAG_lyricspath = jsnobject
														.getString("lyricsImagePath");

												map = new HashMap<String, String>();
												map.put("TAG_songId",
														TAG_songId);
												map.put("TAG_picturePath",
														TAG_picturePath);
												map.put("TAG_artistName",
														TAG_artistName);
												map.put("TAG_Rating", TAG_Rating);
												map.put("TAG_songPath",
														TAG_songPath);
												map.put("TAG_songName",
														TAG_songName);
												map.put("TAG_ringtone",
														TAG_ringtone);
												map.put("TAG_lyricsImagePath",
														TAG_lyricspath);

												al_smiles_list.add(map);
												Log.d("Song",
														""
																+ String.valueOf(al_smiles_list));
											}
										}
									}
								}
							}

						}

					}

				} catch (Exception ex) {

				}

				return null;
			}

			@SuppressWarnings("deprecation")
			@Override
			protected void onPostExecute(Bitmap msg1) {

				pg1.setVisibility(View.INVISIBLE);

				// Runs on the main thread and shows whatever was parsed, possibly an empty list.
				lv.setAdapter(new categorywiseSongsAdapter(video_player.this,
						al_smiles_list));

			}
		}.execute(null, null, null);
	}

	/**
	 * Despite its name this only shares text: the short description followed by the APP_LINK
	 * string resource, through ACTION_SEND.
	 */
	public void tempDownload() {

		// This local variable hides the field of the same name, so the field's link is not the one
		// shared.
		String URL_APP_LINK = getResources().getString(R.string.APP_LINK);

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);

		sendIntent.putExtra(
				Intent.EXTRA_TEXT,
				getResources().getString(R.string.short_dec)
						+ URL_APP_LINK);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	/**
	 * Downloads RingtonePath into the public Downloads folder as ringtoneName.wav, then registers
	 * it as the ringtone.
	 */
	private void SetdownloadRingtone(String name) {
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		Download_Uri = RingtonePath;
		Log.d("url", "" + Download_Uri);

		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/Bhakti Ras ");
		myDir.mkdirs();
		
		
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		Download_Uri = RingtonePath;

		Log.d("url", "" + Download_Uri);
		String pathSD = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).toString();
		File file = new File(pathSD + "/" + ringtoneName + ".wav");
		
		Log.d("file", "" + file);
		// The file name alone decides: with ringtoneName "Song", an existing Downloads/Song.wav
		// only shows a toast and nothing is downloaded.
		if (!file.exists()) {
			DownloadManager.Request request = new DownloadManager.Request(
					Download_Uri);

			// Restrict the types of networks over which this download may
			// proceed.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);

			// Set whether this download may proceed over a roaming connection.
			request.setAllowedOverRoaming(false);

			// Set the title of this download, to be displayed in notifications
			// (if enabled).
			request.setTitle("Ringtone Download");

			// Set a description of this download, to be displayed in
			// notifications (if enabled)
			request.setDescription("Android Data download using DownloadManager.");

			Log.d("Main Ring Name", ringtoneName);

			// Set the local destination for the downloaded file to a path
			// within the public downloads directory
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, ringtoneName + ".wav");

			// Enqueue a new download
			downloadManager.enqueue(request);
			
			
			
			// enqueue only queues the download and returns, so setringtone runs while the download
			// is still pending.
			setringtone();

		} else {

			Toast.makeText(context.getApplicationContext(),
					" This Ringtone is Already Downloaded....", Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * Adds a MediaStore audio row for the downloaded wav file with fixed metadata and ringtone,
	 * notification, alarm and music flags, then makes the new row the default ringtone.
	 */
	private void setringtone() {

		Toast.makeText(context.getApplicationContext(), "Download complete...",
				Toast.LENGTH_LONG).show();
		File f = new File("/storage/emulated/0/Download");
		File k = new File(f, ringtoneName + ".wav");

		Uri uri;

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, "My Song title");
		values.put(MediaStore.MediaColumns.SIZE, 215454);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
		values.put(MediaStore.Audio.Media.ARTIST, "Madonna");
		values.put(MediaStore.Audio.Media.DURATION, 230); // in ms (not seconds)
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);

		// Insert it into the database
		uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
		Uri newUri = getContentResolver().insert(uri, values);

		RingtoneManager.setActualDefaultRingtoneUri(this,
				RingtoneManager.TYPE_RINGTONE, newUri);
		
		Toast.makeText(context.getApplicationContext(),
				" This Ringtone is Set....", Toast.LENGTH_LONG).show();
	}

	/**
	 * Sends flag true for this song and user; Boolean.parseBoolean is true only for "true" in any
	 * letter case, so a null or any other reply leaves the icon at not-favourite.
	 */
	private void AddSongFavouritewebservice(String name) {
		new AsyncTask<String, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(String... url) {

				try {
					// songId and userId are inserted as quoted strings; a null value becomes the
					// text "null".
					String jsonformatorder = "{\"songId\":\"" + j
							+ "\",\"userId\":\"" + UserId
							+ "\",\"flag\":\"true\"}";
					serachresult = webservice.invokeHelloWorldWS(
							jsonformatorder, "wsSongAddInFavourite", "json");

				} catch (Exception ex) {

				}

				try {
					result = Boolean.parseBoolean(serachresult);

				} catch (Exception e) {

				}

				return result;

			}

			@Override
			protected void onPostExecute(Boolean string) {

				// Parsed again on the main thread from the same reply, so the icon follows the
				// server's answer, not the tap.
				result = Boolean.parseBoolean(serachresult);
				fullscreen.setBackgroundResource(result ? R.drawable.like_icon_main : R.drawable.like_icon);

			}
		}.execute(null, null, null);

	}

	/**
	 * Same endpoint as adding, with flag false; the reply text is read the same way, so a "true"
	 * reply keeps the liked icon.
	 */
	private void RemoveSongFavouritewebservice(String name) {
		new AsyncTask<String, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(String... url) {

				try {
					String jsonformatorder = "{\"songId\":\"" + j
							+ "\",\"userId\":\"" + UserId
							+ "\",\"flag\":\"false\"}";
					serachresult = webservice.invokeHelloWorldWS(
							jsonformatorder, "wsSongAddInFavourite", "json");

				} catch (Exception ex) {

				}

				try {
					result = Boolean.parseBoolean(serachresult);

				} catch (Exception e) {

				}

				return result;

			}

			@Override
			protected void onPostExecute(Boolean string) {

				result = Boolean.parseBoolean(serachresult);
				fullscreen.setBackgroundResource(result ? R.drawable.like_icon_main : R.drawable.like_icon);

			}
		}.execute(null, null, null);

	}

	/**
	 * Fetches the user's data for this song and reads the first Result element's Favorite, Rating
	 * and description.
	 */
	private void favouritewebservice(String name) {
		new AsyncTask<String, Void, Boolean>() {

			private String favourite, temprate;

			@Override
			protected Boolean doInBackground(String... url) {

				try {
					String jsonformatorder = "{\"userId\":\"" + UserId
							+ "\",\"songId\":\"" + j + "\",\"bitRate\":\""
							+ setFlage + "\"}";
					serachresult = webservice.invokeHelloWorldWS(
							jsonformatorder, "wsSongGetDataForUser", "json");

				} catch (Exception ex) {

				}

				try {
					JSONObject jsonRootObject = new JSONObject(
							serachresult.toString());
					JSONArray jsonArray = jsonRootObject.getJSONArray("Result");

					// Only element 0 is read; an empty Result array throws here and leaves the
					// previous favourite and rating values.
					JSONObject c = jsonArray.getJSONObject(0);
					favourite = c.getString("Favorite");
					temprate = c.getString("Rating");

					// Rating is parsed before Favorite is applied, so a rating that is not a
					// number leaves result unchanged.
					setRate = Float.parseFloat(temprate);

					result = Boolean.parseBoolean(favourite);

					dec = c.getString("description");

				} catch (Exception e) {

				}

				return result;

			}

			@Override
			protected void onPostExecute(Boolean string) {

				// setRating reports fromUser false, so the rating listener does not send this
				// stored value back.
				RatingBar.setRating(setRate);
				fullscreen.setBackgroundResource(Boolean.TRUE.equals(result) ? R.drawable.like_icon_main : R.drawable.like_icon);

			}
		}.execute(null, null, null);

	}

	/**
	 * Sends the rating as unquoted values in the body; the reply is kept in serachresult but not
	 * shown.
	 */
	private void rateingWebservice(String name) {
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... url) {

				try {
					String jsonformatorder = "{songId:" + j + ",userId:"
							+ UserId + ",rating:" + ratedValue + "}";
					serachresult = webservice.invokeHelloWorldWS(
							jsonformatorder, "wsSongAddRating", "json");

				} catch (Exception ex) {

				}

				return serachresult;

			}

			@Override
			protected void onPostExecute(String string) {

			}
		}.execute(null, null, null);

	}

	@Override
	public void onInAppInitialiseSuccess() {
	}


	@Override
	public void onInAppInitialiseError() {
	}

	@Override
	public void onQueryInventryCompleted() {
	}

	@Override
	public void onAlreadyPurchased(String inappItemID) {
	}

	@Override
	public void onItemNotPurchased(String inappItemID) {
	}

	@Override
	public void onPurchaseSuccessfull(String inappItemID) {
	}

	@Override
	public void onPurchaseError(String inappItemID, String errorMessage) {
		// Purchase errors are the only billing event that shows anything to the user.
		Toast.makeText(context, "Purchase Error", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onQueryInventryError(String errorMessage) {
	}



	/**
	 * Android calls this only when the activity handles orientation changes itself; it applies the
	 * same layouts as the full-screen button.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			bckcount = 1;
			player_seekbar.getLayoutParams().width = 800;
			gone1.setVisibility(View.GONE);
			gone2.setVisibility(View.GONE);
			gone4.setVisibility(View.GONE);
			gone5.setVisibility(View.GONE);
			mute.setVisibility(View.GONE);

			android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

			videoview.setLayoutParams(params);

		} 
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			bckcount = 0;
			// The width set here is replaced when the new layout params are applied below.
			videoview.getLayoutParams().width = 200;

			player_seekbar.getLayoutParams().width = 280;
			gone1.setVisibility(View.VISIBLE);
			gone2.setVisibility(View.VISIBLE);
			gone4.setVisibility(View.VISIBLE);
			gone5.setVisibility(View.VISIBLE);
			mute.setVisibility(View.VISIBLE);


			android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			params.setMargins(0, 5, 0, 0);
			params.addRule(RelativeLayout.BELOW, R.id.container_toolbar);
			videoview.setLayoutParams(params);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Each touch that reaches the activity shows the controller; returning false leaves the
		// event unconsumed.
		controller.show();
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		// Gives the controller this activity as its player and starts playback.
		controller.setMediaPlayer(this);
		videoview.start();
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getBufferPercentage() {
		// Always 0: buffering progress is not reported to the controller.
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return videoview.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return videoview.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return videoview.isPlaying();
	}

	@Override
	public void pause() {
		videoview.pause();
	}

	@Override
	public void seekTo(int msec) {
		videoview.seekTo(msec);
	}

	@Override
	public void start() {
		videoview.start();
		
	}

	@Override
	public boolean isFullScreen() {
		// The controller's own full-screen toggle does nothing; full screen is handled by the
		// full-screen button.
		return false;
	}

	@Override
	public void toggleFullScreen() {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only resets the icon to the paused state; the refresh loop keeps ticking at the end
		// position.
		pause.setImageResource(R.drawable.pausevideo);


	}

	/**
	 * Sets up the volume slider: its range is the music stream's maximum and it starts at the
	 * current volume.
	 */
	private void initControls() {
  
		try {
			vol = (VerticalSeekBar) findViewById(R.id.seekBar1);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			vol.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			vol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

			vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			    @Override
			    public void onStopTrackingTouch(SeekBar seekBar) {

			    }

			    @Override
			    public void onStartTrackingTouch(SeekBar seekBar) {

			    }

			    @Override
			    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			        // Flag 0 changes the volume without showing the system volume panel.
			        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			        Handler handler = new Handler();

		            // hide the volume bar again after two seconds
		            handler.postDelayed(new Runnable() {

			            public void run() {
			                vol.setVisibility(View.INVISIBLE);
			                
			            }
			        }, 2000);
			        
			    }
			});
		}

		catch (Exception e) {
			// A missing slider or audio service is only printed; the rest of the screen still
			// works.
			e.printStackTrace();
		}

	}

	/**
	 * super is not called, so the key never just finishes the activity: it opens the
	 * recommendation screen or leaves full screen.
	 */
	@Override
	public void onBackPressed() {

		String whereGO = PlayerConstants.whereGO;
		if (bckcount == 0) {

			Intent i = new Intent(context, FragmentRecommandationActivity.class);
			i.putExtra("Bck position", "2");
			i.putExtra("subcatid", PlayerConstants.subCatID);

			startActivity(i);

		}
		else {

			bckcount=0;
			
			bckcount = 0;
			videoview.getLayoutParams().width = 200;

			video_player.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			player_seekbar.getLayoutParams().width = 480;
			gone1.setVisibility(View.VISIBLE);
			gone2.setVisibility(View.VISIBLE);
			gone4.setVisibility(View.VISIBLE);
			gone5.setVisibility(View.VISIBLE);
			mute.setVisibility(View.VISIBLE);

			android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			params.setMargins(0, 5, 0, 0);
			params.addRule(RelativeLayout.BELOW, R.id.container_toolbar);
			videoview.setLayoutParams(params);
			land = 0;
		}

	}

	/**
	 * The time labels and seek bar are not refreshed while the player is hidden, and start again
	 * when it shows.
	 */
	@Override
	protected void onStop() {
		mhandler.removeCallbacks(updateTimeTask);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restarts the refresh loop that onStop cancelled.
		updateProgressBar();
	}

	@Override
	protected void onDestroy() {
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(teleListener,
				PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	/**
	 * Pauses the video when the phone rings or goes off-hook; nothing resumes it when the call
	 * returns to idle.
	 */
	class TeleListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {

			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK: {
				videoview.pause();
				break;
			}
			case TelephonyManager.CALL_STATE_RINGING: {
				videoview.pause();
				break;
			}
			default:
				break;
			}

		}

	}

}
