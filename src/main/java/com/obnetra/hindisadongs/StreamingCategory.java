/*
 * Shows three lists for the current selection: a row of display-type tabs, a second row of
 * categories for the selected display type, and a grid of songs for the selected category. Each
 * list is filled by its own AsyncTask that calls the web service, parses one JSON array and sets
 * an adapter on the UI thread. The selection comes in through static fields of PlayerConstants
 * that are read once in onCreate, and a tap on either tab row writes tabposition and tabName back
 * before opening subCategory. All three loaders write the same static serachresult string and
 * toggle the same progress bar.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.google.android.gms.ads.InterstitialAd;
import com.obnetra.hindisadongs.activity.Fragment_Setting;
import com.obnetra.hindisadongs.activity.MainActivity;
import com.obnetra.hindisadongs.android.util.IabHelper;
import com.obnetra.hindisadongs.inapp.InAppPurchase;
import com.torvelia.audioplayer.PlayerConstants;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamingCategory extends ActionBarActivity {


    /**
     * Holds this activity; the inner adapters start activities through
     * StreamingCategory.this.context rather than their own context field.
     */
    private Context context;
    /**
     * Name of the preferences file from which onCreate reads the stored UserId.
     */
    public final static String MY_PREFS_NAME = "MyPrefsFile";
    public final static String MY_PREFS_INAPP = "MyPrefsFileINAPP ";
    Button btn;
    RelativeLayout rl_moreapp2;
    RelativeLayout favourite_layout;
    JSONObject jsonobject;
    TextView tvimp;

    static String SKU_INAPPITEM_ID;
    /**
     * Copied from PlayerConstants.tabposition in onCreate and compared against each row position
     * in tabactivityAdapter.getView to pick the highlighted tab.
     */
    private static int SELECTED_POSITION = -1; //selected position is -1 because nothing is selected
    /**
     * Copied from PlayerConstants.subtabposition in onCreate and used the same way by
     * tabactivityAdapter2 for the second tab row.
     */
    private static int subSELECTED_POSITION = -1;

    protected static final String TAG_id = null;
    protected static final String TAG_cat_id = null;
    protected static final String TAG_cat_name = null;
    protected static final String TAG_preference = null;
    protected static final String TAG_pictureId = null;
    protected static final String TAG_picturePath = null;

    public static final Object FLAG = null;
    private static AutoScrollViewPager mPager;

    ArrayList<HashMap<String, String>> al_smiles_list;
    /**
     * Raw response text of the last web-service call; each of the three loaders overwrites it and
     * then parses it, and being static it outlives this instance.
     */
    public static String serachresult;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    private String appID;
    private String UserId;
    private ListView lv;
    String[] mStrings = null;

    private Toolbar mToolbar;
    liststreamingadapter adapter;
    tabactivityAdapter adapter2;
    tabactivityAdapter2 adapter3;
    GridView gv;
    HListView hv, hv2;
    ProgressBar pg;
    private ProgressBar pg1;
    /**
     * Copied from Fragment_Setting.flag when the screen is created.
     */
    public static String setFlage;
    public static String SongID;
    private String StAtUs;
    private Uri Download_Uri;
    private DownloadManager downloadManager;
    private Uri RingtonePath;
    private String ringtoneName;
    private InterstitialAd interstitial;
    private String SONGPATH;
    private String SONGNAME;
    /**
     * Both are copied from PlayerConstants in onCreate and sent as request parameters, dispType by
     * Tabes2 and categoryId by categoryGridView.
     */
    String dispType, categoryId;
    private Button btn_favourites, btn_recommandationlist;
    /* ================== In App variables ====================== */
    InAppPurchase inapp;
    private IabHelper inappBillingHelper;
    private boolean isPause = false;

    IabHelper mHelper;

    static final String TAG = "INAPPTESTING";

    /**
     * The initial value is replaced in onCreate by playerActivity.selectSongID.
     */
    private String selectsongID = "gauri";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_streaming_category);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // This logging policy is only a first step: on SDK levels above 9 the next block replaces
        // it with permitAll, so the network calls below are not reported there.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ActionBar actionBar;

        actionBar = getSupportActionBar();
        //Enabling Custom View and disabling Home Button
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        //Loads The Custom View in ActionBar Layout
        getSupportActionBar().setCustomView(R.layout.actionbar_layout);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        LinearLayout actionBarLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ImageView back = (ImageView) mToolbar.findViewById(R.id.back);
        ImageView search = (ImageView) mToolbar.findViewById(R.id.search);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setCustomView(actionBarLayout);
        gv = (GridView) findViewById(R.id.category);

        hv = (HListView) findViewById(R.id.tabes);

        hv2 = (HListView) findViewById(R.id.tabes2);

        mPager = (AutoScrollViewPager) findViewById(R.id.banner);

        // pg and pg1 refer to the same view; each loader shows it in onPreExecute and hides it in
        // onPostExecute, so its visibility reflects only the latest of those calls.
        pg = (ProgressBar) findViewById(R.id.progressBar1);
        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        setFlage = Fragment_Setting.flag;
        selectsongID = playerActivity.selectSongID;

        // appID is sent with every request below; the in-app item id is kept in a static field.
        appID = getResources().getString(R.string.app_id);
        SKU_INAPPITEM_ID = getResources().getString(R.string.inapp_id);

        // The search icon opens MainActivity.
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StreamingCategory.this, MainActivity.class);
                startActivity(intent);
            }
        });
        // Same routing as onBackPressed: the value "sub" in PlayerConstants.whereGO leads back to
        // subCategory, and any other value leads to MainActivity.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PlayerConstants.whereGO.equals("sub")) {
                    Intent i = new Intent(context, subCategory.class);
                    StreamingCategory.this.startActivity(i);
                } else {
                    Intent i = new Intent(context, MainActivity.class);
                    StreamingCategory.this.startActivity(i);
                }
            }
        });

        // getString returns null when no UserId was stored, and string concatenation then puts the
        // text "null" into each request body.
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        UserId = prefs.getString("UserId", null);
        PlayerConstants.userId = UserId;
        // The selection must be copied before the loaders start, because the adapters they create
        // read these fields when rows are bound.
        SELECTED_POSITION = PlayerConstants.tabposition;
        subSELECTED_POSITION = PlayerConstants.subtabposition;
        dispType = PlayerConstants.tabName;
        categoryId = PlayerConstants.categoryId;
        // The three loaders are independent; each fetches, parses and sets its own adapter, and
        // none waits for another.
        Tabes("");
        Tabes2("");
        categoryGridView("");
    }//end of OnCreate method..

    /**
     * Loads the landing data and fills the first tab row with the "dispType" value of each entry
     * in the "Category" array.
     */
    private void Tabes(String name) {
        new AsyncTask<String, Void, Bitmap>() {
            private ArrayList<String> arrayList;
            private HashMap<String, String> map;
            ArrayList<HashMap<String, String>> tabes = new ArrayList<HashMap<String, String>>();

            @Override
            protected void onPreExecute() {

                pg.setVisibility(View.VISIBLE);

            }

            @Override
            protected Bitmap doInBackground(String... url) {
                Bitmap bitmap = null;
                try {
                    // Keys and values are not quoted here; with appID 12 and UserId 5 the text
                    // sent is {appDevId:12,userId:5}.
                    serachresult = webservice.invokeHelloWorldWS("{appDevId:" + appID + ",userId:" + UserId + "}", "wsLandingDataNewUI", "json");
                } catch (Exception e) {
                }
                // If the call failed, serachresult still holds whatever was last written, possibly
                // by another loader; if it is null, toString throws and the catch leaves arrayList
                // empty, giving an empty tab row.
                try {

                    arrayList = new ArrayList<String>();

                    JSONObject j = new JSONObject(serachresult.toString());
                    JSONArray dataArray = j.getJSONArray("Category");
                    for (int i = 0; i < dataArray.length(); i++) {

                        map = new HashMap<String, String>();
                        JSONObject c = dataArray.getJSONObject(i);
                        // A missing "dispType" throws inside the loop, so entries before it are
                        // kept and the rest are dropped.
                        String categoryName = c.getString("dispType");
                        map.put("TAG_dispType", c.getString("dispType"));
                        tabes.add(map);
                        arrayList.add(categoryName);
                    }
                } catch (Exception e) {
                }

                // Always null; onPostExecute ignores the result and reads the task's own fields
                // instead.
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap msg1) {

                pg.setVisibility(View.INVISIBLE);

                // Runs on the UI thread, so the adapter can be attached here.
                adapter2 = new tabactivityAdapter(context, arrayList, tabes);
                hv.setAdapter(adapter2);

            }
        }.execute(null, null, null);

    }

    /**
     * Binds the list of display-type names to the first tab row; the maps passed as the third
     * argument are stored, but getView reads only the names.
     */
    public class tabactivityAdapter extends BaseAdapter {
        List<String> tabes;
        HashMap<String, String> resultp = new HashMap<String, String>();
        Context context;
        LayoutInflater inflater;
        ArrayList<HashMap<String, String>> data;

        public tabactivityAdapter(Context context, List<String> arrayList,
                                  ArrayList<HashMap<String, String>> arraylist) {
            this.context = context;
            data = arraylist;
            tabes = arrayList;
        }

        @Override
        public int getCount() {
            return tabes.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are identified only by position; neither this nor getItemId exposes the
            // underlying data.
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
            // Logs the array's type-and-hash text, not its contents.
            Log.d("stockArr", "" + stockArr);
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row view is inflated on every call and convertView is not reused.
            View itemView = inflater.inflate(R.layout.grid_tabfilter, parent,
                    false);

            final TextView flag = (TextView) itemView.findViewById(R.id.tv);
            flag.setBackgroundResource(R.drawable.dynamictab);
            String cat_name = tabes.get(position);
            // Capitalises only the first letter, so "rock" becomes "Rock"; names must be
            // non-empty, since substring(0, 1) throws on an empty string.
            String upperString = cat_name.substring(0, 1).toUpperCase() + cat_name.substring(1);
            flag.setText(upperString);
            hv.setSmoothScrollbarEnabled(true);

            // The scroll runs whenever the selected row is bound, so each rebind of that row
            // scrolls the list again.
            if (SELECTED_POSITION == position) {
                flag.setTextColor(getResources().getColor(R.color.selecttext));
                flag.setBackgroundColor(getResources().getColor(R.color.tabselect));
                // Positions 0 and 3 scroll with smoothScrollToPosition; any other selected
                // position scrolls to an offset of 120 from the left edge with a duration of 10.
                if (SELECTED_POSITION == 0) {
                    hv.smoothScrollToPosition(SELECTED_POSITION);
                } else if (SELECTED_POSITION == 3) {
                    hv.smoothScrollToPosition(SELECTED_POSITION);
                } else {
                    hv.smoothScrollToPositionFromLeft(SELECTED_POSITION, 120, 10);
                }

            } else {
                flag.setTextColor(getResources().getColor(R.color.unselecttext));
                flag.setBackgroundColor(getResources().getColor(R.color.transperent));

            }

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Only the shared PlayerConstants fields change here; the new subCategory
                    // screen reads them, while this screen's SELECTED_POSITION stays as it was.
                    PlayerConstants.tabposition = position;
                    PlayerConstants.tabName = tabes.get(position);
                    Intent go = new Intent(StreamingCategory.this.context, subCategory.class);
                    StreamingCategory.this.context.startActivity(go);
                }
            });
            return itemView;
        }

    }

    /**
     * Loads the categories for the current dispType and fills the second tab row with their names.
     */
    private void Tabes2(String name) {
        new AsyncTask<String, Void, Bitmap>() {
            private ArrayList<String> arrayList2;
            private HashMap<String, String> map;
            ArrayList<HashMap<String, String>> category2 = new ArrayList<HashMap<String, String>>();

            @Override
            protected void onPreExecute() {

                pg.setVisibility(View.VISIBLE);

            }

            @Override
            protected Bitmap doInBackground(String... url) {
                Bitmap bitmap = null;
                try {
                    // Unlike Tabes, this body quotes keys and values; with appID 12, UserId 5 and
                    // dispType audio it sends {"appDevId":"12","userId":"5","dispType":"audio"}.
                    serachresult = webservice.invokeHelloWorldWS("{\"appDevId\":\"" + appID + "\",\"userId\":\"" + UserId + "\",\"dispType\":\"" + dispType + "\"}", "wsTypeWiseCategoryDataNewUI", "json");
                    Log.d("serachresult", "" + serachresult);
                } catch (Exception e) {
                }
                try {

                    arrayList2 = new ArrayList<String>();

                    // Each entry must carry all five fields; getString throws on the first missing
                    // one, which stops the loop and keeps only the earlier entries.
                    JSONObject j = new JSONObject(serachresult.toString());
                    JSONArray dataArray = j.getJSONArray("Result");
                    for (int i = 0; i < dataArray.length(); i++) {

                        map = new HashMap<String, String>();
                        JSONObject c = dataArray.getJSONObject(i);
                        map.put("TAG_cat_name", c.getString("categoryName"));
                        map.put("TAG_cat_id", c.getString("categoryId"));
                        map.put("TAG_picturePath", c.getString("picturePath"));
                        map.put("TAG_preference", c.getString("preference"));
                        map.put("TAG_SubCategoryCount", c.getString("SubCategoryCount"));
                        category2.add(map);
                        // arrayList2 and category2 grow together, so index i in both refers to the
                        // same category.
                        arrayList2.add(c.getString("categoryName"));
                    }
                } catch (Exception e) {

                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap msg1) {

                pg.setVisibility(View.INVISIBLE);

                adapter3 = new tabactivityAdapter2(context, arrayList2, category2);
                hv2.setAdapter(adapter3);

            }
        }.execute(null, null, null);

    }

    /**
     * Same binding as tabactivityAdapter, but for the second row: it uses the secondgrid_tabfilter
     * layout and highlights subSELECTED_POSITION.
     */
    public class tabactivityAdapter2 extends BaseAdapter {
        List<String> tabes2;
        HashMap<String, String> resultp = new HashMap<String, String>();
        Context context;
        LayoutInflater inflater;
        ArrayList<HashMap<String, String>> data;

        public tabactivityAdapter2(Context context, List<String> arrayList2,
                                   ArrayList<HashMap<String, String>> arraylist) {
            this.context = context;
            data = arraylist;
            tabes2 = arrayList2;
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
            View itemView = inflater.inflate(R.layout.secondgrid_tabfilter, parent, false);

            final TextView flag = (TextView) itemView.findViewById(R.id.tv);
            flag.setBackgroundResource(R.drawable.dynamictab);
            String cat_name = tabes2.get(position);
            // The same capitalisation and non-empty precondition apply as in the first row.
            String upperString = cat_name.substring(0, 1).toUpperCase() + cat_name.substring(1);
            flag.setText(upperString);
            hv2.setSmoothScrollbarEnabled(true);

            if (subSELECTED_POSITION == position) {
                flag.setTextColor(getResources().getColor(R.color.selecttext));
                flag.setBackgroundColor(getResources().getColor(R.color.tabselect));
                if (subSELECTED_POSITION == 0) {
                    hv2.smoothScrollToPosition(subSELECTED_POSITION);
                } else if (subSELECTED_POSITION == 3) {
                    hv2.smoothScrollToPosition(subSELECTED_POSITION);
                } else {
                    hv2.smoothScrollToPositionFromLeft(subSELECTED_POSITION, 120, 10);
                }

            } else {
                flag.setTextColor(getResources().getColor(R.color.unselecttext));
                flag.setBackgroundColor(getResources().getColor(R.color.transperent));
            }
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A tap here writes the same fields as the first row, tabposition and tabName,
                    // taking this row's position and category name.
                    PlayerConstants.tabposition = position;
                    PlayerConstants.tabName = tabes2.get(position);
                    Intent go = new Intent(StreamingCategory.this.context, subCategory.class);
                    StreamingCategory.this.context.startActivity(go);
                }
            });
            return itemView;
        }
    }

    /**
     * Loads the songs for the current categoryId, fills the grid through liststreamingadapter, and
     * publishes the list of song paths.
     */
    private void categoryGridView(String name) {
        new AsyncTask<String, Void, Bitmap>() {

            private HashMap<String, String> map;
            ArrayList<HashMap<String, String>> category = new ArrayList<HashMap<String, String>>();
            private ArrayList<String> pictureList;

            @Override
            protected void onPreExecute() {

                pg.setVisibility(View.VISIBLE);

            }

            @Override
            protected Bitmap doInBackground(String... url) {
                Bitmap bitmap = null;
                try {
                    // With appID 12, UserId 5 and categoryId 3 the body is
                    // {"appDevId":"12","userId":"5","categoryId":"3"}.
                    serachresult = webservice.invokeHelloWorldWS("{\"appDevId\":\"" + appID + "\",\"userId\":\"" + UserId + "\",\"categoryId\":\"" + categoryId + "\"}", "wsCategoryDataNewUI", "json");
                    Log.d("serachresult", "" + serachresult);
                } catch (Exception e) {
                }
                try {
                    // Assigned before parsing starts, so pictureList is never null when
                    // onPostExecute runs, though it can be empty.
                    pictureList = new ArrayList<String>();
                    JSONObject j = new JSONObject(serachresult.toString());
                    JSONArray dataArray = j.getJSONArray("Result");
                    for (int i = 0; i < dataArray.length(); i++) {

                        map = new HashMap<String, String>();
                        JSONObject c = dataArray.getJSONObject(i);
                        map.put("TAG_songName", c.getString("songName"));
                        map.put("TAG_categoryName", c.getString("categoryName"));
                        map.put("TAG_picturePath", c.getString("picturePath"));
                        map.put("TAG_songPath", c.getString("songPath"));
                        map.put("TAG_lyricsImagePath", c.getString("lyricsImagePath"));
                        category.add(map);
                        // pictureList collects the songPath values in the same order as the
                        // category maps, so index i in both lists refers to the same song.
                        pictureList.add(c.getString("songPath"));
                    }
                } catch (Exception e) {
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap msg1) {

                pg.setVisibility(View.INVISIBLE);
                // Replaces the shared list on every load, so other screens reading statpictureList
                // see this category's song paths.
                PlayerConstants.statpictureList = pictureList;
                // The adapter reads the maps by the keys TAG_songName, TAG_categoryName,
                // TAG_picturePath, TAG_songPath and TAG_lyricsImagePath.
                adapter = new liststreamingadapter(context, category);
                gv.setAdapter(adapter);
            }
        }.execute(null, null, null);

    }

    /**
     * super.onBackPressed is not called, so this activity is not finished; the target screen is
     * started on top of it.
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
