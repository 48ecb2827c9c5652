/*
 * Lists the ringtones of one category and lets the user play them or set one as the phone's
 * ringtone. onCreate fetches the category from the wsCategoryDataNewUI service on a background
 * task, parses the answer with FragmentRecommandationActivity.parseSongs into data, and shows it
 * with that class's rowAdapter, with the set button on. A row tap hands the whole list to
 * SongService through PlayerConstants; the set button asks for confirmation, then downloads the
 * file and registers it as the default ringtone.
 */
package com.obnetra.hindisadongs;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obnetra.hindisadongs.activity.FragmentRecommandationActivity;
import com.torvelia.audioplayer.MediaItem;
import com.torvelia.audioplayer.PlayerConstants;
import com.torvelia.audioplayer.SongService;
import com.torvelia.audioplayer.UtilFunctions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ringtones of the "catid" category: a tap plays one through SongService, its button sets it
 * as the phone's ringtone.
 */
public class RingtoneActivity extends ActionBarActivity {

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    public static String serachresult;
    private Context context;
    ListView lv;
    ProgressBar pg;
    /**
     * UserId is the "UserId" preference; categoryId comes from the intent or else from
     * PlayerConstants.
     */
    private String appID, UserId, categoryId, ringtoneName;
    /**
     * RingtonePath and ringtoneName are filled by the dialog's Yes button just before
     * SetdownloadRingtone reads them.
     */
    private Uri RingtonePath;
    /**
     * Rows keyed TAG_songId, TAG_songName, TAG_ringtone and so on, as parseSongs builds them;
     * replaced whole when the request ends, and the list, playRingtone and confirmRingtone all
     * index into it by position.
     */
    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_ringtone);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        BackToolbar.setUp(this);

        lv = (ListView) findViewById(R.id.ringtone_list);
        pg = (ProgressBar) findViewById(R.id.progressBar1);
        appID = getResources().getString(R.string.app_id);
        UserId = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).getString("UserId", null);
        categoryId = getIntent().getStringExtra("catid");
        // Without a "catid" extra, the last category stored in PlayerConstants is shown.
        if (categoryId == null) {
            categoryId = PlayerConstants.categoryId;
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playRingtone(position);
            }
        });

        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                pg.setVisibility(View.VISIBLE);
            }

            @Override
            protected Bitmap doInBackground(String... url) {
                try {
                    serachresult = webservice.invokeHelloWorldWS("{\"appDevId\":\"" + appID + "\",\"userId\":\"" + UserId + "\",\"categoryId\":\"" + categoryId + "\"}", "wsCategoryDataNewUI", "json");
                } catch (Exception e) {
                }
                // parseSongs catches every parse error, so a null or malformed answer gives an
                // empty or partial list, and the screen then shows fewer or no rows.
                data = FragmentRecommandationActivity.parseSongs(serachresult);
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap msg) {
                pg.setVisibility(View.INVISIBLE);
                // Passing a listener makes rowAdapter show each row's set button; the button's tag
                // is the row position, which confirmRingtone uses to pick the row.
                lv.setAdapter(new FragmentRecommandationActivity.rowAdapter(context, data, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmRingtone((Integer) v.getTag());
                    }
                }));
            }
        }.execute(null, null, null);
    }

    /**
     * The list played is this category's ringtones; "ringtoneclass" keeps the now-playing bars
     * from opening the song player.
     */
    private void playRingtone(int position) {
        // One MediaItem per row, in row order, so SONG_NUMBER = position points at the tapped
        // ringtone; the ringtone URL serves as both play path and ringtone path.
        ArrayList<MediaItem> ringtones = new ArrayList<MediaItem>();
        for (HashMap<String, String> row : data) {
            MediaItem item = new MediaItem();
            item.setid(row.get("TAG_songId"));
            item.setTitle(row.get("TAG_songName"));
            item.setArtist(row.get("TAG_artistName"));
            item.setPath(row.get("TAG_ringtone"));
            item.setRingtonePath(row.get("TAG_ringtone"));
            item.setImagpath(row.get("TAG_picturePath"));
            ringtones.add(item);
        }
        // The statics are set before the service is started or signalled, since SongService takes
        // the list and index from them.
        PlayerConstants.SONGS_LIST = ringtones;
        PlayerConstants.ringtoneclass = "ringtoneclass";
        PlayerConstants.className = "ringtone";
        PlayerConstants.offline = "song";
        PlayerConstants.SongURL = data.get(position).get("TAG_ringtone");
        PlayerConstants.SONG_PAUSED = false;
        PlayerConstants.SONG_NUMBER = position;
        // A service that is already running is told to switch songs through SONG_CHANGE_HANDLER
        // instead of being started again.
        if (!UtilFunctions.isServiceRunning(SongService.class.getName(), context)) {
            startService(new Intent(context, SongService.class));
        } else {
            PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
        }
    }

    private void confirmRingtone(final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Set Ringtone");
        alertDialogBuilder.setMessage("Would you like to set this song as a ringtone ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The URI and name come from the row at the tapped position, read when Yes
                        // is pressed.
                        RingtonePath = Uri.parse(data.get(position).get("TAG_ringtone"));
                        ringtoneName = data.get(position).get("TAG_songName");
                        SetdownloadRingtone();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.create().show();
    }

    /**
     * As the player screen does: the ringtone is downloaded into Downloads as name.wav and
     * entered as the default ringtone (by name: from API 29 the MediaStore places the file itself).
     */
    private void SetdownloadRingtone() {
        // The target file in Downloads is named after the song, so two ringtones with the same
        // name map to one file.
        File sb = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ringtoneName + ".wav");
        // When that file exists the method ends with a toast, and nothing is downloaded or set as
        // the ringtone.
        if (sb.exists()) {
            Toast.makeText(getApplicationContext(), " This Ringtone is Already Downloaded....", Toast.LENGTH_LONG).show();
            return;
        }
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(RingtonePath);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle("Ringtone Download");
        request.setDescription("Android Data download using DownloadManager.");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, ringtoneName + ".wav");
        // enqueue returns at once; DownloadManager fetches the file in the background.
        downloadManager.enqueue(request);

        // The MediaStore row is inserted right after enqueueing, with IS_RINGTONE set so the
        // system lists it among ringtones.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, sb.getName());
        values.put(MediaStore.MediaColumns.TITLE, ringtoneName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        // getContentUriForPath picks the external or internal audio table from the file path; the
        // new row's URI is then made the default ringtone.
        Uri newUri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(sb.getAbsolutePath()), values);
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
        Toast.makeText(getApplicationContext(), " This Ringtone is Set....", Toast.LENGTH_LONG).show();
    }
}
