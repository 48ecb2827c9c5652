/*
 * Shows a song list with a mini player bar, and shows a banner ad only when the stored purchase
 * status is "free"; otherwise the ad view is removed. onCreateView binds the views and then calls
 * init, which loads the songs into the list and wires the listeners. Playback state is shared
 * through static PlayerConstants fields and static view fields, so the static updateUI,
 * changeButton and changeUI can run without an instance. Tapping a row sets SONG_NUMBER and then
 * either starts SongService or messages SONG_CHANGE_HANDLER. onResume installs
 * PROGRESSBAR_HANDLER, which fills the time labels and the progress bar.
 */
package com.obnetra.hindisadongs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.adapter.CustomAdapter;
import com.common.adapter.MediaItem2;
import com.redbricklane.zapr.bannersdk.ZaprBannerAd;
import com.obnetra.hindisadongs.R;
import com.obnetra.hindisadongs.SplashActivity;
import com.obnetra.hindisadongs.playerActivity;
import com.squareup.picasso.Picasso;
import com.torvelia.audioplayer.Controls;
import com.torvelia.audioplayer.MediaItem;
import com.torvelia.audioplayer.PlayerConstants;
import com.torvelia.audioplayer.SongService;
import com.torvelia.audioplayer.UtilFunctions;

public class Fragment_About_Us extends Fragment{

	String LOG_CLASS = "MainActivity";
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	public static final String MY_PREFS_INAPP = "MyPrefsFileINAPP ";
	protected static final String URL_mareapp = "https://play.google.com/store/search?q=exampledeveloper&c=apps";
	public boolean isPause=false;
	CustomAdapter customAdapter = null;
	ListView mediaListView ;
	LinearLayout mediaLayout;
	/**
	 * These views are static so the static methods below can reach them; each onCreateView call
	 * points them at the most recently inflated layout.
	 */
	static Button btnPlay;
	static Button btnPause;
	Button btnPlayer,btnStop;
	static Button btnNext,btnPrevious;
	static TextView playingSong;
	static LinearLayout linearLayoutPlayingSong;
	ProgressBar progressBar;
	static ImageView imageViewAlbumArt;
	TextView textBufferDuration, textDuration;
	/**
	 * Assigned in init and read by the listeners and static methods; it is null until init has
	 * run.
	 */
	static Context context;
	
	
	TextView abt;
	RelativeLayout rl_moreapp2;
	/**
	 * Holds the "status" preference; the value "free" turns banner ads on.
	 */
	private String StAtUs;
	private String appID;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
		appID = getResources().getString(R.string.app_id);
		
		playingSong = (TextView) rootView.findViewById(R.id.textNowPlaying);
		btnPlayer = (Button) rootView.findViewById(R.id.btnMusicPlayer);
		mediaListView = (ListView) rootView.findViewById(R.id.listViewMusic);
		mediaLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutMusicList);
		btnPause = (Button) rootView.findViewById(R.id.btnPause);
		btnPlay = (Button) rootView.findViewById(R.id.btnPlay);
		linearLayoutPlayingSong = (LinearLayout) rootView.findViewById(R.id.linearLayoutPlayingSong);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		btnStop = (Button) rootView.findViewById(R.id.btnStop);
		textBufferDuration =  (TextView) rootView.findViewById(R.id.textBufferDuration);
		textDuration = (TextView) rootView.findViewById(R.id.textDuration);
		imageViewAlbumArt = (ImageView) rootView.findViewById(R.id.imageViewAlbumArt);
		btnNext = (Button) rootView.findViewById(R.id.btnNext);
		btnPrevious = (Button) rootView.findViewById(R.id.btnPrevious);
		
		SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_INAPP,Context.MODE_PRIVATE);
		// A missing key yields "free", so a fresh install shows ads.
		StAtUs = prefs.getString("status", "free");
		
		if(StAtUs.equals("free"))
		{
		ZaprBannerAd mAdView = (ZaprBannerAd ) rootView.findViewById(R.id.zaprAdView);
		mAdView.setAdRefreshTime(15);
		mAdView.loadAd();
		}
		else
		{
			LinearLayout adscontainer = (LinearLayout) rootView.findViewById(R.id.adsContainer);
			View admobAds = rootView.findViewById(R.id.zaprAdView);
			
			// Taking the ad view out of its container leaves no empty ad space for users whose
			// status is not "free".
			adscontainer.removeView(admobAds);
			
		}
		
		// Must run after the findViewById calls, because setListeners and setListItems use the
		// views bound above.
		init();
		
		return rootView;
	}
	

	private void init(){
		this.context = getContext();
		getViews();
		setListeners();

		playingSong.setSelected(true);

		progressBar.getProgressDrawable().setColorFilter(
				getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

		try{
			// The song list is loaded only when it is empty, so it is reused when the fragment is
			// created again. Any exception is swallowed and leaves the list as it was.
			if(PlayerConstants.SONGS_LIST2.size()<=0){
				PlayerConstants.SONGS_LIST2 = UtilFunctions.listOfSongs2(getContext());
			}}
		catch(Exception e){
		
		}
		setListItems();
	}


	private void setListItems(){
		// Runs on every row tap as well as from init, so each tap builds a new adapter and resets
		// counterpause and className.
		PlayerConstants.counterpause = 1;
		PlayerConstants.className="offline";
		customAdapter = new CustomAdapter(getContext(), R.layout.custom_list, PlayerConstants.SONGS_LIST2);
		mediaListView.setAdapter(customAdapter);
		mediaListView.setFastScrollEnabled(true);

	}

	private void getViews(){
	}

	private void setListeners(){

		mediaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				setListItems();
				Log.d("TAG", "TAG Tapped INOUT(IN)");
				PlayerConstants.offline = "offline";
				PlayerConstants.SONG_PAUSED = false;
				// SONG_NUMBER is the index into SONGS_LIST2 that updateUI reads.
				PlayerConstants.SONG_NUMBER = position;
				

				boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(),context);
				// If no service is running, starting SongService begins playback. If one is
				// running, an empty message to SONG_CHANGE_HANDLER makes it switch to the new
				// index.
				if (!isServiceRunning) {
					Intent i = new Intent(context,SongService.class);
					context.startService(i);
				} else {
					PlayerConstants.SONG_NUMBER = position;
					PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
				}
				// SONG_PAUSED was just set to false, so changeButton shows Pause and hides Play.
				updateUI();
				changeButton();
				Log.d("TAG", "TAG Tapped INOUT(OUT)");
			}
		});

		btnPlayer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Opens playerActivity only while neither flag references those literal strings.
				// After a row tap sets offline to "offline", a tap here does nothing.
				if(PlayerConstants.offline != "offline" && PlayerConstants.ringtoneclass !="ringtoneclass"){
					Intent i = new Intent(getActivity(), playerActivity.class);
					startActivity(i);
				}
			}
		});

		btnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PlayerConstants.className="offline";
				Controls.playControl(context);				
			}
		});

		btnPause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PlayerConstants.className="offline";
				Controls.pauseControl(context);
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PlayerConstants.SONG_PAUSED = false;
				PlayerConstants.className="offline";
				// The index moves by one, for example from 3 to 4, and the handler reads the new
				// value.
				PlayerConstants.SONG_NUMBER++;
				PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
			}
		});

		btnPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PlayerConstants.SONG_PAUSED = false;
				PlayerConstants.className="offline";
				PlayerConstants.SONG_NUMBER--;
				PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());

			}
		});

		btnStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(context, SongService.class);
				// Stopping the service alone leaves the bar on screen, so it is hidden here.
				context.stopService(i);

				linearLayoutPlayingSong.setVisibility(View.GONE);

			}
		});
		
		imageViewAlbumArt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(PlayerConstants.offline != "offline" && PlayerConstants.ringtoneclass !="ringtoneclass"){
					Intent i = new Intent(getActivity(), playerActivity.class);
					startActivity(i);
				}
			}
		});
	}

	/**
	 * Reads SONGS_LIST2 when offline equals "offline" and SONGS_LIST otherwise. Any exception is
	 * swallowed, so an index past the end (SONG_NUMBER 5 with five songs) leaves the bar
	 * unchanged.
	 */
	public static void updateUI(){
		

		if(PlayerConstants.offline.equals("offline")){

			try{
				MediaItem2 data = PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER);
				playingSong.setText(data.getTitle());
				Bitmap albumArt = UtilFunctions.getAlbumart(context, data.getAlbumId());
				// The decoded bitmap only decides which branch runs; the image actually shown is
				// loaded from getImagpath.
				if (albumArt != null) {
					Picasso.with(context).load(PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER).getImagpath()).into(imageViewAlbumArt);
					
				} else {
					// The default art is set as the background, so it shows only once the
					// foreground drawable is cleared below.
					Drawable d = new BitmapDrawable(UtilFunctions.getDefaultAlbumArt(context));
					// The art of a song shown before would cover the default art.
					Picasso.with(context).cancelRequest(imageViewAlbumArt);
					imageViewAlbumArt.setImageDrawable(null);
					imageViewAlbumArt.setBackgroundDrawable(d);
				}
				// Reached only when every step above succeeds, so a failure keeps the bar in its
				// previous state.
				linearLayoutPlayingSong.setVisibility(View.VISIBLE);
			}
			catch(Exception e){

			}
		}
		else{

			try{
				MediaItem data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
				playingSong.setText(data.getTitle());
				Bitmap albumArt = UtilFunctions.getAlbumart(context, data.getAlbumId());
				if (albumArt != null) {
					Picasso.with(context).load(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getImagpath()).into(imageViewAlbumArt);
					
				} else {
					Picasso.with(context).load(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getImagpath()).into(imageViewAlbumArt);
				}
				linearLayoutPlayingSong.setVisibility(View.VISIBLE);
			}
			catch(Exception e){

			}
		}
	}

	public static void changeButton(){
		// Exactly one of Play and Pause is visible at a time: paused shows Play, playing shows
		// Pause.
		if (PlayerConstants.SONG_PAUSED) {
			btnPause.setVisibility(View.GONE);
			btnPlay.setVisibility(View.VISIBLE);

		} else {
			btnPause.setVisibility(View.VISIBLE);
			btnPlay.setVisibility(View.GONE);
		}
	}

	public static void changeUI() {
		updateUI();
		changeButton();
	}

	
	@Override
	public void onResume() {
		super.onResume();

		SplashActivity.getInstance().trackScreenView("CategorywiseList  Activity");
		PlayerConstants.className="offline";

		try{
			// The bar is shown only while SongService runs.
			boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(),context);
			if (isServiceRunning) {
				updateUI();
			} else {
				linearLayoutPlayingSong.setVisibility(View.GONE);
			}
			changeButton();

			// Replaces any earlier handler. It expects msg.obj to be an Integer[] of at least
			// three values: [0] for the buffer label, [1] for the duration label and [2] for the
			// progress. The no-argument Handler binds to the main looper because onResume runs
			// there.
			PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Integer[] i = (Integer[]) msg.obj;
					textBufferDuration.setText(UtilFunctions.getDuration(i[0]));
					textDuration.setText(UtilFunctions.getDuration(i[1]));
					progressBar.setProgress(i[2]);
				}
			};
		}
		catch(Exception e){}
		
		// The root view must be focusable and focused, or the key listener receives no keys.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener( new View.OnKeyListener()
		{
		    @Override
		    public boolean onKey( View v, int keyCode, KeyEvent event )
		    {
		    	boolean result = true;
		        // Only the release of Back is consumed and opens MainActivity; every other event,
		        // including the Back press itself, returns false and is passed on.
		        if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
		        {
	     			 Intent intent = new Intent(context,MainActivity.class); 
	     			 startActivity(intent);
		        } else {
		            result = false;
		        }
		return result;

		        
		    }


	});
	}

}
