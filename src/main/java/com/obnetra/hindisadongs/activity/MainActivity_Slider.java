/*
 * Displays the app's about text, a mini player bar for the song service and, depending on a stored
 * purchase status, a banner ad. onCreateView binds the views into fields, some of them static,
 * wires the player buttons, decides whether the ad stays and starts a background fetch of the
 * about text. onResume shows or hides the player bar depending on whether SongService is running
 * and installs the shared progress handler that fills the time labels and progress bar. The static
 * updateUI, changeButton and changeUI read the shared PlayerConstants state and the static views,
 * so they only work once onCreateView has run.
 */
package com.obnetra.hindisadongs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.adapter.MediaItem2;
import com.redbricklane.zapr.bannersdk.ZaprBannerAd;
import com.obnetra.hindisadongs.R;
import com.obnetra.hindisadongs.SplashActivity;
import com.obnetra.hindisadongs.playerActivity;
import com.obnetra.hindisadongs.webservice;
import com.squareup.picasso.Picasso;
import com.torvelia.audioplayer.Controls;
import com.torvelia.audioplayer.MediaItem;
import com.torvelia.audioplayer.PlayerConstants;
import com.torvelia.audioplayer.SongService;
import com.torvelia.audioplayer.UtilFunctions;

import org.json.JSONObject;

public class MainActivity_Slider extends Fragment {

	public static final String MY_PREFS_NAME = "MyPrefsFile";

	private TextView textBufferDuration, textDuration;
	private Button btnPlayer ,btnPrevious, btnNext, btnStop;
	private ListView mediaListView;
	private LinearLayout mediaLayout;
	/**
	 * These views are static so the static updateUI and changeButton can reach them; they always
	 * refer to the views of the instance that last ran onCreateView.
	 */
	private static TextView playingSong;
	TextView abt;
	private static Button btnPause, btnPlay;
	private static ImageView imageViewAlbumArt;
	private static LinearLayout linearLayoutPlayingSong;
	private ProgressBar progressBar;
	/**
	 * Set in onCreateView and used by the listeners, the static methods and the about-text task.
	 */
	public static Context context;
	private String appID;
	public static final String MY_PREFS_INAPP = "MyPrefsFileINAPP ";
	private String StAtUs;
	
	public boolean isPause=false;
	protected static final String URL_mareapp = "https://play.google.com/store/search?q=obnetra&c=apps";
	RelativeLayout rl_moreapp2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View rootView = inflater.inflate(R.layout.abutus, container, false);
		appID = getResources().getString(R.string.app_id);
		abt=(TextView)rootView.findViewById(R.id.textView1);
		playingSong = (TextView)rootView.findViewById(R.id.textNowPlaying);
		btnPlayer=(Button) rootView.findViewById(R.id.btnMusicPlayer);
		mediaListView = (ListView)rootView.findViewById(R.id.listViewMusic);
		mediaLayout = (LinearLayout)rootView.findViewById(R.id.linearLayoutMusicList);
		btnPause = (Button)rootView.findViewById(R.id.btnPause);
		btnPlay = (Button)rootView.findViewById(R.id.btnPlay);
		linearLayoutPlayingSong = (LinearLayout)rootView.findViewById(R.id.linearLayoutPlayingSong);
		progressBar=(ProgressBar)rootView.findViewById(R.id.progressBar);
		btnStop = (Button)rootView.findViewById(R.id.btnStop);
		textBufferDuration = (TextView)rootView.findViewById(R.id.textBufferDuration);
		textDuration = (TextView)rootView.findViewById(R.id.textDuration);
		imageViewAlbumArt = (ImageView)rootView.findViewById(R.id.imageViewAlbumArt);
		btnNext = (Button)rootView.findViewById(R.id.btnNext);
		btnPrevious = (Button)rootView.findViewById(R.id.btnPrevious);
		// With offline not equal to "offline", updateUI reads the song from SONGS_LIST instead of
		// SONGS_LIST2.
		PlayerConstants.offline = "no";
		getViews();
		setListeners();
		progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white),PorterDuff.Mode.SRC_IN);
		PlayerConstants.currentclass = "main";
		
		// ads are shown only for the free status
		SharedPreferences prefs =context.getSharedPreferences(MY_PREFS_INAPP,Context.MODE_PRIVATE);
	    // When no status has been saved the default "free" is used, so the ad is shown unless some
	    // other value is stored.
	    StAtUs = prefs.getString("status", "free");
		if (StAtUs.equals("free")) {
				final ZaprBannerAd mAdView = (ZaprBannerAd) rootView.findViewById(R.id.zaprAdView);
				mAdView.setAdRefreshTime(15);
				//Load Ad
				mAdView.loadAd();

		} else {
			// For any other status, the ad view is removed from its container and no ad is loaded.
			LinearLayout adscontainer = (LinearLayout)rootView.findViewById(R.id.adsContainer);
			View admobAds = rootView.findViewById(R.id.zaprAdView);
			adscontainer.removeView(admobAds);
		}
		aboutus("");
		
		return rootView;
	}
	private void aboutus(String name) {
		// The web call and the JSON parsing run off the main thread, and onPostExecute puts the
		// parsed text into the TextView on the main thread. If the call or the parsing throws, the
		// exception is caught and discription stays null, which TextView shows as empty text.
		new AsyncTask<String, Void, String>() {
			private String serachresult;
			private String discription;

			@Override
			
			protected String doInBackground(String... url) {
				


				try {
					// For appID "42" the request body is the string {appDevId:42}.
					serachresult =  webservice.invokeHelloWorldWS(
							"{appDevId:" + appID
									+ "}", "wsAppGetAbout", "json");
				} catch (Exception e1) {
					
				}
				

				

				try {

					JSONObject c;
					// Only the appAbout value of the first object in the Result array is read.
					c = new JSONObject(serachresult.toString()).getJSONArray(
							"Result").getJSONObject(0);

					discription = c.getString("appAbout");
					
				} catch (Exception e) {
				}

				// The text is handed over through the discription field, not through the return
				// value.
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				abt.setText(discription);
			}
		}.execute(null, null, null);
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
		// Tracking Library
		 SplashActivity.getInstance().trackScreenView("CategorywiseList  Activity");
		// Records this screen in the shared className, as each button listener also does before
		// calling Controls.
		PlayerConstants.className = "abtus";
		
		try{
			
			//checking if any song is playing or not. 
			boolean isServiceRunning=UtilFunctions.isServiceRunning(SongService.class.getName(), context);
			if (isServiceRunning) {
				updateUI();
			} else {
				linearLayoutPlayingSong.setVisibility(View.GONE);
			}
			changeButton();

			// The handler is replaced on every resume so that progress messages reach this
			// instance's views. msg.obj must be an Integer array of at least three values: the
			// first two are formatted by getDuration into the two time labels, and the third is
			// set directly as the bar's progress.
			PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Integer[] i=(Integer[]) msg.obj;
					textBufferDuration.setText(UtilFunctions.getDuration(i[0]));
					textDuration.setText(UtilFunctions.getDuration(i[1]));
					progressBar.setProgress(i[2]);
				}
			};
		}catch (Exception e) {}
		
		// The root view has to be focusable and focused, or it receives no key events and the back
		// handler below never runs.
		getView().setFocusableInTouchMode(true);
	    getView().requestFocus();
	    getView().setOnKeyListener( new View.OnKeyListener()
	    {
	        @Override
	        public boolean onKey( View v, int keyCode, KeyEvent event )
	        {
	            // Matching only ACTION_UP handles each back press once. Returning true consumes
	            // it, so the usual back navigation is replaced by starting MainActivity.
	            if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
	            {
	            	
	            	  Intent in2 = new Intent(context,MainActivity.class);
	     	    	  startActivity(in2);
	     	    	  return true;
	 
	            }
	 
	            return false;
	        }
	    } );

	}
	
	private void getViews() {
			 
		
	}
	

	private void setListeners() {
		//to open full screen player
		btnPlayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The full-screen player opens only when the offline and ringtoneclass flags do
				// not hold those marker values.
				if (PlayerConstants.offline != "offline" && PlayerConstants.ringtoneclass != "ringtoneclass") {
					
						Intent i = new Intent(context, playerActivity.class);
						startActivity(i);
						
					
				}

			}
		});
		
		//to play the song
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PlayerConstants.className = "abtus";
				Controls.playControl(context);
			}
		});
		
		//to pause the song
		btnPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayerConstants.className = "abtus";
				Controls.pauseControl(context);
			}
		});
		
		//to play next song
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayerConstants.className = "abtus";
				Controls.nextControl(context);
			}
		});
		
		//to play previous song
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayerConstants.className = "abtus";
				Controls.previousControl(context);
			}
		});
		
		//to stop the song
		btnStop.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Stopping the service ends playback, and the player bar is hidden at once instead
				// of waiting for the next resume.
				Intent i = new Intent(context, SongService.class);
				context.stopService(i);
				linearLayoutPlayingSong.setVisibility(View.GONE);
			}
		});
		
		//for album image on full screen player
		imageViewAlbumArt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
								
					if (PlayerConstants.offline != "offline"&& PlayerConstants.ringtoneclass != "ringtoneclass") {
						
							Intent i = new Intent(context, playerActivity.class);
							startActivity(i);
						}	
					
				}

		});
		
	}
	
	/**
	 * Chooses SONGS_LIST2 or SONGS_LIST by the offline flag and shows the item at SONG_NUMBER. Any
	 * exception, such as an index out of range, is caught, and the bar then keeps its previous
	 * state.
	 */
	public static void updateUI() {
		if(PlayerConstants.offline.equals("offline")){
			try {
				MediaItem2 data=PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER);
				playingSong.setText(data.getTitle());
				Bitmap albumArt=null;
				albumArt=UtilFunctions.getAlbumart(context, data.getAlbumId());
				// getAlbumart only decides which branch runs. When it finds art, the item's image
				// path is loaded with Picasso; otherwise the default album art is set as the
				// view's background.
				if(albumArt!=null)
					Picasso.with(context).load(PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER).getImagpath()).into(imageViewAlbumArt);
				else
					imageViewAlbumArt.setBackgroundDrawable(new BitmapDrawable(UtilFunctions.getDefaultAlbumArt(context)));
				linearLayoutPlayingSong.setVisibility(View.VISIBLE);
				
			}catch (Exception e) {}
		}else{
			try {
				MediaItem data=PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
				playingSong.setText(data.getTitle());
				Bitmap albumArt=null;
				albumArt=UtilFunctions.getAlbumart(context, data.getAlbumId());
				// Both branches load the same image path, so the album-art lookup has no effect on
				// what is shown here.
				if(albumArt!=null)
					Picasso.with(context).load(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getImagpath()).into(imageViewAlbumArt);
				else{
					Picasso.with(context).load(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getImagpath()).into(imageViewAlbumArt);
				}
				linearLayoutPlayingSong.setVisibility(View.VISIBLE);
				
			}catch (Exception e) {}
		}
	}
	
	//to change the state of pause and play button
	public static void changeButton() {
		// Exactly one of the two buttons is visible: Play while paused, Pause otherwise.
		if(PlayerConstants.SONG_PAUSED){
			btnPause.setVisibility(View.GONE);
			btnPlay.setVisibility(View.VISIBLE);
		}
		else{
			btnPause.setVisibility(View.VISIBLE);
			btnPlay.setVisibility(View.GONE);
		}
	}
	
	//for updating the UI
	public static void changeUI() {
		// Refreshes the song details first, then the play/pause state.
		updateUI();
		changeButton();
	}


}
