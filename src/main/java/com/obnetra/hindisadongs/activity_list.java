/*
 * Fetches the wallpapers of the category in PlayerConstants.categoryId from the
 * wsCategoryDataNewUI web call and shows them in a grid. onCreate reads the app id from resources
 * and the UserId saved in MyPrefsFile, then runs one AsyncTask. The call and the JSON parsing run
 * on a background thread. onPostExecute, on the main thread, publishes the song paths to
 * PlayerConstants.statpictureList and sets a listWallpaperAdapter on the grid. The grid rows and
 * statpictureList are filled in the same loop, so their indexes match.
 */
package com.obnetra.hindisadongs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.torvelia.audioplayer.PlayerConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The wallpapers of PlayerConstants.categoryId in a grid; a tap opens image_player.
 */
public class activity_list extends ActionBarActivity {

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    public static String serachresult;
    private Context context;
    GridView gv;
    ProgressBar pg;
    private String appID, UserId, categoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_wallpaper_list);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        BackToolbar.setUp(this);

        gv = (GridView) findViewById(R.id.wallpaper_grid);
        pg = (ProgressBar) findViewById(R.id.progressBar1);
        appID = getResources().getString(R.string.app_id);
        // UserId is null when the preference was never written, and the string concatenation below
        // then sends the text null.
        UserId = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).getString("UserId", null);
        // Read once here, so a later change to PlayerConstants.categoryId does not affect this
        // screen's request.
        categoryId = PlayerConstants.categoryId;

        new AsyncTask<String, Void, Bitmap>() {
            ArrayList<HashMap<String, String>> category = new ArrayList<HashMap<String, String>>();
            ArrayList<String> pictureList = new ArrayList<String>();

            @Override
            protected void onPreExecute() {
                pg.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... url) {
                // Any failure, in the call or in the parsing, is caught and ends the loop. The
                // grid then shows only the rows parsed before it, or nothing.
                try {
                    // The request body is a JSON object built by hand with appDevId, userId and
                    // categoryId. The raw reply is also kept in the static serachresult.
                    serachresult = webservice.invokeHelloWorldWS("{\"appDevId\":\"" + appID + "\",\"userId\":\"" + UserId + "\",\"categoryId\":\"" + categoryId + "\"}", "wsCategoryDataNewUI", "json");
                    JSONArray dataArray = new JSONObject(serachresult.toString()).getJSONArray("Result");
                    for (int i = 0; i < dataArray.length(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        JSONObject c = dataArray.getJSONObject(i);
                        map.put("TAG_songName", c.getString("songName"));
                        map.put("TAG_picturePath", c.getString("picturePath"));
                        // Row i of the grid and index i of statpictureList are the same wallpaper.
                        category.add(map);
                        pictureList.add(c.getString("songPath"));
                    }
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap msg) {
                pg.setVisibility(View.INVISIBLE);
                // Set before the adapter, so image_player, opened from a tap on this grid, reads
                // the paths of this grid.
                PlayerConstants.statpictureList = pictureList;
                gv.setAdapter(new listWallpaperAdapter(context, category));
            }
        }.execute(null, null, null);
    }
}
