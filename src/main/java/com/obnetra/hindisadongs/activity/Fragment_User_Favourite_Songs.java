package com.obnetra.hindisadongs.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import android.widget.Toast;

import com.common.adapter.MediaItem2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.redbricklane.zapr.bannersdk.ZaprBannerAd;
import com.obnetra.hindisadongs.MyMediaPlayer;
import com.obnetra.hindisadongs.R;
import com.obnetra.hindisadongs.SplashActivity;
import com.obnetra.hindisadongs.android.util.IabHelper;
import com.obnetra.hindisadongs.inapp.InAppPurchase;
import com.obnetra.hindisadongs.inapp.InAppStateListener;
import com.obnetra.hindisadongs.playerActivity;
import com.obnetra.hindisadongs.video_player;
import com.obnetra.hindisadongs.webservice;
import com.squareup.picasso.Picasso;
import com.torvelia.audioplayer.Controls;
import com.torvelia.audioplayer.MediaItem;
import com.torvelia.audioplayer.PlayerConstants;
import com.torvelia.audioplayer.SongService;
import com.torvelia.audioplayer.UtilFunctions;

import it.sephiroth.android.library.widget.HListView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_User_Favourite_Songs extends Fragment implements  InAppStateListener,
		RewardedVideoAdListener{

	private Button btn_favourites,btn_recommandationlist;
	/**
	 * Read from a string resource in onCreateView and passed to every InAppPurchase this class
	 * creates.
	 */
	static String SKU_INAPPITEM_ID;
	IabHelper mHelper;
	private IabHelper inappBillingHelper;
	/**
	 * Raw response text of the last web-service call; favouriteSong, tabViselist and tabactivity
	 * all write it on their worker threads just before they parse it.
	 */
	private String serachresult;
	/**
	 * Read from shared preferences; it is null when nothing has been stored, and string
	 * concatenation then puts the text null into the request.
	 */
	private String UserId;
	/**
	 * Copied from Fragment_Setting.flag on each onCreateView and sent as the bitRate value of the
	 * favourites request.
	 */
	public static String setFlage;
	private Button btnPlayer, btnNext, btnPrevious,btnStop;
	/**
	 * Static so that the static changeButton can switch between them; changeButton always leaves
	 * exactly one of the two visible.
	 */
	private static Button btnPause, btnPlay;
	private static TextView playingSong;
	private TextView textBufferDuration, textDuration;
	TextView tvimp;
	/**
	 * Now-playing bar; updateUI makes it visible, while checkGUI, onResume and the stop button
	 * hide it when the service is not running or has been stopped.
	 */
	private static LinearLayout linearLayoutPlayingSong;
	private ProgressBar progressBar;
	/**
	 * Both point to the hosting activity once onCreateView has run; being static, they can also be
	 * used by the static updateUI and the row adapter.
	 */
	public static Context context,mcontext;
	private static ImageView imageViewAlbumArt;
	public static ProgressDialog pDialog;
	private DownloadManager downloadManager;
	/**
	 * Non-null only while a ringtone download is waiting for its completion broadcast; the
	 * receiver clears it itself, and onDestroy unregisters it if it is still set.
	 */
	private BroadcastReceiver ringtoneReceiver;
	/**
	 * Index of the highlighted tab; onCreateView resets it to 0, which marks the first label,
	 * Audio, to match favouriteSong's Audio-only first list.
	 */
	private static int SELECTED_POSITION =-1;
	private LinearLayout  mediaLayout;
	Button btn;
	public static final int progress_bar_type = 0;
	private HashMap<String, String> hashMap;
	/**
	 * Song ids in adapter order, rebuilt whenever a favourites row is drawn; it stays null until
	 * the first row has been drawn, and the next and previous buttons index into it.
	 */
	public static ArrayList<String> tempsplit;
	public static final String TAG_songName = null;
	public static final Object songName = null;
	public static final Object picturePath = null;
	public static final Object artistName = null;
	/**
	 * Favourites currently listed; favouriteSong and tabViselist replace it with a new list on a
	 * worker thread and hand it to a new adapter on the UI thread.
	 */
	public static ArrayList<HashMap<String, String>> al_smiles_list;
	/**
	 * Parsed from the row's TAG_ringtone value just before SetdownloadRingtone, which uses it as
	 * the download source.
	 */
	public Uri RingtonePath;
	private Uri Download_Uri;
	public static String SongID;
	String[] mStrings;
	String current_intent;
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	public static final String MY_PREFS_INAPP = "MyPrefsFileINAPP ";
	static final String TAG = "INAPPTESTING";
    /**
     * Permission request code; onRequestPermissionsResult acts on any code, so its value is not
     * checked.
     */
    protected static  int REQUEST_CODE = 0;
    private ProgressDialog pDialog3;
    JSONObject jsonobject;
    /**
     * Set to 1 once an audio row is tapped; from then on getView shows the pause icon on the row
     * whose id matches PlayerConstants.songSelectedID.
     */
    public static int pauseCounter=0;
    private RewardedVideoAd mAd;
    String j;
    /**
     * SONGPATH and SONGNAME are set by a download tap and read later by DownloadFileFromURL,
     * onRewarded and onRequestPermissionsResult, so they always describe the last row tapped for
     * download.
     */
    private String SONGPATH,SONGNAME,StAtUs,appID;
    /**
     * ringtoneName is the song name used as the .wav file name; ctacompare is the label of the
     * tapped tab and is the filter used by tabViselist.
     */
    private String ringtoneName,ctacompare;
    HashMap<String, String> map;
    private ListView mediaListView;
    private String selectsongID = "gauri";
	ListView songs;	
	HListView tabes;
	
	public static final String ACTION_PLAY = "com.example.playsong.playerActivity.PLAY";
	public static final String ACTION_PAUSE = "com.example.playsong.playerActivity.PAUSE";
	private MyMediaPlayer player = MyMediaPlayer.getInstance();
	public boolean isPause = false;
	/**
	 * Tab labels built by tabactivity; it stays empty when parsing the category response fails.
	 */
	private ArrayList<String> arrayList;
	private String name2;
	private ListView lv;
	ProgressBar pg1;
	RelativeLayout rl_moreapp2;
	public Fragment_User_Favourite_Songs() {

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that the static context is already the activity during
		// creation.
		context=getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context is assigned again here because a fragment can get a new view after onCreate
		// without a new onCreate call.
		context=getActivity();
		View rootView = inflater.inflate(R.layout.fragment_user_favourite_songs,
				container, false);

		//Load Ad Video
		// Use an activity context to get the rewarded video instance.
		mAd = MobileAds.getRewardedVideoAdInstance(getContext());
		// The listener is set before loading, so the load callbacks, such as
		// onRewardedVideoAdLoaded, reach this fragment.
		mAd.setRewardedVideoAdListener(this);
		loadRewardedVideoAd();

		lv=(ListView)rootView.findViewById(R.id.list_user_favourites_songs);
		pg1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		
		tabes = (HListView)rootView.findViewById(R.id.gv_home);	

		context=getActivity();
		mcontext=getActivity();
		// appID goes into every favourites request; the in-app id comes from resources, not from
		// the server.
		appID=getResources().getString(R.string.app_id);
		SKU_INAPPITEM_ID = getResources().getString(R.string.inapp_id);
		
		// Opens the preferences in private mode; a missing key gives null, not an empty string.
		UserId = context.getSharedPreferences(MY_PREFS_NAME, context.MODE_PRIVATE).getString("UserId", null);
		setFlage= Fragment_Setting.flag;
		playingSong = (TextView) rootView.findViewById(R.id.textNowPlaying);
		btnPlayer = (Button) rootView.findViewById(R.id.btnMusicPlayer);
		mediaListView = (ListView) rootView.findViewById(R.id.listViewMusic);
		mediaLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutMusicList);
		btnPause = (Button) rootView.findViewById(R.id.btnPause);
		btnPlay = (Button) rootView.findViewById(R.id.btnPlay);
		linearLayoutPlayingSong = (LinearLayout) rootView.findViewById(R.id.linearLayoutPlayingSong);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		btnStop = (Button) rootView.findViewById(R.id.btnStop);
		textBufferDuration = (TextView) rootView.findViewById(R.id.textBufferDuration);
		textDuration = (TextView) rootView.findViewById(R.id.textDuration);
		imageViewAlbumArt = (ImageView) rootView.findViewById(R.id.imageViewAlbumArt);
		btnNext = (Button) rootView.findViewById(R.id.btnNext);
		btnPrevious = (Button) rootView.findViewById(R.id.btnPrevious);

		// Paid status, defaulting to "free" when it has never been stored; only the exact value
		// "free" loads the banner.
		StAtUs = context.getSharedPreferences(MY_PREFS_INAPP, context.MODE_PRIVATE).getString("status", "free");


		// Free users get the banner ad with a refresh time of 15 set on it; other users have the
		// ad view taken out of its container, so it takes no space.
		if(StAtUs.equals("free")) {

			ZaprBannerAd mAdView = (ZaprBannerAd) rootView.findViewById(R.id.zaprAdView);

			mAdView.setAdRefreshTime(15);

			mAdView.loadAd();
		}
		else{
			LinearLayout adscontainer=(LinearLayout)rootView.findViewById(R.id.adsContainer);
			View admobAds=rootView.findViewById(R.id.zaprAdView);
			adscontainer.removeView(admobAds);
		}

		// Reset on every view creation, so the tab strip always opens with the first tab selected.
		SELECTED_POSITION=0;
		
		// The fragment is the purchase listener, so the onInApp and onPurchase callbacks below
		// receive the results; QueryInventry returns the helper that onActivityResult passes
		// results to.
		inapp = new InAppPurchase(context,this,SKU_INAPPITEM_ID);
		mHelper=inapp.QueryInventry();
		
		// checkGUI needs the now-playing views that were looked up above, so it must run after
		// them.
		checkGUI();
		 
		// Both fetches only queue background work; the list and the tabs are filled later in
		// onPostExecute, after setListeners has already attached the buttons.
		favouriteSong("");
		tabactivity("");
		setListeners();
		
		progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white),
				android.graphics.PorterDuff.Mode.SRC_IN);

		// The shared song list is cleared and loaded with the "fav" category for this user;
		// updateUI reads SONGS_LIST at SONG_NUMBER, which a row tap sets to the row's position.
		PlayerConstants.currentclass= "Fav";
		PlayerConstants.SONGS_LIST.clear();
		UtilFunctions.listOfSongs.clear();
		PlayerConstants.SONGS_LIST = UtilFunctions.categorywiseSongs("fav",UserId);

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

	/**
	 * Loads the favourites and shows only rows of type Audio, showing the spinner during the
	 * fetch; the name argument is not read.
	 */
	private void favouriteSong(final String name) {
		new AsyncTask<String, Void, Bitmap>() {

			protected void onPreExecute() {
				pg1.setVisibility(View.VISIBLE);
			} 

			protected Bitmap doInBackground(String... url) {
				// A fresh list is made at the start of the background work, so if the call or the
				// parsing fails, the adapter gets an empty list and shows no rows.
				al_smiles_list = new ArrayList<HashMap<String, String>>();

				try {
					// Built by plain concatenation without quotes, for example appID "5", user
					// "42" and flag "64" give {appDevId:5,userId:42,bitRate:64}.
					String jsonformatorder = "{appDevId:" + appID + ",userId:" + UserId + ",bitRate:" + setFlage + "}";
					serachresult = webservice.invokeHelloWorldWS(jsonformatorder, "wsUserFavouriteList", "json");
				} catch (Exception e) {

				}
				Bitmap bitmap = null;
				try {
					hashMap = new HashMap<>();
					// If the call threw, serachresult keeps whatever an earlier fetch left there;
					// when it is null, toString throws here, the catch swallows it, and the list
					// stays empty.
					JSONObject nextValue = new JSONObject(serachresult.toString());
					// getString throws on a missing key, so one incomplete entry ends the loop and
					// only the rows added before it are kept.
					JSONArray dataArray = nextValue.getJSONArray("Result");
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject c = dataArray.getJSONObject(i);
						String songPath = c.getString("songPath");
						String songId = c.getString("songId");
						String picturePath = c.getString("picturePath");
						String artistName = c.getString("artistName");
						String songName = c.getString("songName");
						String rating =c.getString("rating");
						String ring =c.getString("ringtonePath");
						String lyricsImagePath =c.getString("lyristName");
						// lyristName holds the media type; only "Audio" rows are kept on this
						// first load.
						if(lyricsImagePath.equals("Audio")) {
							final HashMap<String, String> map = new HashMap<String, String>();
							map.put("TAG_songId", songId);
							map.put("TAG_songPath", songPath);
							map.put("TAG_picturePath", picturePath);
							map.put("TAG_artistName", artistName);
							map.put("TAG_rating", rating);
							map.put("TAG_songName", songName);
							map.put("TAG_ringtone", ring);
							map.put("TAG_lyricsImagePath", lyricsImagePath);
							al_smiles_list.add(map);
						}

					}

				} catch (Exception e) {
				}
				return bitmap;
			}
			
			// Runs on the UI thread, so the spinner and the new adapter can be set here safely
			// from the view side; the Bitmap result is always null and only signals completion.
			protected void onPostExecute(Bitmap msg1) {
				pg1.setVisibility(View.INVISIBLE);

				lv.setAdapter(new favouriteSongAdapter(context, al_smiles_list));
			};
		}.execute(null, null, null);
	}

	/**
	 * Downloads the ringtone file at RingtonePath into public Downloads as ringtoneName.wav, then
	 * sets it as the ringtone when the download finishes; the name argument is not read.
	 */
	private void SetdownloadRingtone(String name) {

		downloadManager= (DownloadManager) getContext().getSystemService(context.DOWNLOAD_SERVICE);
		Download_Uri= RingtonePath;
		Log.d("url",""+Download_Uri);
		// Directory used both for the checks below and for the DownloadManager destination, so an
		// existing file is found on a second attempt.
		String pk = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

		// For example, a song named "Tum Hi Ho" gives Downloads/Tum Hi Ho.wav.
		File sb = new File(pk+"/"+ringtoneName + ".wav");
		Log.d("file",""+sb);

		// Rejects names that resolve outside Downloads, such as one that starts with ../, before
		// anything is enqueued.
		if (!isWithinDirectory(new File(pk), sb)) {
			Toast.makeText(context.getApplicationContext(), "Unable to download this Ringtone", Toast.LENGTH_LONG).show();
		}
		else if (sb.exists()){
			Toast.makeText(context.getApplicationContext(), " This Ringtone is Already Downloaded....",  Toast.LENGTH_LONG).show();
		}
		else {
			// Downloading goes through the system DownloadManager, so the fragment does not need
			// to stay alive while the transfer runs.
			DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
			// Wi-Fi or mobile data is allowed, but not roaming.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			request.setAllowedOverRoaming(false);

			request.setTitle("Ringtone Download");
			request.setDescription("Android Data download using DownloadManager.");

			 // Must give the same name as the file checked above, or the existence check would
			 // never find the result.
			 request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, ringtoneName + ".wav");

			// The id is captured by the receiver below so that it reacts only to this download.
			final long downloadId = downloadManager.enqueue(request);
			// The ringtone is set once the device reports this download complete.
			ringtoneReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					// Completion broadcasts for other downloads carry other ids; -1 is the default
					// when the extra is missing.
					if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
						// The receiver unregisters itself and clears the field before setting the
						// ringtone, so onDestroy does not unregister it a second time.
						getActivity().unregisterReceiver(this);
						ringtoneReceiver = null;
						setringtone();
					}
				}
			};
			// Registered on the activity only after enqueueing, so the id it compares against
			// already exists.
			IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			// From API 33 the overload with an export flag is used; the receiver is exported so
			// that the system's completion broadcast can reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getActivity().registerReceiver(ringtoneReceiver, filter, Context.RECEIVER_EXPORTED);
			else getActivity().registerReceiver(ringtoneReceiver, filter);
		}
	}

	/**
	 * Adds the downloaded .wav file to MediaStore and makes the new entry the default phone
	 * ringtone.
	 */
	private void setringtone() {
		// This path has to match the public Downloads file that SetdownloadRingtone asked
		// DownloadManager to write.
		File f = new File("/storage/emulated/0/Download");
		File k = new File(f, ringtoneName + ".wav");
		ContentValues values = new ContentValues();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
		else values.put(MediaStore.MediaColumns.DISPLAY_NAME, k.getName()); // from Q the provider places the file
		// Title, size, artist and duration are fixed values, not read from the file; the four
		// flags mark the entry as a ringtone, notification, alarm and music.
		values.put(MediaStore.MediaColumns.TITLE, "My Song title");
		values.put(MediaStore.MediaColumns.SIZE, 215454);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
		values.put(MediaStore.Audio.Media.ARTIST, "Madonna");
		values.put(MediaStore.Audio.Media.DURATION, 230);
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);
		//Insert it into the database
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
		// insert returns the URI of the new row, which is then passed as the default ringtone.
		Uri newUri = context.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);

		Toast.makeText(context.getApplicationContext(),"Download complete...Ringtone is Set Successfully",Toast.LENGTH_LONG).show();

	}

	public void showToast(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Tells whether file lies strictly inside dir after resolving "..", "." and links through
	 * canonical paths.
	 */
	private static boolean isWithinDirectory(File dir, File file) {
		try {
			// The separator prevents prefix matches: /x/Download/a passes for dir /x/Download,
			// while /x/Downloads2/a and dir itself fail, and an IOException counts as outside.
			return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * The IabHelper returned by the last QueryInventry call gets the result first; only results it
	 * does not handle go to the fragment's default handling.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    } else {
	        Log.d(TAG, "onActivityResult handled by IABUtil.");
	    }
	}
	/**
	 * The in-app callbacks only show toasts or print to the console; none of them changes the
	 * "status" preference read in onCreateView.
	 */
	@Override
	public void onInAppInitialiseError() {
		showToast("In App initialise Error.");
	}
	
	@Override
	public void onInAppInitialiseSuccess() {
		System.out.println("onInAppInitialiseSuccess");
	}

	@Override
	public void onQueryInventryCompleted() {
		System.out.println("onQueryInventryCompleted");
	}

	@Override
	public void onQueryInventryError(String string) {
		showToast("Querying Items Error.");
	}
	@Override
	public void onAlreadyPurchased(String ItemName) {
		showToast("Item already Purchased.");
	}
	
	@Override
	public void onItemNotPurchased(String ItemName) {
		System.out.println("onItemNotPurchased : " + ItemName);
	}
	@Override
	public void onPurchaseSuccessfull(String ItemName) {
		showToast("Purchase Successful");
	}

	@Override
	public void onPurchaseError(String ItemName, String errorCode) {
		showToast("Purchase Error");
	}

	protected static final String URL_mareapp = "https://play.google.com/store/search?q=obnetra&c=apps";
	InAppPurchase inapp;

	/**
	 * Opens the system share flow with plain text made of the short description followed by the
	 * app link.
	 */
	public void tempDownload() {
		final String URL_APP_LINK=getResources().getString(R.string.APP_LINK);
		final Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.short_dec)+URL_APP_LINK);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}
	/**
	 * Fills the now-playing bar from the song at SONG_NUMBER; which list is used depends on
	 * PlayerConstants.offline.
	 */
	public static void updateUI() {
		// "offline" reads the MediaItem2 list SONGS_LIST2, and any other value reads the MediaItem
		// list SONGS_LIST.
		if(PlayerConstants.offline.equals("offline"))
		{
			try {
				// An index out of range or a view not yet found throws inside the try; the
				// exception is swallowed and the bar keeps its previous state.
				MediaItem2 song = PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER);
				playingSong.setText(song.getTitle());
				Bitmap albumArt = UtilFunctions.getAlbumart(context, song.getAlbumId());
				// The album art only chooses the branch: when it is present the image is loaded
				// from the song's image path, otherwise the default art is set as the background.
				if (albumArt != null) {
					Picasso.with(context).load(PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER).getImagpath()).into(imageViewAlbumArt);
				} else {
					imageViewAlbumArt.setBackgroundDrawable(new BitmapDrawable(
							UtilFunctions.getDefaultAlbumArt(context)));
				}
				linearLayoutPlayingSong.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}
		else {
			// Same as the branch above, but for the online song list.
			try {
				MediaItem song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
				playingSong.setText(song.getTitle());
				Bitmap albumArt = UtilFunctions.getAlbumart(context, song.getAlbumId());
				// Both branches load the same image path, so the online bar looks the same whether
				// or not album art was found.
				if (albumArt != null) {
					Picasso.with(context).load(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getImagpath()).into(imageViewAlbumArt);
				} else {
					Picasso.with(context).load(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getImagpath()).into(imageViewAlbumArt);
				}
				linearLayoutPlayingSong.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Follows PlayerConstants.SONG_PAUSED: a paused song shows Play, a playing one shows Pause.
	 */
	public static void changeButton() {
		if (PlayerConstants.SONG_PAUSED) {
			btnPause.setVisibility(View.GONE);
			btnPlay.setVisibility(View.VISIBLE);
		} else {
			btnPause.setVisibility(View.VISIBLE);
			btnPlay.setVisibility(View.GONE);
		}
	}
	/**
	 * Refreshes the song details first and then the play and pause buttons.
	 */
	public static void changeUI() {
		updateUI();
		changeButton();
	}
	/**
	 * Attaches the now-playing bar's buttons; it has to run after onCreateView has found those
	 * views.
	 */
	private void setListeners() {
		btnPlayer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(PlayerConstants.offline!="offline" && PlayerConstants.ringtoneclass!="ringtoneclass") {
					Intent i = new Intent(getActivity(), playerActivity.class);
					startActivity(i);
				}
			}
		});
		btnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Marks this screen as the current class in the shared PlayerConstants before
				// handing control to Controls.
				PlayerConstants.className="Fav";
				Controls.playControl(getActivity());
			}
		});
		btnPause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PlayerConstants.className="Fav";
				Controls.pauseControl(getActivity());
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// tempsplit holds the song ids in adapter order. After the step, SONG_NUMBER
				// therefore names the same song as the row at that position.
				// After the last row comes the first, as Controls steps the song list.
				PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER < tempsplit.size() - 1 ? PlayerConstants.SONG_NUMBER + 1 : 0;
				// Keeps the highlighted row on the new song, since getView compares each row's id
				// with songSelectedID.
				PlayerConstants.songSelectedID=tempsplit.get(PlayerConstants.SONG_NUMBER);
				// An empty message to the shared change handler asks for the song at the new
				// SONG_NUMBER.
				PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
				// A new adapter redraws every row, so the pause icon moves to the new song.
				lv.setAdapter(new favouriteSongAdapter(context, al_smiles_list));
			}
		});
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Steps backwards and wraps around: with 5 ids, 0 becomes 4, and 3 becomes 2.
				PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER > 0 ? PlayerConstants.SONG_NUMBER - 1 : tempsplit.size() - 1;
				PlayerConstants.songSelectedID=tempsplit.get(PlayerConstants.SONG_NUMBER);
				PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
				lv.setAdapter(new favouriteSongAdapter(context, al_smiles_list));
			}
		});
		// Stops the playback service and hides the bar; SONG_PAUSED and SONG_NUMBER stay as they
		// were.
		btnStop.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(getActivity(), SongService.class);
				context.stopService(i);
				linearLayoutPlayingSong.setVisibility(View.GONE);
			}
		});
		// Tapping the album art opens the full player under the same condition as the player
		// button.
		imageViewAlbumArt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(PlayerConstants.offline!="offline" && PlayerConstants.ringtoneclass!="ringtoneclass") {
					Intent i = new Intent(getActivity(), playerActivity.class);
					startActivity(i);
				}
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//Handle permissions result
		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			// Only the first result is checked, and it is the write-storage permission, which
			// comes first in the request; if granted, the download uses the SONGPATH stored at tap
			// time.
			new DownloadFileFromURL().execute(SONGPATH);
		}
	}
	/**
	 * Builds the tab strip; the request body is a fixed JSON string, and the labels shown are
	 * always Audio and Video when parsing succeeds.
	 */
	private void tabactivity(String name) {

		new AsyncTask<String, Void, Bitmap>() {
			private tabactivityAdapter adapter;
			private HashMap<String, String> map;
			// A local list that hides the field of the same name, so category rows never replace
			// the favourites list.
			ArrayList<HashMap<String, String>> al_smiles_list = new ArrayList<HashMap<String, String>>();
					   	
			// Runs after favouriteSong's task when both use AsyncTask's default serial executor,
			// and it overwrites the shared serachresult.
			protected Bitmap doInBackground(String... url) {
				try {
					String jsonformatorder = "{\"appDevId\":\"14\",\"categoryId\":\"20\"}";
					serachresult = webservice.invokeHelloWorldWS(jsonformatorder,
							"wsAppCategoryWiseSongListNew", "json");
				} catch (Exception e) {
				}
				Bitmap bitmap = null;
				try {
					 // The list is created before parsing, so a null or bad response leaves it
					 // empty and the strip shows no tabs.
					 arrayList=new ArrayList<String>();
					 JSONObject nextValue = new JSONObject(serachresult.toString());
					 JSONArray dataArray = nextValue.getJSONArray("Result");
					 for (int i = 0; i < dataArray.length(); i++) {
						map = new HashMap<String, String>();
						JSONObject c = dataArray.getJSONObject(i);
						String categoryId = c.getString("categoryId");
						// The name and the display type are both read from the displayType key.
						String categoryName = c.getString("displayType");
						String displayType = c.getString("displayType");
						map.put("TAG_cat_id", categoryId);
						map.put("TAG_cat_name", categoryName);
						map.put("TAG_displayType", displayType);
						al_smiles_list.add(map);
					 }
					// The labels are fixed and are added only when the whole response parsed; they
					// must match the lyristName values that tabViselist compares with.
					arrayList.add("Audio");
					arrayList.add("Video");
					Log.d("arrayList", "" + String.valueOf(arrayList));
				} catch (Exception e) {
				}
				return bitmap; 
			}

			// Both the labels and the parsed categories go to the adapter, but the tab count comes
			// from the labels.
			protected void onPostExecute(Bitmap msg1) {

		    	adapter = new tabactivityAdapter(mcontext,arrayList,al_smiles_list);	    	
		    	tabes.setAdapter(adapter);
				   }
		}.execute(null, null, null);
	}
	
	/**
	 * Refetches the favourites and keeps the rows whose lyristName equals the tapped tab's label
	 * held in ctacompare; the string argument is not read.
	 */
	private void tabViselist(final String string) {
		new AsyncTask<String, Void, Bitmap>() {

			protected void onPreExecute() {
				pg1.setVisibility(View.VISIBLE);
			}

			// Same request and parsing as favouriteSong, so each tab tap causes a full network
			// round trip.
			protected Bitmap doInBackground(String... url) {
				al_smiles_list = new ArrayList<HashMap<String, String>>();

				try {
					String jsonformatorder = "{appDevId:" + appID + ",userId:" + UserId + ",bitRate:" + setFlage + "}";
					serachresult = webservice.invokeHelloWorldWS(jsonformatorder, "wsUserFavouriteList", "json");
				} catch (Exception e) {
				}
				Bitmap bitmap = null;
				try {
					hashMap = new HashMap<>();
					JSONObject nextValue = new JSONObject(serachresult.toString());
					JSONArray dataArray = nextValue.getJSONArray("Result");
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject c = dataArray.getJSONObject(i);
						String songPath = c.getString("songPath");
						String songId = c.getString("songId");
						String picturePath = c.getString("picturePath");
						String artistName = c.getString("artistName");
						String songName = c.getString("songName");
						String rating = c.getString("rating");
						String ring = c.getString("ringtonePath");
						String lyricsImagePath = c.getString("lyristName");
						// For example, the Video tab keeps only the "Video" rows; a null
						// ctacompare never matches, which gives an empty list.
						if (lyricsImagePath.equals(ctacompare)) {
							final HashMap<String, String> map = new HashMap<String, String>();
							map.put("TAG_songId", songId);
							map.put("TAG_songPath", songPath);
							map.put("TAG_picturePath", picturePath);
							map.put("TAG_artistName", artistName);
							map.put("TAG_rating", rating);
							map.put("TAG_songName", songName);
							map.put("TAG_ringtone", ring);
							map.put("TAG_lyricsImagePath", lyricsImagePath);
							al_smiles_list.add(map);
						}
					}
				} catch (Exception e) {
				}
				return bitmap;
			}
			// Uses mcontext for the adapter; on the UI thread the spinner is hidden and the
			// filtered list replaces the current adapter.
			protected void onPostExecute(Bitmap msg1) {
				pg1.setVisibility(View.INVISIBLE);
				lv.setAdapter(new favouriteSongAdapter(mcontext, al_smiles_list));
			}
		}.execute(null, null, null);
	}
	  /**
	   * Draws one tab per label and handles tab taps; the category rows in data are stored but not
	   * used for drawing.
	   */
	  public class tabactivityAdapter extends BaseAdapter {
	    	Context context;
	    	LayoutInflater inflater;
	    	ArrayList<HashMap<String, String>> data;
	    	HashMap<String, String> resultp = new HashMap<String, String>();
	    	List<String> tabe;
	    		    
	    	public tabactivityAdapter(Context context,  List<String> tabe,ArrayList<HashMap<String, String>> arraylist) {
				this.context = context;
				this.data = arraylist;
				this.tabe = tabe;
			}

			/**
			 * One cell per label, independent of how many categories the server returned.
			 */
			@Override
			public int getCount() {
				return tabe.size();
				
			}

			/**
			 * No item objects or ids are exposed; the tabs are read only through their position.
			 */
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			
			/**
			 * Inflates a new cell on every call, without reusing convertView.
			 */
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				 String[] stockArr = new String[tabe.size()];
		         stockArr = tabe.toArray(stockArr);
		         Log.d("stockArr",""+stockArr);
				
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View itemView = inflater.inflate(R.layout.grid_tabfilterfav, parent, false);

				TextView flag = (TextView) itemView.findViewById(R.id.tv);
				flag.setBackgroundResource(R.drawable.dynamictab);

				data.size();
				
				String cat_name;			
				cat_name = tabe.get(position);
				
				// Capitalises the first letter, for example "audio" becomes "Audio"; an empty
				// label would throw here.
				String upperString = cat_name.substring(0, 1).toUpperCase()	+ cat_name.substring(1);
				flag.setText(upperString);
                
				tabes.setSmoothScrollbarEnabled(true);
		
				// The selected tab gets the highlight colours and is scrolled into view; the other
				// tabs are set back to the plain colours, which is needed because of redraws.
				if (SELECTED_POSITION == position) {
					flag.setTextColor(getResources()
							.getColor(R.color.selecttext));
					flag.setBackgroundColor(getResources().getColor(
							R.color.tabselect));
					
					// Positions 0 and 3 use a plain smooth scroll; other positions are scrolled
					// with the arguments 120 and 10.
					if (SELECTED_POSITION == 0)
					{
						 tabes.smoothScrollToPosition(SELECTED_POSITION);
					}
					else if (SELECTED_POSITION == 3)
					{
						
						 tabes.smoothScrollToPosition(SELECTED_POSITION);
					}
					
					else
					{
						
					    tabes.smoothScrollToPositionFromLeft(
		                         SELECTED_POSITION, 120, 10); 
					}
					
				} else {
					flag.setTextColor(getResources().getColor(
							R.color.unselecttext));
					flag.setBackgroundColor(getResources().getColor(
							R.color.transperent));
				}
				// A tap stores the label as the filter and the selection, then reloads the list.
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						 // The label has to be stored before tabViselist runs, because its
						 // background work reads ctacompare.
						 ctacompare=tabe.get(position);	  					
						SELECTED_POSITION = position;
						
	

						// Starts the filtered reload; notifyDataSetChanged then redraws the tabs
						// so the highlight moves.
						tabViselist("");
						notifyDataSetChanged();
						// Every branch of this chain calls tabViselist again, so each tap queues
						// two identical fetches.
						if(position == 0)
						{
							tabViselist("");
						}
						else if(position == 1)
						{
							
							 tabViselist("");
						}
						else if(position == 2)
						{
							
							tabViselist("");
						}
						else if(position == 3)
						{
							
							tabViselist("");
						}
						else if(position == 4)
						{
							
							tabViselist("");
						}
						else if(position == 5)
						{
							
							tabViselist("");
						}
						else if(position == 6)
						{
							
							tabViselist("");
						}
						else if(position == 7)
						{
							
							tabViselist("");
						}
						else if(position == 8)
						{
							
							tabViselist("");
						}
						else if(position == 9)
						{
							
							tabViselist("");
						}
						else
						{
							
							tabViselist("");
						}

					}
				});

				return itemView;
			}
	    
	    }

	/**
	 * Syncs the now-playing bar with the service and installs this screen's progress handler.
	 */
	public void checkGUI(){
		// Check if player is not working
		boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(),context);
		// The bar is shown only when SongService is running; otherwise it is hidden.
		if(isServiceRunning) {
			// Player is working
			updateUI();
		}else{
			// Player is not working
			linearLayoutPlayingSong.setVisibility(View.GONE);
		}
		// Runs in both cases so that the buttons match SONG_PAUSED even when the bar is hidden.
		changeButton();
		
		// handler for updating the progress views

		
		PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
			// A no-argument Handler binds to the current thread's looper, here the main thread, so
			// messages from elsewhere update the views on the UI thread.
			@Override
			public void handleMessage(Message msg) {
				// The message carries three Integers: the first two are formatted as times for the
				// two duration texts, and the third is the progress bar value.
				Integer[] i = (Integer[]) msg.obj;
				textBufferDuration.setText(UtilFunctions.getDuration(i[0]));
				textDuration.setText(UtilFunctions.getDuration(i[1]));
				progressBar.setProgress(i[2]);
			}
		};
	}

	/**
	 * Repeats checkGUI's sync in a try block, records a screen view, and takes over the back key.
	 */
	@Override
	public void onResume() {

		super.onResume();

		// Sets PlayerConstants.className to "Fav" on resume as well, so the player controls see
		// this screen as current after coming back to it.
		SplashActivity.getInstance().trackScreenView("CategorywiseList  Activity");
		PlayerConstants.className="Fav";


		// Check if player is not working
		try {
			// Any exception while syncing is swallowed, so the back-key setup below still runs.
			boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
			if (isServiceRunning) {
				// Player is working
				updateUI();
				Log.d("DEBUG", "true");
			} else {
				// Player is not working
				linearLayoutPlayingSong.setVisibility(View.GONE);
			}
			changeButton();

			// handler for updating the progress views


			PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Integer[] i = (Integer[]) msg.obj;
					textBufferDuration.setText(UtilFunctions.getDuration(i[0]));
					textDuration.setText(UtilFunctions.getDuration(i[1]));
					progressBar.setProgress(i[2]);
				}
			};
		} catch (Exception e) {

		}
		// This method is used for handling back press from category page.

		getView().setFocusableInTouchMode(true);
		// The root view has to be focusable and focused, or it would not receive key events.
		getView().requestFocus();
		// A back key release starts MainActivity and is consumed; a back key press and any other
		// key return false and pass through.
		getView().setOnKeyListener(new  View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
					Intent intent = new Intent(context, MainActivity.class);
					startActivity(intent);

					return true;
				}

				return false;
			}
		} );
	}

	/**
	 * Requests a new rewarded video; this is called on creation and again after each ad is closed,
	 * so a new ad is ready to show.
	 */
	private void loadRewardedVideoAd() {
		mAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());


	}

	/**
	 * The song download starts only when the reward is granted, using the SONGPATH from the last
	 * download tap.
	 */
	@Override
	public void onRewarded(RewardItem reward) {
		// The literal "null" is also rejected, because a JSON null read through getString comes
		// back as that text.
		if (SONGPATH != null && !SONGPATH.equals("null")) {
			new DownloadFileFromURL().execute(SONGPATH);
		}
		else {
			Toast.makeText(mcontext,"No Download Image Found!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {

	}

	@Override
	public void onRewardedVideoAdClosed() {
		loadRewardedVideoAd();
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {

	}

	/**
	 * Closes the ad-loading dialog once a video is ready; the catch covers pDialog3 being null or
	 * already closed.
	 */
	@Override
	public void onRewardedVideoAdLoaded() {
		try {
			pDialog3.dismiss();
		}
		catch (Exception e){
		}
	}

	@Override
	public void onRewardedVideoAdOpened() {

	}

	@Override
	public void onRewardedVideoStarted() {

	}

	@Override
	public void onPause() {
		Log.v("MediaVideo", "onPause");
		super.onPause();
		try {
			// Passes the pause on to the rewarded video ad; any exception is swallowed.
			mAd.pause(getContext());
		} catch (Exception e){

		}
	}

	@Override
	public void onDestroy() {
		// A download still pending at this point would otherwise leave its receiver registered on
		// the activity.
		if (ringtoneReceiver != null) getActivity().unregisterReceiver(ringtoneReceiver);
		mAd.destroy(getContext());
		Log.v("MediaVideo", "onDestroy");
		super.onDestroy();
	}

	/**
	 * Shows one favourites row per map and wires the row's play, share, ringtone and download
	 * actions.
	 */
	class favouriteSongAdapter extends BaseAdapter {
		private Context context;
		private	ArrayList<HashMap<String, String>> data;

		ArrayList<ArrayList> SongUrl = new ArrayList<ArrayList>();
		private ArrayList<HashMap<String, String>> sendSongId;

		public favouriteSongAdapter(Context context,ArrayList<HashMap<String, String>> data) {
			this.context = context;
			this.data = data;
		}

		/**
		 * Caches a row's views in the row's tag so that recycled rows skip the findViewById
		 * lookups.
		 */
		class ViewHolder {
			TextView songName,singerName;
			ImageView mainImage,share,setRingtone,download,pause;
			TextView tv_share,tv_setRingtone,tv_download;
			RatingBar rating_bar;
			int kk=R.drawable.hspause;

		}


		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Inflates only when no recycled row is given; otherwise the holder comes back from
			// the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.row_of_listview, null);
				holder.songName = (TextView) convertView.findViewById(R.id.tv_songtitle);
				holder.singerName = (TextView) convertView.findViewById(R.id.tv_singer);
				holder.mainImage = (ImageView) convertView.findViewById(R.id.iv_image);
				holder.pause = (ImageView) convertView.findViewById(R.id.btn_listplay);
				holder.share = (ImageView) convertView.findViewById(R.id.share);
				holder.setRingtone = (ImageView) convertView.findViewById(R.id.ringtone);
				holder.download = (ImageView) convertView.findViewById(R.id.download);
				holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
				holder.tv_setRingtone = (TextView) convertView.findViewById(R.id.tv_ringtone);
				holder.tv_download = (TextView) convertView.findViewById(R.id.tv_download);
				holder.rating_bar = (RatingBar) convertView.findViewById(R.id.ratingBar);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Each row map is expected to hold every TAG_ key that favouriteSong fills; a missing
			// key would throw here.
			holder.songName.setText(data.get(position).get("TAG_songName").toString());
			// The rating text is parsed as a float, for example "3.5"; text that is not a number
			// throws out of getView.
			holder.rating_bar.setRating(Float.parseFloat(data.get(position).get("TAG_rating").toString()));

			// Both branches set visibility because a recycled row keeps whatever the previous row
			// set.
			if(data.get(position).get("TAG_lyricsImagePath").toString().equals("Video")){
				holder.tv_setRingtone.setVisibility(View.INVISIBLE);
				holder.setRingtone.setVisibility(View.INVISIBLE);
			}
			else{
				holder.tv_setRingtone.setVisibility(View.VISIBLE);
				holder.setRingtone.setVisibility(View.VISIBLE);
			}

			String singer_name = data.get(position).get("TAG_artistName").toString();
			// Names longer than 30 characters are cut to 29 and end in "...", so a 35-character
			// name becomes 32; a name of exactly 30 stays whole.
			if (singer_name.length() > 30) {
				singer_name = singer_name.substring(0, 29) + "...";
				holder.singerName.setText(singer_name);
			}
			else{
				holder.singerName.setText(singer_name);
			}

			// Picasso loads the picture asynchronously into the row image.
			Picasso.with(Fragment_User_Favourite_Songs.context)
					.load(data.get(position).get("TAG_picturePath").toString().trim()).into(holder.mainImage);

			// Rebuilt from the whole list for each row drawn, so its order always matches the
			// adapter positions used by the next and previous buttons.
			tempsplit = new ArrayList<String>();
			for (int j = 0; j < data.size(); j++) {
				tempsplit.add(data.get(j).get("TAG_songId").toString() );
			}


			// The pause icon shows only on the selected song's row, only after an audio tap, and
			// only for Audio rows; every other case gets the play icon.
			if(data.get(position).get("TAG_songId").toString().equals(PlayerConstants.songSelectedID))
			{
				if(pauseCounter==1) {
					if (data.get(position).get("TAG_lyricsImagePath").toString().equals("Audio")) {
						holder.pause.setImageResource(R.drawable.hspause);
					} else {
						holder.pause.setImageResource(R.drawable.list_play);
					}
				}
				else {
					holder.pause.setImageResource(R.drawable.list_play);
				}
			}
			else {
				holder.pause.setImageResource(R.drawable.list_play);
			}


			// A row tap plays Audio rows through SongService and opens Video rows in the video
			// player.
			convertView.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View arg0) {
					// Stored first for both kinds of rows, so the highlight follows the tap even
					// for videos.
					PlayerConstants.songSelectedID=data.get(position).get("TAG_songId").toString();

					// Only "Audio" rows take this branch; any other type opens the video player.
					if(data.get(position).get("TAG_lyricsImagePath").toString().equals("Audio")) {
						pauseCounter=1;
						PlayerConstants.className="Fav";
						PlayerConstants.ringtoneclass = "rec";
						PlayerConstants.currentclass= "Fav";
						Log.d("TAG","TAG Tapped INOUT(IN)");

						PlayerConstants.songName = data.get(position).get("TAG_songName").toString();
						PlayerConstants.offline="song";
						String img=data.get(position).get("TAG_picturePath").toString().trim();
						PlayerConstants.imagePath = img;
						// These shared fields are all set before the service is started or the
						// change handler is messaged below.
						PlayerConstants.SONG_PAUSED = false;
						PlayerConstants.SONG_NUMBER = position;
						PlayerConstants.SongURL = data.get(position).get("TAG_songPath").toString().trim();

						boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), favouriteSongAdapter.this.context);
						// With no running service, the service is started and the full player
						// opens; otherwise the running service is told through the change handler.
						if (!isServiceRunning) {
							// Service is not running
							Intent i = new Intent(context, SongService.class);
							favouriteSongAdapter.this.context.startService(i);

							Intent i1 = new Intent(Fragment_User_Favourite_Songs.context, playerActivity.class);
							context.startActivity(i1);
						} else {
							// A null change handler throws here, and the exception is swallowed,
							// so the bar still refreshes.
							try {
								PlayerConstants.SONG_NUMBER = position;
								PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
							} catch (Exception e) {

							}
						}
						// The bar is shown right after the tap and does not wait for the service
						// to report back.
						updateUI();
						changeButton();

						progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white),
								android.graphics.PorterDuff.Mode.SRC_IN);

						// Installs the progress handler again, so the progress goes to this
						// screen's views.
						PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
							@Override
							public void handleMessage(Message msg) {
								Integer[] i = (Integer[]) msg.obj;
								textBufferDuration.setText(UtilFunctions.getDuration(i[0]));
								textDuration.setText(UtilFunctions.getDuration(i[1]));
								progressBar.setProgress(i[2]);
							}
						};

						Log.d("TAG", "TAG Tapped INOUT(OUT)");
					}
					else{

						// The audio service is stopped first so the song and the video do not play
						// at the same time.
						Intent i = new Intent(context, SongService.class);
						context.stopService(i);

						Intent intent = new Intent(context,video_player.class);
						intent.putExtra("SongPath",data.get(position).get("TAG_songPath").toString());
						intent.putExtra("SongName",data.get(position).get("TAG_songName").toString());
						// The whole row list goes along as a serializable extra together with the
						// tapped song's path, name and id.
						intent.putExtra("HashmapVideo", data);
						intent.putExtra("SongId", data.get(position).get("TAG_songId").toString());
						startActivity(intent);


					}
				}
			});


			// Records an analytics event for the song, then shares the app link through
			// tempDownload.
			holder.share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent( data.get(position).get("TAG_songName").toString(), "Share Song", "Track event example");
					tempDownload();
				}
			});

			// Sets the ringtone only after a dialog that cannot be dismissed without choosing Yes
			// or No.
			holder.setRingtone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent( data.get(position).get("TAG_songName").toString(), "Set Ringtone", "Track event example");

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Set Ringtone");

					alertDialogBuilder.setMessage("Would you like to set this song as a ringtone ?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
															int id) {


											// The ringtone source and the file name must both be
											// set before SetdownloadRingtone, which reads them
											// from the fields.
											String temp=data.get(position).get("TAG_ringtone").toString();
											RingtonePath= Uri.parse(temp);
											ringtoneName=data.get(position).get("TAG_songName").toString();
											Log.d("Ring Name",""+ringtoneName);
											SetdownloadRingtone("");


										}
									})

							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});


					AlertDialog alertDialog = alertDialogBuilder.create();


					alertDialog.show();
				}
			});

			// Audio rows are saved offline after a confirmation; other rows offer the purchase of
			// the full version.
			holder.download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent( data.get(position).get("TAG_songName").toString(), "Download Song", "Track event example");

					// Stored in fields because the permission result and the reward callback start
					// the download later, without the row.
					SONGPATH=data.get(position).get("TAG_songPath").toString();
					SONGNAME=data.get(position).get("TAG_songName").toString();

					// Each tap creates a new purchase helper, replacing inapp and the mHelper used
					// by onActivityResult.
					inapp = new InAppPurchase(context,Fragment_User_Favourite_Songs.this,SKU_INAPPITEM_ID);
					mHelper=inapp.QueryInventry();


					if(data.get(position).get("TAG_lyricsImagePath").toString().equals("Audio")) {
						android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
						alertDialogBuilder.setTitle("Save offline");

						alertDialogBuilder.setMessage("This Song will be downloaded and saved offline. Please confirm\n")
								.setCancelable(false)
								.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {


										// From API 23 both storage permissions must be granted at
										// run time; if either is missing, the request goes out and
										// onRequestPermissionsResult starts the download.
										if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
											//Check if permission is granted

											if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
												new DownloadFileFromURL().execute(SONGPATH);
											} else {
												//Request for the permission
												requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
											}

										}else{
											// Below API 23 the permissions are granted at install
											// time, so the download starts at once.
											new DownloadFileFromURL().execute(SONGPATH);
										}
									}
								})

								.setNegativeButton("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();

									}
								});


						android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();


						alertDialog.show();
					}
					else {

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mcontext);
						alertDialogBuilder.setTitle("Purchase Full Version");

						alertDialogBuilder.setMessage("Are you sure you want to Purchase this App Full Version?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
																int id) {
												// Starts the purchase flow on the helper created by
												// this tap; its result comes back through
												// onActivityResult and the purchase callbacks.
												if (inapp != null) {
													inapp.initiatePurchase();
												}
											}
										})

								.setNegativeButton("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alertDialog = alertDialogBuilder.create();

						alertDialog.show();
					}

				}
			});


			// The text labels repeat their icons' actions so that a tap on either works.
			holder.tv_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent( data.get(position).get("TAG_songName").toString(), "Share Song", "Track event example");
					tempDownload();
				}
			});

			// Same flow as the ringtone icon above.
			holder.tv_setRingtone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent( data.get(position).get("TAG_songName").toString(), "Set Ringtone", "Track event example");

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					alertDialogBuilder.setTitle("Set Ringtone");

					alertDialogBuilder.setMessage("Would you like to set this song as a ringtone ?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
															int id) {

											String temp=data.get(position).get("TAG_ringtone").toString();
											RingtonePath= Uri.parse(temp);
											ringtoneName=data.get(position).get("TAG_songName").toString();
											SetdownloadRingtone("");


										}
									})

							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});


					AlertDialog alertDialog = alertDialogBuilder.create();


					alertDialog.show();
				}
			});

			// Same flow as the download icon above; here the helper is created before the song
			// fields are set, which makes no difference to the result.
			holder.tv_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SplashActivity.getInstance().trackEvent( data.get(position).get("TAG_songName").toString(), "Download Song", "Track event example");


					inapp = new InAppPurchase(context,Fragment_User_Favourite_Songs.this,SKU_INAPPITEM_ID);
					mHelper=inapp.QueryInventry();

					SONGPATH=data.get(position).get("TAG_songPath").toString();
					SONGNAME=data.get(position).get("TAG_songName").toString();


					if(data.get(position).get("TAG_lyricsImagePath").toString().equals("Audio")) {
						android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
						alertDialogBuilder.setTitle("Save offline");

						alertDialogBuilder.setMessage("This Song will be downloaded and saved offline. Please confirm\n")
								.setCancelable(false)
								.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {

											if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
												//Check if permission is granted

												if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
													new DownloadFileFromURL().execute(SONGPATH);
												} else {
													//Request for the permission
													requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
												}

											}else{
												new DownloadFileFromURL().execute(SONGPATH);
											}
									}
								})

								.setNegativeButton("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();

									}
								});


						android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();


						alertDialog.show();
					}
					else {

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mcontext);
						alertDialogBuilder.setTitle("Purchase Full Version");

						alertDialogBuilder.setMessage("Are you sure you want to Purchase this App Full Version?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
																int id) {
												if (inapp != null) {
													inapp.initiatePurchase();
												}
											}
										})

								.setNegativeButton("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alertDialog = alertDialogBuilder.create();

						alertDialog.show();
					}

				}
			});

			return convertView;
		}

		/**
		 * The row's map itself is returned as the item.
		 */
		@Override
		public Object getItem(int position) {

			return data.get(position);
		}

		/**
		 * The position doubles as the id, so ids are stable only while the list stays unchanged.
		 */
		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * The count follows the list given to the constructor, which is never null here because
		 * both fetch tasks create it before the adapter is built.
		 */
		@Override
		public int getCount() {

			return data.size();
		}
	}


	/**
	 * Saves the song at the given URL under a folder on external storage, showing a percentage
	 * dialog, and reports success or failure in a dialog.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Runs on the UI thread before the transfer and shows a horizontal dialog from 0 to 100.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Downloading Song. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Cancelling the dialog only closes it; nothing here stops the task.
			pDialog.setCancelable(true);
			pDialog.show();

		}

		/**
		 * Returns the URL on success and null on any failure, so onPostExecute can pick its
		 * message.
		 */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			try {

				// mkdir also returns false when the folder already exists, so a false result is
				// only logged.
				boolean success = (new File(Environment.getExternalStorageDirectory().toString() + "/ObnetraEntertainment/")).mkdir();
				if (!success) {
					Log.w("directory not created", "directory not created");
				}

				// The target name joins SplashActivity.uniqUserId, a fixed prefix, the song name
				// and ".html".
				File baseDir = new File(Environment.getExternalStorageDirectory().toString() + "/ObnetraEntertainment/");
				// Output stream to write file
				String path = baseDir + "/"+SplashActivity.uniqUserId+"comshemaroohindisadsongs-"+SONGNAME+".html";
				// A song name with path parts such as ../ would leave the folder, so it fails here
				// before any network access.
				if (!isWithinDirectory(baseDir, new File(path))) {
					throw new IOException("Invalid song name");
				}

				// The first connection only provides the content length; the data is read through
				// a second stream from openStream.
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();

				// input stream to read file - with 8k buffer
				input = new BufferedInputStream(url.openStream(),
						8192);



				// Any existing file with the same name is overwritten.
				output = new FileOutputStream(new File(path));

				// Reads 1024 bytes at a time and reports progress after each chunk.
				byte data[] = new byte[1024];

				// A long total avoids overflow in total * 100; for example 500000 of 2000000 bytes
				// gives 25, while an unknown length of -1 gives negative values.
				long total = 0;

				// Ends when read returns -1 at the end of the stream.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				// The streams are closed here on success; the catch below closes them on failure.
				input.close();

				File image_path = new File(path);
				// The media scanner broadcast makes the new file visible to media apps.
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image_path)));
			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
				// Closing is wrapped again because close itself can throw.
				try {
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (Exception ex) {
				}
				// onPostExecute reads null as a failed download.
				return null;
			}

			// The URL is returned only as a success marker; onPostExecute only checks it for null.
			return f_url[0];
		}

		/**
		 * Runs on the UI thread; the text percentage is parsed back to an int for the dialog.
		 */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String file_url) {
			String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Entertainment Unlimited.apk";
			// Hides the progress dialog before the result dialog is shown.
			pDialog.hide();
			String mystring = Environment.getExternalStorageDirectory().toString() + "/sdcard/";
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
			// A null result means the download failed, for example from an invalid name, an I/O
			// error or a zero content length.
			alertDialogBuilder.setMessage(file_url != null ? "Song download is completed, visit smart menu to get access of Offline Saved Songs" : "Song download failed");
			alertDialogBuilder.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}

		/**
		 * Showing Dialog
		 * */
		protected Dialog onCreateDialog(int id) {
			// Builds and shows the same dialog as onPreExecute for progress_bar_type; any other id
			// returns null.
			switch (id) {
				case progress_bar_type: // we set this to 0
					pDialog = new ProgressDialog(context);
					pDialog.setMessage("Downloading Song. Please wait...");
					pDialog.setIndeterminate(false);
					pDialog.setMax(100);
					pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					pDialog.setCancelable(true);
					pDialog.show();
					return pDialog;
				default:
					return null;
			}
		}
	}

}
