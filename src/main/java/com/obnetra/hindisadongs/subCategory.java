/*
 * Shows the landing tabs (display types) in a horizontal row, with a grid below of the categories
 * of the selected type. onCreate takes the selected tab from PlayerConstants.tabposition and
 * tabName and starts two independent AsyncTasks. Tabes loads the tab names from
 * wsLandingDataNewUI. categoryGridView loads that type's categories from
 * wsTypeWiseCategoryDataNewUI. A tab tap writes the new tab back to PlayerConstants, moves the
 * highlight and runs categoryGridView again with the new dispType. Back opens MainActivity with
 * whereGO set to home.
 */
package com.obnetra.hindisadongs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnetra.hindisadongs.activity.MainActivity;
import com.torvelia.audioplayer.PlayerConstants;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The categories of one type (PlayerConstants.tabName) under the landing tab row. A category
 * opens its screen through categoryGridViewAdapter.
 */
public class subCategory extends ActionBarActivity {

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Static, so it keeps the highlighted tab index across instances. The value -1 highlights no
     * tab until onCreate copies PlayerConstants.tabposition into it.
     */
    private static int SELECTED_POSITION = -1;
    public static String serachresult;
    private Context context;
    private Toolbar mToolbar;
    GridView gv;
    HListView hv;
    ProgressBar pg;
    private String appID;
    private String UserId;
    /**
     * The type whose categories categoryGridView requests. Each tab tap replaces it.
     */
    String dispType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_sub_category);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar_layout);
        ImageView back = (ImageView) mToolbar.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        gv = (GridView) findViewById(R.id.sub_category_grid);
        hv = (HListView) findViewById(R.id.tabes);
        pg = (ProgressBar) findViewById(R.id.progressBar1);

        appID = getResources().getString(R.string.app_id);
        UserId = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).getString("UserId", null);
        // Shares the user id with other screens through PlayerConstants.
        PlayerConstants.userId = UserId;
        // StreamingCategory and YoutubeCategory come back here while whereGO is "sub".
        PlayerConstants.whereGO = "sub";
        SELECTED_POSITION = PlayerConstants.tabposition;
        dispType = PlayerConstants.tabName;

        // The two loads run independently. Each one shows the shared progress bar when it starts
        // and hides it when it finishes.
        Tabes("");
        categoryGridView("");
    }

    /**
     * Fills the tab row with the dispType of each entry in the reply's Category array, in server
     * order. Tab index i is therefore the position that PlayerConstants.tabposition refers to.
     */
    private void Tabes(String name) {
        new AsyncTask<String, Void, Bitmap>() {
            private ArrayList<String> arrayList = new ArrayList<String>();

            @Override
            protected void onPreExecute() {
                pg.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... url) {
                try {
                    // Any failure is caught below, and the row keeps the names read before it.
                    serachresult = webservice.invokeHelloWorldWS("{appDevId:" + appID + ",userId:" + UserId + "}", "wsLandingDataNewUI", "json");
                    JSONArray dataArray = new JSONObject(serachresult.toString()).getJSONArray("Category");
                    for (int i = 0; i < dataArray.length(); i++) {
                        arrayList.add(dataArray.getJSONObject(i).getString("dispType"));
                    }
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap msg) {
                pg.setVisibility(View.INVISIBLE);
                // Set even after a failed load, so the row can be empty.
                hv.setAdapter(new tabactivityAdapter(arrayList));
            }
        }.execute(null, null, null);
    }

    /**
     * The tab row; the tab of SELECTED_POSITION is highlighted and a tap shows that tab's
     * categories in place.
     */
    public class tabactivityAdapter extends BaseAdapter {
        List<String> tabes;

        public tabactivityAdapter(List<String> tabes) {
            this.tabes = tabes;
        }

        @Override
        public int getCount() {
            return tabes.size();
        }

        @Override
        public Object getItem(int position) {
            return tabes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.grid_tabfilter, parent, false);
            TextView flag = (TextView) itemView.findViewById(R.id.tv);
            String cat_name = tabes.get(position);
            // Capitalises the first letter for display only; the stored name stays as sent. For
            // example, "audio" shows as "Audio". An empty name throws, because substring(0, 1)
            // needs one character.
            flag.setText(cat_name.substring(0, 1).toUpperCase() + cat_name.substring(1));
            // Only the tab at SELECTED_POSITION gets the selected colours. With -1, or an index
            // past the list, no tab is highlighted.
            if (SELECTED_POSITION == position) {
                flag.setTextColor(getResources().getColor(R.color.selecttext));
                flag.setBackgroundColor(getResources().getColor(R.color.tabselect));
            } else {
                flag.setTextColor(getResources().getColor(R.color.unselecttext));
                flag.setBackgroundColor(getResources().getColor(R.color.transperent));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved in PlayerConstants so that a later subCategory opens on this same tab.
                    PlayerConstants.tabposition = position;
                    PlayerConstants.tabName = tabes.get(position);
                    SELECTED_POSITION = position;
                    dispType = tabes.get(position);
                    // Redraws the row so the highlight moves, then reloads the grid for the new
                    // dispType.
                    notifyDataSetChanged();
                    categoryGridView("");
                }
            });
            return itemView;
        }
    }

    /**
     * Requests the categories of the current dispType and shows them through a
     * categoryGridViewAdapter. Each row map holds the name, id, picture, display type, details and
     * the tab index.
     */
    private void categoryGridView(String name) {
        new AsyncTask<String, Void, Bitmap>() {
            ArrayList<HashMap<String, String>> category = new ArrayList<HashMap<String, String>>();

            @Override
            protected void onPreExecute() {
                pg.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... url) {
                try {
                    serachresult = webservice.invokeHelloWorldWS("{\"appDevId\":\"" + appID + "\",\"userId\":\"" + UserId + "\",\"dispType\":\"" + dispType + "\"}", "wsTypeWiseCategoryDataNewUI", "json");
                    JSONArray dataArray = new JSONObject(serachresult.toString()).getJSONArray("Result");
                    for (int i = 0; i < dataArray.length(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        JSONObject c = dataArray.getJSONObject(i);
                        map.put("TAG_cat_name", c.getString("categoryName"));
                        map.put("TAG_cat_id", c.getString("categoryId"));
                        map.put("TAG_picturePath", c.getString("picturePath"));
                        // A category without its own dispType takes the tab's dispType. A missing
                        // categoryDetails becomes an empty string.
                        map.put("TAG_dispType", c.optString("dispType", dispType));
                        map.put("TAG_categoryDetails", c.optString("categoryDetails"));
                        // The tab index is stored as text and is taken when each row is parsed, so
                        // a tap during the load can change it for later rows.
                        map.put("TAG_bckpos", "" + SELECTED_POSITION);
                        category.add(map);
                    }
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap msg) {
                pg.setVisibility(View.INVISIBLE);
                gv.setAdapter(new categoryGridViewAdapter(context, category));
            }
        }.execute(null, null, null);
    }

    @Override
    public void onBackPressed() {
        // Back does not take the default route of finishing this screen. It marks the return as
        // home and starts MainActivity.
        PlayerConstants.whereGO = "home";
        Intent i = new Intent(context, MainActivity.class);
        startActivity(i);
    }
}
