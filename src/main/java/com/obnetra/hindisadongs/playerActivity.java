/*
 * Runs the now-playing screen for the song at PlayerConstants.SONG_NUMBER in the shared
 * PlayerConstants.SONGS_LIST. It shows that track's title, artist and image, keeps the play/pause
 * icon in step with PlayerConstants.SONG_PAUSED, and passes previous, play, pause and next taps to
 * Controls. The user's favourite flag and rating for the current song are read and written through
 * webservice calls on AsyncTasks, which hand results back through static fields such as result,
 * setRate and serachresult. A whole song is saved to external storage by DownloadFileFromURL
 * behind a progress dialog. A ringtone is queued with DownloadManager and, once its completion
 * broadcast arrives, registered in MediaStore and made the default ringtone. Views live in static
 * fields so the static changeUI, updateUI and changeButton can refresh the screen, which works
 * only after onCreate has run getViews.
 */
package com.obnetra.hindisadongs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.kochava.base.Tracker;
import com.redbricklane.zapr.bannersdk.ZaprBannerAd;
import com.obnetra.hindisadongs.activity.Fragment_Setting;
import com.obnetra.hindisadongs.activity.MainActivity;
import com.obnetra.hindisadongs.android.util.IabHelper;
import com.obnetra.hindisadongs.inapp.InAppPurchase;
import com.obnetra.hindisadongs.inapp.InAppStateListener;
import com.squareup.picasso.Picasso;
import com.torvelia.audioplayer.Controls;
import com.torvelia.audioplayer.PlayerConstants;
import com.torvelia.audioplayer.SongService;
import com.torvelia.audioplayer.UtilFunctions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides being the screen, the activity receives the billing progress callbacks from
 * InAppPurchase (InAppStateListener) and the rewarded video callbacks from the ads SDK
 * (RewardedVideoAdListener), so both sets of callbacks below run on this instance.
 */
public class playerActivity extends ActionBarActivity implements InAppStateListener,
        RewardedVideoAdListener {

    Context mcontext;
    Context cont;
    private ImageView prevSong, nextSong, download;
    private ImageView setringtone;
    private ImageView share;
    private ImageView repeate, mute;
    private TextView end_time, start_time, downloadImage;
    private String tv_songId;
    private String tv_lyricsImagePath;
    private String tv_lyristId;
    private String tv_singer_name;
    private String tv_lyricsId;
    private String tv_composerId;
    private String tv_pictureId;
    private String tv_picturePath;
    private String tv_song_name;
    private String tv_yearComposed;
    private String tv_genreId;
    /**
     * Read from the inapp_id string resource in onCreate and handed to InAppPurchase as the item
     * to query and buy.
     */
    static String SKU_INAPPITEM_ID;
    private RewardedVideoAd mAd;
    private InterstitialAd interstitial;
    private String tv_composerName;
    private DownloadManager downloadManager;
    private BroadcastReceiver ringtoneReceiver;
    private String tv_rating;

    // Media Player
    private SeekBar playerSeekbar;
    private ProgressBar progressBar;
    int[] array;
    private VerticalSeekBar vol;
    Utilities utilities = new Utilities();
    private AudioManager audioManager = null;
    /**
     * This static field has the same simple name as the widget class. Where the bare name
     * RatingBar is used as an expression, as in RatingBar.setOnRatingBarChangeListener, it means
     * this field. In RatingBar.OnRatingBarChangeListener it still names the nested listener type.
     */
    static RatingBar RatingBar;
    private final Handler handler = new Handler();
    private double timeElapsed = 0.0;
    private MyMediaPlayer player = MyMediaPlayer.getInstance();
    private MediaPlayerService mplayer = new MediaPlayerService();
    private int nextsong;
    private int mFlag = 0;
    private Boolean isRepeate = false;
    private static ImageView mainImage;
    /**
     * Index from the "SongPosition" extra of the launching intent; it is 0 when the extra is
     * absent.
     */
    public static int pos;
    /**
     * Set to the newest instance in onCreate. getInstance returns null until the first player
     * screen has been created.
     */
    private static playerActivity singleton;

    public String SONGNAME;

    public String SONGPATH;
    // Actionbar
    private Toolbar mToolbar;
    public String sngName;

    private static TextView tv_singerName;
    private static TextView tv_songname;
    public String title;
    static Context context;
    public static String ratedValue;
    private static float setRate;
    private static String favourite;
    public boolean isPause = false;
    private boolean VolIsMute;

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    public static String UserId;
    private String StAtUs;
    /**
     * SharedPreferences files are looked up by exact name, trailing space included, so every
     * reader or writer of the "status" key must use this same string.
     */
    public final static String MY_PREFS_INAPP = "MyPrefsFileINAPP ";

    public static String selectSongID = "sample";
    public static String SongIdFav;
    public static String temp = "sample";
    public static String serachresult;
    public static String serviceURL;
    public static String Songname = "sample";
    public static String j;
    public static ArrayList<String> list;
    public static ArrayList<String> songpath;
    public static String tempring;
    public static String setFlage;
    public static final String MyPREFERENCES = "MyRecentPrefs";
    public static ArrayList<String> recentH = new ArrayList<String>();
    private String ringtoneName;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    protected static final String TAG_lyricsImagePath = null;
    public String fileName;
    private int tp;
    int fav = 0;
    private ProgressDialog pDialog;
    private ProgressDialog pDialog3;
    /**
     * Static, so it outlives a single tap: the download click sets it to the current song's path,
     * and both onRequestPermissionsResult and onRewarded start DownloadFileFromURL with whatever
     * value it holds at that moment.
     */
    public static String file_url;
    static final String TAG = "INAPPTESTING";
    private String tv_ringtonePath;
    private Uri RingtonePath;

    private Uri Download_Uri;
    public static final int progress_bar_type = 0;
    String root = Environment.getExternalStorageDirectory().toString();
    File myDir = new File(root + "/Gulam Ali");
    public long CurrentPlayTime;

    private Bitmap bitmap;
    /**
     * Only the presence of the "KEY_FIRST_RUN" preference is checked, never its value. This static
     * starts as "" and becomes "something" on the first run in a process.
     */
    private static String KEY_FIRST_RUN = "";
    /**
     * Shared favourite flag for the current song. favouritewebservice and both favourite tasks
     * write it, and the like button reads it to decide whether its tap adds or removes.
     */
    static boolean result;
    Boolean Count;
    int repte = 0;
    int mapCount;
    private static ImageView iv;
    protected static final String URL_mareapp = "https://play.google.com/store/search?q=samplestudio&c=apps";
    IabHelper mHelper;
    private IabHelper inappBillingHelper;
    private double timeRemaining;
    public static final String ACTION_PLAY = "com.vijaywebsolutions.playsong.PLAY";
    public static final String ACTION_PAUSE = "com.vijaywebsolutions.playsong.PAUSE";
    InAppPurchase inapp;
    String us;
    public String value;
    int vcount;
    private static ImageView like;

    public static playerActivity getInstance() {
        return singleton;
    }

    /**
     * Names the preferences file that holds "vmaxcount", a count of how many times this screen has
     * been created.
     */
    public static final String MY_PREFS_VMAX = "vmax";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        singleton = playerActivity.this;
        VolIsMute = false;
        PlayerConstants.looping = "Noloop";
        SharedPreferences prefeditor1=getSharedPreferences(MY_PREFS_VMAX, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1=prefeditor1.edit();
        sharedPreferences = getPreferences(MODE_PRIVATE);

        // Counts screen opens. On the first open the key is missing, so vmaxcount is set to 1 and
        // the key is written below. On the second open the else branch reads 1, stores 2, and so
        // on.
        if (!sharedPreferences.contains("KEY_FIRST_RUN")) {
            KEY_FIRST_RUN = "something";
            editor1.putInt("vmaxcount",1);
            editor1.commit();

        } else {
            // app is not first run.
            SharedPreferences sp = getSharedPreferences(MY_PREFS_VMAX, Context.MODE_PRIVATE);

            // The default of -1 covers a missing vmaxcount when the first-run key is already
            // present. It turns into 0 after the increment.
            vcount = sp.getInt("vmaxcount", -1);
            vcount++;
            editor1=sp.edit();
            editor1.putInt("vmaxcount",vcount);
            editor1.commit();
        }

        // Writing the key, whatever its value, sends every later creation of this screen into the
        // counting branch above.
        editor = sharedPreferences.edit();
        editor.putString("KEY_FIRST_RUN", KEY_FIRST_RUN);
        editor.commit();

        Intent mIntent = getIntent();
        pos = mIntent.getIntExtra("SongPosition", 0);
        int tp = pos + 1;
        // Re-reads the count just committed, so vcount equals the number of opens so far,
        // including this one.
        vcount = prefeditor1.getInt("vmaxcount",-1);

        setContentView(R.layout.activity_player_screen);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // The listener is attached before loadAd so that load and reward callbacks reach this
        // activity.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        // Copied from the settings fragment's static flag and sent as the bitRate field when the
        // song's user data is requested.
        setFlage = Fragment_Setting.flag;

        mcontext = this;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The custom action bar view is set here and replaced at the setCustomView call further
        // down by an inflated copy of the same layout. The back, search and title views are looked
        // up on mToolbar, not on that custom view.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar_layout);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LinearLayout actionBarLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        SKU_INAPPITEM_ID = getResources().getString(R.string.inapp_id);

        Intent mainIntent=getIntent();

        inapp = new InAppPurchase(SONGPATH, SONGNAME);
        // This instance replaces the one just built. It has the activity as context and as
        // listener, so the InAppStateListener callbacks below report its progress.
        inapp = new InAppPurchase(this, this, SKU_INAPPITEM_ID);

        // onActivityResult hands every result to this helper first, so it has to be assigned
        // before any activity result can arrive.
        mHelper = inapp.QueryInventry();

        title = getString(R.string.app_name);

        sngName = PlayerConstants.songName;
        ImageView back = (ImageView) mToolbar.findViewById(R.id.back);

        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setText("");

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setCustomView(actionBarLayout);

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // UserId is null when no login was stored. It is then concatenated as the text null into
        // every webservice payload.
        UserId = prefs.getString("UserId", null);
        SharedPreferences pr = getSharedPreferences(MY_PREFS_INAPP, MODE_PRIVATE);
        // Anything other than "free", the default when nothing was saved, counts as a paid status
        // here.
        StAtUs = pr.getString("status", "free");
        // Banner ads are shown only to free users
        if (StAtUs.equals("free")){
            ZaprBannerAd mAdView = (ZaprBannerAd) findViewById(R.id.zaprAdView);
            mAdView.setAdRefreshTime(15);
            mAdView.loadAd();
        }
        else{

            // For paid users the banner view is taken out of its container, so it neither loads an
            // ad nor takes up layout space.
            LinearLayout adscontainer = (LinearLayout) findViewById(R.id.adsContainer);
            final View admobAds = findViewById(R.id.zaprAdView);
            adscontainer.removeView(admobAds);

        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView search = (ImageView) mToolbar.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pops the fragment back stack and then opens MainActivity on top of this screen;
                // the player is not finished here.
                getFragmentManager().popBackStack();
                Intent intent = new Intent(playerActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        // Safe to start before getViews: onPostExecute is posted to the main thread, which is busy
        // running onCreate, so it cannot touch RatingBar or like until the views are assigned.
        favouritewebservice("");

        // The application context is kept in a static field because the static helpers (updateUI
        // for Picasso, showToast, the repeat toasts) cannot use an activity reference.
        context = playerActivity.this.getApplicationContext();

        // Setting the volume controls of the device to acts as Music volume controls
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Initializing controls
        initControls();

        // Getting the instances of all views from layout
        getViews();

        // Setting listeners for the player buttons
        setListeners();

        // Tints the playback progress bar white with SRC_IN, so the drawable's shape stays and
        // only its colour changes.
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        // Whoever posts to PROGRESSBAR_HANDLER must put an Integer[] of at least three items in
        // msg.obj. Items 0 and 1 are formatted by UtilFunctions.getDuration into the start and end
        // time labels, and item 2 is set as the bar's progress.
        PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Integer[] bundle = (Integer[]) msg.obj;
                start_time.setText(UtilFunctions.getDuration(bundle[0]));
                end_time.setText(UtilFunctions.getDuration(bundle[1]));
                progressBar.setProgress(bundle[2]);
            }
        };

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The song playing now, which next/previous may have changed since the screen opened.
                file_url = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath();
                sngName = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(playerActivity.this);
                alertDialogBuilder.setTitle("Save offline");
                alertDialogBuilder.setMessage("This Song will be downloaded and saved offline. Please confirm\n").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // From Android M both storage permissions must be granted at runtime
                        // before the file is written. When one is missing, a request is made under
                        // REQUEST_CODE and onRequestPermissionsResult starts the download once the
                        // first result is granted. Below M they are granted at install, so the
                        // download starts at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                new DownloadFileFromURL().execute(file_url);
                            } else {
                                ActivityCompat.requestPermissions(playerActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
                            }
                        }else {
                            new DownloadFileFromURL().execute(file_url);

                        }}
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel(); }});
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });

        // VolIsMute mirrors the mute state this button set. It starts false in onCreate, so the
        // first tap always mutes the music stream, whatever the stream's state was before.
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VolIsMute) {
                    mute.setBackgroundResource(R.drawable.volume_icon);
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    VolIsMute = false;}
                else {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    mute.setBackgroundResource(R.drawable.volume_icon_mute);
                    VolIsMute = true;}
            }
        });

        RatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only the user's own touch is sent; the stored rating shown by setRating is not.
                if (!fromUser) return;
                // For example, a touch at three and a half stars gives "3.5", which
                // rateingWebservice sends as the rating value.
                ratedValue = String.valueOf(ratingBar.getRating());
                Log.d("Rating", ratedValue);
                rateingWebservice("");

            }
        });

        setringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // From M, when the app may not write system settings, the settings screen is
                // opened with request code 200. The confirmation dialog below still opens without
                // waiting for that screen, and checkAndRequestPermissions runs either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (!Settings.System.canWrite(getApplicationContext())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 200);
                    }
                    checkAndRequestPermissions();

                }
                // Both analytics events are sent on every tap, before the user confirms or cancels
                // the dialog.
                SplashActivity.getInstance().trackEvent(tv_song_name, "Set Ringtone", "Track event example");

                Tracker.sendEvent(new Tracker.Event("LIstening Song")
                        .addCustom("Page", "AudioPlayer")
                        .addCustom("Audio Song Name" , PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle())
                        .setName("LIstening Song"));

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(playerActivity.this);
                alertDialogBuilder.setTitle("Set Ringtone");
                alertDialogBuilder.setMessage(
                        "Would you like to set this song as a ringtone ?"
                ).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        setringtone.setBackgroundResource(R.drawable.main_ringtone);
                             // The ringtone URL and title come from the song playing now, so a
                             // track change while the dialog was open is reflected.
                             tv_ringtonePath = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getRingtonePath();
                        RingtonePath = Uri.parse(tv_ringtonePath);
                        ringtoneName = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle();
                        SetdownloadRingtone("");
                    }


                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();


                    }

                });

                AlertDialog alertDialog = alertDialogBuilder.create();

                // Show the Alert Dialog box
                alertDialog.show();
            }
        });

        // result holds the last favourite state known from the server. The icon is switched before
        // the request is sent, and the task then overwrites result from the server's answer.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (result == true) {

                    like.setBackgroundResource(R.drawable.like_icon);
                    RemoveSongFavouritewebservice("");

                } else {
                    like.setBackgroundResource(R.drawable.like_icon_main);

                    AddSongFavouritewebservice("");

                }

            }
        });

        // repte and isRepeate toggle together between off (0, "Noloop") and on (1, "loop").
        // onCreate resets PlayerConstants.looping to "Noloop" while repte starts at 0, which keeps
        // the shared flag and the button in step each time the screen opens.
        repeate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (repte == 0) {
                    isRepeate = true;
                    repte = 1;
                    repeate.setBackgroundResource(R.drawable.main_repeate);
                    PlayerConstants.looping = "loop";
                    String m = "Repeat ON";
                    Toast.makeText(playerActivity.context, m, Toast.LENGTH_LONG).show();


                } else {

                    isRepeate = false;
                    repte = 0;
                    repeate.setBackgroundResource(R.drawable.shuffle);

                    PlayerConstants.looping = "Noloop";

                    String s = "Repeat OFF";
                    Toast.makeText(playerActivity.context, s, Toast.LENGTH_LONG).show();

                }

            }
        });

        // The shared text is the short_dec string followed directly by APP_LINK, with no separator
        // added.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SplashActivity.getInstance().trackEvent(tv_song_name, "Share Song", "Track event example");
                String URL_APP_LINK = getResources().getString(R.string.APP_LINK);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.short_dec) + URL_APP_LINK);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayerConstants.className="player";
        boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(),
                getApplicationContext());

        if (isServiceRunning) {
            updateUI();
        }
        changeButton();

        // Exceptions from the ad SDK's resume are swallowed, so an ad problem cannot stop the
        // screen from resuming.
        try {
            mAd.resume(this);
        } catch (Exception e) {

        }

    }

    // Set-up the Update User interface and change the resume and pause button
    @SuppressWarnings("deprecation")
    public static void changeUI() {
        favouritewebservice("");
        updateUI();
        changeButton();
    }

    // Function to change the pause and resume button image
    public static void changeButton() {
        // While paused the button shows the play icon, so the next tap resumes. While playing it
        // shows the pause icon.
        if(PlayerConstants.SONG_PAUSED) {
            // Changing button image to play button
            iv.setImageResource(R.drawable.play);
        } else {
            // Changing button image to pause button
            iv.setImageResource(R.drawable.pause);
        }
    }

    @SuppressWarnings("deprecation")
    private static void updateUI() {
        try {
            String songName = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle();
            String artist = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getArtist();
            String album = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbum();
            String composer = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getComposer();
            String pimg = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getImagpath();

            tv_songname.setText(songName);
            Picasso.with(context).load(pimg).into(mainImage);
             tv_singerName.setText(artist + " - " + album);

            if(composer!= null && composer.length()>0) {
                tv_singerName.setVisibility(View.VISIBLE);
                tv_singerName.setText(composer);
            }else{
                tv_singerName.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            long albumId = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumId();
            // The album art lookup is called with the song's album id; any failure is only
            // printed.
            UtilFunctions.getAlbumart(context, albumId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the view fields, including the static ones shared with the static refresh helpers.
     * Each later listener setup depends on these being non-null.
     */
    private void getViews() {
        mainImage = (ImageView) findViewById(R.id.iv_player_main_image);
        prevSong = (ImageView) findViewById(R.id.iv_prev);
        iv = (ImageView) findViewById(R.id.iv_play);
        nextSong = (ImageView) findViewById(R.id.iv_next);
        tv_songname = (TextView) findViewById(R.id.tv_song_name);
        tv_singerName = (TextView) findViewById(R.id.tv_sinsger_name);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        start_time=(TextView)findViewById(R.id.t_start_time);
        end_time=(TextView)findViewById(R.id.t_end_time);
        setringtone=(ImageView)findViewById(R.id.iv_player_music);
        like=(ImageView)findViewById(R.id.iv_player_like);
        share=(ImageView)findViewById(R.id.iv_player_share);

        downloadImage = (TextView) findViewById(R.id.tv_downloadimage);
        repeate = (ImageView) findViewById(R.id.iv_player_shuffle);
        download = (ImageView) findViewById(R.id.iv_player_download);
        mute = (ImageView) findViewById(R.id.iv_player_volume);
        RatingBar = (RatingBar) findViewById(R.id.ratingBar);

    }

    /**
     * All player buttons are setlistened here
     * */
    private void setListeners() {

        // Previous song button
        prevSong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayerConstants.className="player";
                Controls.previousControl(getApplicationContext());

            }
        });

        // Play / pause button
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon is switched from the branch taken here, at the moment of the tap,
                // instead of waiting for the service to report the new state.
                if(PlayerConstants.SONG_PAUSED) {
                    PlayerConstants.className="player";
                    Controls.playControl(getApplicationContext());
                    iv.setImageResource(R.drawable.pause);
                } else {
                    PlayerConstants.className="player";
                    Controls.pauseControl(getApplicationContext());
                    iv.setImageResource(R.drawable.play);
                }
            }
        });

        nextSong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                PlayerConstants.className="player";
                Controls.nextControl(getApplicationContext());

            }
        });
    }

    /**
     * Initializing the volume seek bar
     */
    private void initControls() {
        try {
            vol = (VerticalSeekBar) findViewById(R.id.seekBar1);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            vol.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            vol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress,
                                              boolean arg2) {
                    // A flags value of 0 changes the volume without showing the system volume UI
                    // or playing a sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
                            0);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload is built by string concatenation. For example, UserId "42", song id 7 and
     * setFlage "128" give {userId:42,songId:7,bitRate:128}. The answer must be an object whose
     * "Result" array starts with an item holding "Favorite" and "Rating" strings. Only a Favorite
     * of "true", in any letter case, sets result to true.
     */
    private static void favouritewebservice(final String name) {
        AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
            private String ringtoneName;
            private String temprate;

            @Override
            protected Boolean doInBackground(String... url) {
                try {
                    serachresult = webservice.invokeHelloWorldWS("{userId:" + UserId + ",songId:" +
                            PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getid()+ ",bitRate:"+ setFlage + "}", "wsSongGetDataForUser", "json");
                } catch (Exception e) {
                    // Clearing the answer makes the parse below throw, so a failed call ends in
                    // the not-liked, not-rated defaults.
                    serachresult = null;
                }

                try {
                    JSONObject jobj = new JSONObject(serachresult.toString());
                    JSONArray jarry = jobj.getJSONArray("Result");

                    JSONObject c = jarry.getJSONObject(0);
                    favourite = c.getString("Favorite");
                    result = Boolean.parseBoolean(favourite);
                    String Rat= c.getString("Rating");
                    temprate = Rat;
                    // Favorite and Rating share one catch, so a Rating that is not a number also
                    // resets result to false after it was parsed as true.
                    setRate = Float.parseFloat(temprate);
                } catch (Exception e) {
                    // No answer for this song: show it as not liked and not rated, not as the song before.
                    result = false;
                    setRate = 0;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean string) {

                // Runs on the main thread and applies both values. setRating here does not reach
                // rateingWebservice, because the rating listener ignores changes that are not from
                // the user.
                RatingBar.setRating(setRate);
                if (result==false){
                    like.setBackgroundResource(R.drawable.like_icon);
                }
                else {
                    like.setBackgroundResource(R.drawable.like_icon_main);
                }

            }

        };
        // The three null arguments are never read; doInBackground takes the user and song from
        // shared static state.
        task.execute(new String[]{null, null, null});

    }

    /**
     * Marks the current song as a favourite (flag:true). result becomes true only when the
     * response text is "true"; a null response gives false. When the call throws, serachresult
     * keeps the previous request's answer and result is parsed from that.
     */
    private void AddSongFavouritewebservice(final String name) {
        AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... url) {
                try {
                    serachresult = webservice.invokeHelloWorldWS("{songId:" +
                            PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getid() + ",userId:" + UserId + ",flag:true}", "wsSongAddInFavourite", "json");
                } catch (Exception e) {
                }

                try {
                    result = Boolean.parseBoolean(serachresult);

                } catch (Exception e) {
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean string) {
               // Recomputes the same value on the main thread, so result ends up set from the
               // response text whichever thread reads it afterwards.
               result = Boolean.parseBoolean(serachresult);

            }

        };
        task.execute(new String[]{null, null, null});

    }

    /**
     * Uses the same endpoint as AddSongFavouritewebservice with flag:false, and sets result from
     * the response text in the same way. The next like tap therefore branches on what the server
     * answered, not on the icon shown.
     */
    private void RemoveSongFavouritewebservice(final String name) {
        AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... url) {
                try {
                    serachresult = webservice.invokeHelloWorldWS("{songId:" + PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getid() + ",userId:" +
                            UserId + ",flag:false}", "wsSongAddInFavourite", "json");
                } catch (Exception e) {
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

            }

        };
        task.execute(new String[]{null, null, null});

    }

    /**
     * Sends ratedValue for the current song. The answer is stored only in serachresult, and
     * nothing is shown or changed on completion.
     */
    private void rateingWebservice(final String name) {
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... url) {
                try {
                    serachresult = webservice.invokeHelloWorldWS("{songId:" + PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getid() + ",userId:" +
                            UserId + ",rating:" + ratedValue + "}", "wsSongAddRating", "json");
                } catch (Exception e) {
                }

                return serachresult;
            }

            @Override
            protected void onPostExecute(String string) {
            }

        };
        task.execute(new String[] { null, null, null });

    }
    public void showToast(String msg) {
        // Uses the static application context, so the toast can be shown from any callback,
        // provided onCreate has run.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult("+requestCode+","+resultCode+","+data);

        if(!mHelper.handleActivityResult(requestCode,resultCode,data)){
            super.onActivityResult(requestCode,resultCode,data);
        }
        else
            Log.d(TAG,"onActivityResult handled by IABUtil.");
    }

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
    public void onQueryInventryError(String message) {
        showToast("Querying Items Error.");
    }

    @Override
    public void onAlreadyPurchased(String inappItemID) {
        showToast("Item already Purchased.");
    }

    @Override
    public void onItemNotPurchased(String inappItemID) {
        System.out.println("onItemNotPurchased : "+inappItemID);
    }


    @Override
    public void onPurchaseSuccessfull(String inappItemID) {
        showToast("Purchase Successful");
    }

    @Override
    public void onPurchaseError(String inappItemID, String message) {
        showToast("Purchase Error");
    }

    /**
     * The argument is not used. The file goes to Downloads/<ringtoneName>.wav, so a title of
     * "Song" gives Downloads/Song.wav. If that file already exists, only a toast is shown and the
     * ringtone is not set again. Otherwise the request is allowed over Wi-Fi or mobile data, not
     * while roaming, and the ringtone is set when this download's completion broadcast arrives.
     */
    private void SetdownloadRingtone(String serviceURL) {

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Download_Uri = RingtonePath;
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Bhakti Ras ");
        myDir.mkdirs();
        downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        Download_Uri = RingtonePath;

        Log.d("url", "" + Download_Uri);
        String pk = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        File sb = new File(pk + "/" + ringtoneName + ".wav");
        Log.d("file", "" + sb);
        if(sb.exists())
        {
            Toast.makeText(mcontext.getApplicationContext()," This Ringtone is Already Downloaded....",Toast.LENGTH_LONG).show();
        }

        else {
                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(false);

                // set title and description
                request.setTitle("Ringtone Download");
                request.setDescription("Android Data download using DownloadManager.");

                Log.d("Main Ring Name", ringtoneName);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, ringtoneName+ ".wav");
                final long ringtoneDownloadId = downloadManager.enqueue(request);
                // The ringtone is set once the device reports this download complete.
                ringtoneReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        // The completion broadcast covers every download on the device, so
                        // anything but this request's id is ignored. Unregistering before setting
                        // the ringtone makes the work run once, and nulling the field keeps
                        // onDestroy from unregistering it a second time.
                        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != ringtoneDownloadId) return;
                        unregisterReceiver(this);
                        ringtoneReceiver = null;
                        setringtone2();
                    }
                };
                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                // From Android 13 a receiver registered at runtime must say whether other apps may
                // reach it. The completion broadcast comes from the download provider, outside
                // this app, so it is registered as exported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(ringtoneReceiver, filter, Context.RECEIVER_EXPORTED);
                else registerReceiver(ringtoneReceiver, filter);

        }
    }
    /**
     * Builds a MediaStore row for the downloaded Download/<ringtoneName>.wav, marks it usable as
     * ringtone, notification, alarm and music, inserts it, and makes the returned URI the default
     * ringtone. It must run only after the download finished, because the file's length is read
     * here.
     */
    private void setringtone2() {

        Toast.makeText(mcontext.getApplicationContext(),"Download complete...",Toast.LENGTH_LONG).show();
        File f = new File("/storage/emulated/0/Download");
        File k = new File(f, ringtoneName + ".wav");
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        else values.put(MediaStore.MediaColumns.DISPLAY_NAME, k.getName()); // from Q the provider places the file
        values.put(MediaStore.MediaColumns.TITLE, ringtoneName);
        values.put(MediaStore.MediaColumns.SIZE, k.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        values.put(MediaStore.Audio.Media.ARTIST, "Madonna");
        values.put(MediaStore.Audio.Media.DURATION, 230);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        // Picks the MediaStore audio table that matches the file's location before the insert.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        Uri newUri = this.getContentResolver().insert(uri, values);
        RingtoneManager.setActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_RINGTONE, newUri);
        Toast.makeText(mcontext.getApplicationContext()," This Ringtone is Set....",Toast.LENGTH_LONG).show();

    }
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(this);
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

    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(playerActivity.this);
            pDialog.setMessage("Downloading Song. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                // mkdir also returns false when the folder already exists, so this warning is
                // logged on every download after the first and does not stop it.
                boolean success = (new File(Environment.getExternalStorageDirectory().toString() + "/ObnetraEntertainment/")).mkdir();
                if (!success) {
                    Log.w("directory not created", "directory not created");
                }
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();

                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();

                // openStream opens a second connection for the body, read through an 8 KB buffer.
                input = new BufferedInputStream(url.openStream(),
                        8192);

                // Download from online to local storage.
                String path = new File(Environment.getExternalStorageDirectory()
                        .toString() + "/ObnetraEntertainment/")
                        + "/"
                        + SplashActivity.uniqUserId + "comshemaroohindisadsongs-" + sngName + ".html";

                output = new FileOutputStream(new File(path));

                byte data[] = new byte[1024];

                long total = 0;

                // The file is copied in 1 KB chunks, and a whole percentage is published after
                // each one. For example, 512,000 of 2,048,000 bytes gives (512000*100)/2048000 =
                // 25.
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
                input.close();
                File image_path = new File(path);
                // Asks the media scanner to index the new file so that media apps can list it.
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(image_path);
                mediaScanIntent.setData(contentUri);
                playerActivity.this.sendBroadcast(mediaScanIntent);
                return path;
            } catch (Exception e) {
                // Any failure closes whichever streams were opened and falls through to return
                // null, which onPostExecute reports as a failed download.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (Exception ex) {
                }
            }

            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog; file_url is the saved file's path, null when the download failed
         **/
        @Override
        protected void onPostExecute(String file_url) {

            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Entertainment Unlimited.apk";
            // dismiss the dialog after the file was downloaded
            try {
                pDialog.dismiss(); // shown by onPreExecute, not by showDialog
            } catch (Exception ex) {
            }

            String root = Environment.getExternalStorageDirectory().toString() + "/sdcard/";

            // Uses the platform AlertDialog, not the support library one used elsewhere in this
            // class, with one button that only closes it.
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(playerActivity.this);

            alertDialogBuilder.setMessage(file_url != null ? "Song download is completed, visit smart menu to get access of Offline Saved Songs" : "Song download failed");
            alertDialogBuilder.setCancelable(false).setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    });
            // Showing a dialog can throw when the activity's window is no longer valid, for
            // example after the screen was closed during the download. That is swallowed.
            try {
                // create alert dialog
                android.app.AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            //resume tasks needing this permission

            new DownloadFileFromURL().execute(file_url);

        }
    }

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Request code for the storage permission dialog started by the download button.
     */
    protected static int REQUEST_CODE = 0;
    /**
     * Set to 1 when a rewarded video has earned its reward, and never reset in this class.
     */
    public static int rewad=0;

    /**
     * Checks the dynamically-controlled permissions and requests missing permissions from end user.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkAndRequestPermissions() {

        int sett = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS);

        int ring = ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        int storage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int storage2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int conf = ContextCompat.checkSelfPermission(this, Manifest.permission.CHANGE_CONFIGURATION);
        int wall = ContextCompat.checkSelfPermission(this, Manifest.permission.SET_WALLPAPER);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (ring != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        }
        if (storage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (storage2 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (wall != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SET_WALLPAPER);
        }
        if (conf != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CHANGE_CONFIGURATION);
        }
        if (sett != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_SETTINGS);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }



    /** Loads a rewarded video ad.*/
    private void loadRewardedVideoAd() {
        mAd.loadAd("ca-app-pub-3940256099942544/5224354917", new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem reward) {
        rewad=1;
        if (file_url != null && !file_url.equals("null")) {
            new DownloadFileFromURL().execute(file_url);
        } else {
            Toast.makeText(context, "No Download Image Found!", Toast.LENGTH_SHORT).show();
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

    @Override
    public void onRewardedVideoAdLoaded() {

        try{
            pDialog3.dismiss();
        }catch (Exception ex){}

    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    protected void onPause() {
        Log.v("MediaVideo", "onPause");
        super.onPause();
        try {
            mAd.pause(this);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        mAd.destroy(this);
        if (ringtoneReceiver != null) {
            unregisterReceiver(ringtoneReceiver);
            ringtoneReceiver = null;
        }
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
         if (pDialog3 != null) {
            pDialog3.dismiss();
            pDialog3 = null;
        }
        Log.v("MediaVideo", "onDestroy");
        super.onDestroy();
    }

}
