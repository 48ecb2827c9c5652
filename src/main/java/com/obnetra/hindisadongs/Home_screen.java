/*
 * Builds the home screen fragment. One background call fetches a landing JSON document, and
 * further background tasks parse its Category, Banner, Landing and AdBanner arrays into a
 * horizontal tab strip, an auto-scrolling banner pager, a category grid and a tappable ad image.
 * Those parsing tasks read the static serachresult that the tab task fills, so they depend on
 * being queued after it on the serial default executor used by execute. A mini-player bar reflects
 * the shared PlayerConstants state through static methods callable without an instance, and its
 * buttons forward to Controls or stop SongService. On resume it installs the progress handler and
 * offers offline mode when neither mobile nor Wi-Fi is connected, and users whose stored status is
 * free may also see interstitial ads.
 */
package com.obnetra.hindisadongs;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.common.adapter.MediaItem2;
import com.common.adapter.SlidingImage_Adapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.ion.Ion;
import com.redbricklane.zapr.bannersdk.ZaprInterstitialAd;
import com.redbricklane.zapr.bannersdk.ZaprInterstitialAdEventListener;
import com.obnetra.hindisadongs.activity.Fragment_Setting;
import com.obnetra.hindisadongs.activity.offline_mode;
import com.obnetra.hindisadongs.android.util.IabHelper;
import com.obnetra.hindisadongs.inapp.InAppPurchase;
import com.squareup.picasso.Picasso;
import com.torvelia.audioplayer.Controls;
import com.torvelia.audioplayer.MediaItem;
import com.torvelia.audioplayer.PlayerConstants;
import com.torvelia.audioplayer.SongService;
import com.torvelia.audioplayer.UtilFunctions;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the event listener for the interstitial created in onCreateView; only the loaded
 * callback does anything, showing the ad at once.
 */
@SuppressLint("ResourceAsColor")
public class Home_screen extends Fragment implements ZaprInterstitialAdEventListener {
    protected static final String TAG_id = null;
    protected static final String TAG_cat_id = null;
    protected static final String TAG_cat_name = null;
    protected static final String TAG_preference = null;
    protected static final String TAG_pictureId = null;
    protected static final String TAG_picturePath = null;

    private static int SELECTED_POSITION = -1;
    public static final Object FLAG =null;
    /**
     * Set to the host activity in onCreateView and read by the static UI methods and the tab click
     * handler, so it refers to the activity of the most recently created view.
     */
    public static Context context;
    GridView gv;
    HListView hv;
    tabactivityAdapter adapter2;
    categoryGridViewAdapter adapter;
    JSONObject jsonobject;
    ProgressBar pg,pg1;
    ImageView imgbanner;
    String banner;
    ArrayList<HashMap<String, String>> al_smiles_list;
    TextView tvimp;
    /**
     * Image URL filled by localAds from the AdBanner array; it is null until that task has first
     * completed.
     */
    public static String AdsImage;

    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    private ListView lv;
    String[] mStrings = null;

    public static String setFlage;
    /**
     * Raw landing response fetched by Tabes; Banner, categoryGridView, localAds and banner parse
     * this shared string instead of fetching again, so it must be filled before they run.
     */
    public static String serachresult;
    RelativeLayout favourite_layout;

    private DownloadManager downloadManager;
    private Uri Download_Uri;
    private String SONGPATH, SONGNAME;
    public static String SongID;
    Button btn;
    private String selectsongID = "gauri";
    private String appID;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private String ringtoneName;
    private String StAtUs;
    /**
     * Target of the ad image click; the click handler ignores taps while it is still null.
     */
    public static String AdsPath;
    public static ImageView Ads;
    /**
     * The trailing space is part of the preference file name; the purchase status is read from
     * this exact file, so trimming it would point at another file whose missing status falls back
     * to free.
     */
    public static final String MY_PREFS_INAPP = "MyPrefsFileINAPP ";
    private String UserId;
    private InterstitialAd interstitial;
    private Uri RingtonePath;
    private ListView mediaListView;
    private LinearLayout mediaLayout;
    private Button btnPlayer;
    /**
     * These views are static so that updateUI and changeButton can reach them without an instance;
     * they hold the views of the latest inflated layout.
     */
    private static LinearLayout linearLayoutPlayingSong;
    private static TextView playingSong;
    private static ImageView imageViewAlbumArt;
    private static Button btnPlay;
    private static Button btnPause;
    private Button btnStop;
    private Button btnPrevious;
    private Button btnNext;
    private ProgressBar progressBar;
    private TextView textDuration;
    private TextView textBufferDuration;
    private boolean isPause = false;
    static String SKU_INAPPITEM_ID;
    private static AutoScrollViewPager mPager;
    private Button btn_favourites;
    private Button btn_recommandationlist;
    private IabHelper inappBillingHelper;
    IabHelper mHelper;

    InAppPurchase inapp;

    ZaprInterstitialAd mInterstitialAd;

    public final static String AdTAG =Home_screen.class.getSimpleName();
    static final String TAG = "INAPPTESTING";
    RelativeLayout rl_moreapp2;
    /**
     * Binds views, copies the stored user id and purchase status into PlayerConstants, then starts
     * the landing tasks and the ads. setListeners needs the buttons bound first, and the tasks
     * need appID and UserId because both go into the request body.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_home_screen, container, false);

        gv = (GridView) rootView.findViewById(R.id.category);
        hv = (HListView) rootView.findViewById(R.id.tabes);
        mPager = (AutoScrollViewPager) rootView.findViewById(R.id.banner);
        pg = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        pg1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        imgbanner = (ImageView) rootView.findViewById(R.id.imgbanner);
        setFlage = Fragment_Setting.flag;

        context = getActivity();

        // Replaces the default with whatever song id the player screen last stored in its static
        // field.
        selectsongID=playerActivity.selectSongID;
        appID = getResources().getString(R.string.app_id);

        SKU_INAPPITEM_ID = getResources().getString(R.string.inapp_id);
        Ads = (ImageView) rootView.findViewById(R.id.localads);

        PlayerConstants.whereGO="home";

        // Null when no user id is stored; string concatenation then writes the text null into the
        // request body.
        UserId = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).getString("UserId",null);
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

        // Falls back to free when no purchase status is stored; copying it into PlayerConstants
        // lets player code and the ad gate below read the same value.
        StAtUs = context.getSharedPreferences(MY_PREFS_INAPP, Context.MODE_PRIVATE).getString("status", "free");
        PlayerConstants.StAtUs=StAtUs;

        // Must run after every player button above is bound, since it attaches a listener to each.
        setListeners();
        // SRC_IN keeps the drawable's shape and replaces its colour with white.
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        Ads.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Taps that arrive before localAds has set the link do nothing.
                if (AdsPath == null) return;
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(AdsPath));
                startActivity(browse);
            }


        });

        PlayerConstants.userId=UserId;
        // Only Tabes makes the network call; the next three tasks only parse its result. Default
        // execute queues tasks on one serial background thread, so each parse starts after the
        // fetch has returned.
        Tabes("");
        Banner("");
        categoryGridView("");
        localAds("");
        // This ad shows itself as soon as it loads, through onInterstitialAdLoaded.
        mInterstitialAd = new ZaprInterstitialAd(context);
        mInterstitialAd.setAdUnitId("YOUR_ZAPR_AD_UNIT_ID");
        mInterstitialAd.loadInterstitialAd();

        mInterstitialAd.setInterstitialAdEventListener(this);


        // Google interstitial is shown only once per flag set, and only to free users
        if (Constant.interstialAdFlag == true) {
            Constant.interstialAdFlag = false;

            if (PlayerConstants.StAtUs.equals("free")) {
                LoadGoogleAd();
            }
        }
        return rootView;
    }

    /**
     * Fetches the landing JSON into serachresult, then turns each Category entry's dispType into a
     * tab label. A failed call leaves serachresult as it was, and a parse error keeps the labels
     * read so far, so the strip may be short or empty.
     */
    private void Tabes(String name) {
        new AsyncTask<String, Void, Bitmap>() {
            // Parallel lists: arrayList holds the labels the adapter counts and shows, and tabes
            // holds one map per label under TAG_dispType, in the same order.
            ArrayList<HashMap<String, String>> tabes = new ArrayList<>();
            private ArrayList<String> arrayList;
            private HashMap<String, String> map;


            @Override
            protected void onPreExecute() {
                pg.setVisibility(View.VISIBLE);

            }

            @Override
            protected Bitmap doInBackground(String... url) {
                try {
                    // The body is a brace-wrapped key list, for example appDevId 42 and userId 7
                    // give {appDevId:42,userId:7}; any exception is swallowed.
                    serachresult = webservice.invokeHelloWorldWS("{appDevId:" +appID+",userId:"+UserId+"}", "wsLandingDataNewUI", "json");
                } catch (Exception e) {
                }

                Bitmap bitmap = null;
                try {

                    // Created before parsing so onPostExecute receives an empty list rather than
                    // null when the response is missing or malformed.
                    arrayList = new ArrayList<>();
                    JSONObject jsonobject = new JSONObject(serachresult.toString());
                    JSONArray dataArray = jsonobject.getJSONArray("Category");
                    for (int i = 0; i < dataArray.length(); i++) {
                        map = new HashMap<String, String>();
                        JSONObject c = dataArray.getJSONObject(i);

                        String categoryName = c.getString("dispType");

                        map.put("TAG_dispType", c.getString("dispType"));

                        tabes.add(map);
                        arrayList.add(categoryName);

                    }

                } catch (Exception e) {
                }
                // Always null; the Bitmap result type only signals completion to onPostExecute.
                return bitmap;

            }

            @Override
            protected void onPostExecute(Bitmap msg) {
                pg.setVisibility(View.INVISIBLE);

                // onPostExecute runs on the main thread, so the adapter can be attached to the
                // view here.
                adapter2 = new tabactivityAdapter(context,arrayList, tabes);
                hv.setAdapter(adapter2);



            }
        }.execute(null, null, null);
    }
    /**
     * Reads the AdBanner array of the stored response. Each entry overwrites AdsImage and AdsPath,
     * so the last one wins: with two entries, the second entry's image and link are used. An empty
     * array leaves the previous values.
     */
    private void localAds(String name) {
        new AsyncTask<String, Void, Bitmap>() {
            ArrayList<HashMap<String, String>> tabes = new ArrayList<>();
            private ArrayList<String> arrayList;
            private HashMap<String, String> map;


            @Override
            protected void onPreExecute() {
                pg.setVisibility(View.VISIBLE);

            }

            @Override
            protected Bitmap doInBackground(String... url) {


                Bitmap bitmap = null;
                try {

                    arrayList = new ArrayList<>();
                    JSONObject jsonobject = new JSONObject(serachresult.toString());
                    JSONArray dataArray = jsonobject.getJSONArray("AdBanner");
                    for (int i = 0; i < dataArray.length(); i++) {

                        JSONObject c = dataArray.getJSONObject(i);
                        AdsImage = c.getString("bannerAdImage");
                        AdsPath = c.getString("bannerURL");


                    }

                } catch (Exception e) {
                }
                return bitmap;

            }

            @Override
            protected void onPostExecute(Bitmap msg) {
                pg.setVisibility(View.INVISIBLE);
                // While SongService is running the ad image is hidden instead of loaded; otherwise
                // Ion loads AdsImage into it.
                boolean serviceflag = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
                if (serviceflag)
                    Ads.setVisibility(View.GONE);
                else
                    Ion.with(Ads).load(AdsImage);


            }
        }.execute(null, null, null);
    }
    /**
     * Turns each Banner entry into a picture path plus a map of its fields, hands both to the
     * sliding adapter and starts auto-scrolling.
     */
    private void Banner(String name) {
        new AsyncTask<String, Void, Bitmap>() {
            ArrayList<HashMap<String, String>> banners = new ArrayList<>();
            private ArrayList<String> bannerlist;
            private HashMap<String, String> map;


            @Override
            protected void onPreExecute() {
                pg.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... url) {


                Bitmap bitmap = null;
                try {

                    // Created before parsing so the pager and NUM_PAGES get an empty list instead
                    // of null when parsing fails.
                    bannerlist = new ArrayList<>();
                    JSONObject jsonobject = new JSONObject(serachresult.toString());
                    JSONArray dataArray = jsonobject.getJSONArray("Banner");
                    for (int i = 0; i < dataArray.length(); i++) {
                        map = new HashMap<String, String>();
                        JSONObject c = dataArray.getJSONObject(i);

                        // An entry is added to both lists only after all six fields are read, so a
                        // missing key ends the loop without the lists drifting apart; index i in
                        // bannerlist matches index i in banners.
                        map.put("TAG_cat_name", c.getString("categoryName"));
                        map.put("TAG_cat_id", c.getString("categoryId"));
                        map.put("TAG_picturePath", c.getString("picturePath"));
                        map.put("TAG_version", c.getString("version"));
                        map.put("TAG_dispType", c.getString("dispType"));
                        map.put("TAG_categoryDetails", c.getString("categoryDetails"));

                        bannerlist.add(c.getString("picturePath"));
                        banners.add(map);

                    }

                } catch (Exception e) {
                }
                return bitmap;

            }

            @Override
            protected void onPostExecute(Bitmap msg) {
                pg.setVisibility(View.INVISIBLE);
                mPager.setAdapter(new SlidingImage_Adapter(context, bannerlist, banners));

                final float density = context.getResources().getDisplayMetrics().density;

                // With zero banners, NUM_PAGES is 0 and the pager has an empty adapter.
                NUM_PAGES = bannerlist.size();

                // Pages advance every 3000 ms, which is every three seconds, starting from the
                // first page.
                mPager.setInterval(3000);
                mPager.startAutoScroll();
                mPager.setCurrentItem(0);

            }
        }.execute(null, null, null);
    }

    /**
     * Maps each Landing entry to the same six fields as Banner plus TAG_bckpos, which is fixed at
     * 0 here, and shows the maps in the category grid.
     */
    private void categoryGridView(String name) {
        new AsyncTask<String, Void, Bitmap>() {
            ArrayList<HashMap<String, String>> category = new ArrayList<>();
            private HashMap<String, String> map;

            @Override
            protected void onPreExecute() {
                pg.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... url) {

                Bitmap bitmap = null;
                try {

                    // A null response makes toString throw; the exception is swallowed and the
                    // grid gets whatever entries were added, possibly none.
                    JSONObject jsonobject = new JSONObject(serachresult.toString());
                    JSONArray dataArray = jsonobject.getJSONArray("Landing");

                    for (int i = 0; i < dataArray.length(); i++) {
                        map = new HashMap<String, String>();
                        JSONObject c = dataArray.getJSONObject(i);

                        map.put("TAG_cat_name", c.getString("categoryName"));
                        map.put("TAG_cat_id", c.getString("categoryId"));
                        map.put("TAG_picturePath", c.getString("picturePath"));
                        map.put("TAG_version", c.getString("version"));
                        map.put("TAG_dispType", c.getString("dispType"));
                        map.put("TAG_categoryDetails", c.getString("categoryDetails"));
                        map.put("TAG_bckpos", "0");
                        category.add(map);
                    }

                } catch (Exception e) {

                }
                return bitmap;

            }

            @Override
            protected void onPostExecute(Bitmap msg) {
                pg.setVisibility(View.INVISIBLE);

                adapter = new categoryGridViewAdapter(context, category);
                gv.setAdapter(adapter);

            }
        }.execute(null, null, null);
    }

    /**
     * Shows the first AdBanner entry's image in imgbanner through Picasso, and hides the view when
     * banner is null or holds the text null.
     */
    private void banner(String name) {
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                pg.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... url) {

                Bitmap bitmap = null;
                try {

                    JSONObject jsonobject = new JSONObject(serachresult.toString());
                    JSONArray dataArray = jsonobject.getJSONArray("AdBanner");
                    // Index 0 throws on an empty array; the catch below then leaves banner unset,
                    // which hides the view.
                    JSONObject c = dataArray.getJSONObject(0);
                    banner = c.getString("bannerAdImage");
                } catch (Exception e) {
                }
                return bitmap;

            }

            @Override
            protected void onPostExecute(Bitmap msg) {
                pg.setVisibility(View.INVISIBLE);
                if (banner == null || banner.equals("null")) {
                    imgbanner.setVisibility(View.GONE);
                } else {
                    imgbanner.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(banner).into(imgbanner);
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Adapter for the horizontal tab strip. Its count comes from the label list, and data is only
     * measured. getItem and getItemId return placeholders, so callers must work from the position
     * itself.
     */
    public class tabactivityAdapter extends BaseAdapter {
        Context context;
        List<String> tabes;


        ArrayList<HashMap<String, String>> data;

        LayoutInflater inflater;
        HashMap<String, String> resultp = new HashMap<String, String>();

        // Constructor

        public tabactivityAdapter(Context context,List<String> tabes, ArrayList<HashMap<String, String>> arraylist) {
            this.context = context;
            data = arraylist;
            this.tabes = tabes;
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
            Log.d("stockArr",""+stockArr);

            // A new row is inflated on every call; convertView is not reused.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.grid_tabfilter, parent, false);
            final TextView flag = (TextView) itemView.findViewById(R.id.tv);
            flag.setBackgroundResource(R.drawable.dynamictab);
            int pos=data.size();
            // Capture position and set to the TextViews
            String cat_name = tabes.get(position);
            // Capitalises the first letter, so pop becomes Pop; each label must be non-empty,
            // because substring(0, 1) throws on an empty string.
            String tpCap = cat_name.substring(0, 1).toUpperCase()+cat_name.substring(1);
            flag.setText(tpCap);
            hv.setSmoothScrollbarEnabled(true);

            // These two calls replace the dynamictab background set above, so every tab shows the
            // unselected colour on a transparent background.
            flag.setTextColor(getResources().getColor(R.color.unselecttext));
            flag.setBackgroundDrawable(getResources().getDrawable(R.color.transperent));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Stores the chosen tab's position and label in PlayerConstants, then starts
                    // subCategory through the fragment's static context rather than the adapter's
                    // own.
                    PlayerConstants.tabposition= position;
                    PlayerConstants.tabName=tabes.get(position);

                   Intent go = new Intent(Home_screen.context , subCategory.class );
                   Home_screen.context.startActivity(go);
                }
            });

            return itemView;
        }
    }


    @Override
    public void onInterstitialAdLoaded() {
        mInterstitialAd.showInterstitialAd();
    }

    /**
     * The other ad callbacks are empty, so a shown, clicked, closed or failed ad leaves the screen
     * unchanged.
     */
    @Override
    public void onInterstitialAdShown() {

    }

    @Override
    public void onInterstitialAdClicked() {

    }

    @Override
    public void onInterstitialAdClosed() {

    }

    @Override
    public void onFailedToLoadInterstitialAd(int i, String s) {

    }


private void getViews(){

    }
    /**
     * Fills the mini-player bar from the song at PlayerConstants.SONG_NUMBER, taken from
     * SONGS_LIST2 in offline mode and from SONGS_LIST otherwise, then shows the bar. Any
     * exception, such as an index outside the list, is swallowed and leaves the bar as it was.
     */
    public static void updateUI() {


        if(PlayerConstants.offline.equals("offline")) {
            try {

                MediaItem2 currentSong = PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER);
                playingSong.setText(currentSong.getTitle());

                // Set Album art of current song [playing song]
                Bitmap bitmap = UtilFunctions.getAlbumart(context, currentSong.getAlbumId());
                // When album art is found, the song's image path is loaded through Picasso;
                // otherwise a default bitmap is set as the background.
                if (bitmap != null) {
                    Picasso.with(context).load(PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER).getImagpath()).into(imageViewAlbumArt);
                } else {
                    imageViewAlbumArt.setBackgroundDrawable(new BitmapDrawable(UtilFunctions.getDefaultAlbumArt(context)));
                }

                linearLayoutPlayingSong.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }
        else {
            try {

                MediaItem currentSong = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                playingSong.setText(currentSong.getTitle());

                // Set Album art of current song [playing song]
                Bitmap bitmap = UtilFunctions.getAlbumart(context, currentSong.getAlbumId());

                // In this branch the song's image path is loaded through Picasso whether or not
                // album art was found.
                if (bitmap != null) {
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
     * Shows exactly one of the two buttons: play while SONG_PAUSED is true, pause while a song is
     * running.
     */
    public static void changeButton(){
        if (PlayerConstants.SONG_PAUSED) {
            btnPause.setVisibility(View.GONE);
            btnPlay.setVisibility(View.VISIBLE);
        }else{
            btnPause.setVisibility(View.VISIBLE);
            btnPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the song details first, then the play and pause state.
     */
    public static void changeUI(){
        updateUI();
        changeButton();
    }

    /**
     * Wires the mini-player. Play and pause record Home as the caller before handing over to
     * Controls, next and previous go straight to Controls, stop ends SongService, and the player
     * button and album art open the full player.
     */
    private void setListeners() {

        btnPlayer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // The full player opens only when both the offline and ringtone marker fields of
                // PlayerConstants differ from their marker literals.
                if(PlayerConstants.offline !="offline" && PlayerConstants.ringtoneclass !="ringtoneclass") {
                    Intent i = new Intent(getActivity(), playerActivity.class);
                    startActivity(i);

                }

            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // className is set before each call, so PlayerConstants names this screen whenever
                // Controls is invoked from here.
                PlayerConstants.className="Home";
                Controls.playControl(getActivity());
            }
        });

        btnPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PlayerConstants.className="Home";
                Controls.pauseControl(getActivity());
            }
        });
        // Next Button Click event
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Controls.nextControl(getActivity());

            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Controls.previousControl(getActivity());
            }
        });

        // Stop Button Click event
        btnStop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Stopping the service also hides the bar here, and onResume hides it again
                // whenever the service is not running.
                Intent i = new Intent(getActivity(), SongService.class);
                context.stopService(i);
                linearLayoutPlayingSong.setVisibility(View.GONE);
            }
        });

        imageViewAlbumArt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(PlayerConstants.offline !="offline" && PlayerConstants.ringtoneclass !="ringtoneclass") {
                    Intent i = new Intent(getActivity(), playerActivity.class);
                    startActivity(i);
                }
            }
        });
    }
    /**
     * Records the screen view, refreshes the mini-player from the service state, installs the
     * progress handler, then checks connectivity.
     */
    public void onResume() {
        super.onResume();
        SplashActivity.getInstance().trackScreenView("CategorywiseList  Activity");
        PlayerConstants.className="Home";

        try {

            // The bar is filled only while SongService runs; otherwise it is hidden.
            boolean serviceFlag = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
            if (serviceFlag) {
                updateUI();
            } else {
                linearLayoutPlayingSong.setVisibility(View.GONE);
            }

            changeButton();
            // Created on the main thread, so handleMessage runs there and may update views.
            // msg.obj must be an Integer array with at least three elements: index 0 is formatted
            // into textBufferDuration, index 1 into textDuration, and index 2 becomes the bar's
            // progress.
            PlayerConstants.PROGRESSBAR_HANDLER = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Integer i[] = (Integer[]) msg.obj;
                    textBufferDuration.setText(UtilFunctions.getDuration(i[0]));
                    textDuration.setText(UtilFunctions.getDuration(i[1]));
                    progressBar.setProgress(i[2]);
                }
            };

        } catch (Exception e) {
        }


        // Only mobile and Wi-Fi are checked; if neither reports CONNECTED, a dialog that cannot be
        // cancelled offers the offline_mode screen or a Cancel button.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            //we are connected to a network
        } else {
            // show alert dialog, in offline mode
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

            // set title

            alertDialogBuilder.setTitle("Offline Mode");

            // set dialog message
            alertDialogBuilder
                    .setMessage("No Internet Go Offline")
                    .setCancelable(false)
                    .setPositiveButton("Offline Mode", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, open offline mode
                            Intent i=new Intent(getContext(), offline_mode.class);
                            startActivity(i);
                        }
                    })
                    .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, just close
                            // the dialog box and do nothing

                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
        }


    }


    /**
     * Requests an interstitial and covers the screen with a custom dialog that cannot be cancelled
     * while the ad loads. The dialog is dismissed when the ad loads and is shown, when it closes,
     * or when loading fails; errors while building either one are swallowed.
     */
    void LoadGoogleAd() {

        try {
            interstitial = new InterstitialAd(context);
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(getResources().getString(R.string.inter_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            LayoutInflater li = LayoutInflater.from(context);
            View dialogLayout = li.inflate(R.layout.customalert, null);
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setView(dialogLayout);
            final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            interstitial.setAdListener(new AdListener() {

                public void onAdLoaded() {
                    // isLoaded is checked again before showing; if it returns false, the dialog
                    // stays on screen.
                    if (interstitial.isLoaded()) {

                        alertDialog.dismiss();
                        interstitial.show();
                    }
                }

                public void onAdClosed() {

                    alertDialog.dismiss();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    alertDialog.dismiss();
                }
            });

        } catch (Exception e) {
        }

    }




}
