/*
 * Shows one category's items and plays or opens the tapped one. onCreate resolves the category and
 * the tab, stores both in PlayerConstants, asks UtilFunctions for the category's songs for the
 * player, and starts categoryList, whose background task fetches wsCategoryDataNewUI and fills the
 * list through rowAdapter. parseSongs and rowAdapter are static and are also used by
 * RingtoneActivity, which passes a listener so the set button shows.
 */
package com.obnetra.hindisadongs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnetra.hindisadongs.BackToolbar;
import com.obnetra.hindisadongs.R;
import com.obnetra.hindisadongs.playerActivity;
import com.obnetra.hindisadongs.video_player;
import com.obnetra.hindisadongs.webservice;
import com.squareup.picasso.Picasso;
import com.torvelia.audioplayer.MediaItem;
import com.torvelia.audioplayer.PlayerConstants;
import com.torvelia.audioplayer.SongService;
import com.torvelia.audioplayer.UtilFunctions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The songs or videos of one category ("catid" or "categoryId", else PlayerConstants.categoryId).
 * Audio rows play through SongService and open the player; other rows open video_player.
 */
public class FragmentRecommandationActivity extends ActionBarActivity {

	public static final String MY_PREFS_NAME = "MyPrefsFile";
	public static String serachresult;
	private Context context;
	ListView lv;
	ProgressBar pg;
	private String appID, UserId, categoryId, subcatid;
	/**
	 * Row maps from parseSongs; list positions, playSong and the video extras all index into it.
	 */
	ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	/**
	 * The player's song list in row order, so a row position is also the index SongService plays.
	 */
	ArrayList<MediaItem> songs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_recommandation);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

		BackToolbar.setUp(this);

		lv = (ListView) findViewById(R.id.recommandation_list);
		pg = (ProgressBar) findViewById(R.id.progressBar1);
		appID = getResources().getString(R.string.app_id);
		UserId = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).getString("UserId", null);
		PlayerConstants.userId = UserId;

		// Audio sends "catid", Video and YoutubeCategory "categoryId"; video_player's
		// back sends neither.
		Intent intent = getIntent();
		categoryId = intent.getStringExtra("catid");
		if (categoryId == null) {
			categoryId = intent.getStringExtra("categoryId");
		}
		if (categoryId == null) {
			categoryId = PlayerConstants.categoryId;
		}
		subcatid = intent.getStringExtra("subcatid");
		// Without a "subcatid" extra, the tab stored in PlayerConstants decides whether rows play
		// as audio.
		if (subcatid == null) {
			subcatid = PlayerConstants.tabName;
		}
		// Written back so a later open without extras, such as video_player's back, finds the same
		// category and tab.
		PlayerConstants.categoryId = categoryId;
		PlayerConstants.subCatID = subcatid;

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the "Audio" tab plays in SongService; any other value is treated as video.
				if ("Audio".equals(subcatid)) {
					playSong(position);
				} else {
					// The song service is stopped before video_player opens; that screen gets the
					// tapped row's path, name and id plus the whole row list as a Serializable
					// extra.
					stopService(new Intent(context, SongService.class));
					Intent go = new Intent(context, video_player.class);
					go.putExtra("SongPath", data.get(position).get("TAG_songPath"));
					go.putExtra("SongName", data.get(position).get("TAG_songName"));
					go.putExtra("SongId", data.get(position).get("TAG_songId"));
					go.putExtra("HashmapVideo", data);
					startActivity(go);
				}
			}
		});

		// The player's list is this category's songs, in the order of the rows shown; its task
		// runs before the list's (AsyncTasks run one at a time), so it is full once rows show.
		PlayerConstants.currentclass = "rec";
		UtilFunctions.listOfSongs = new ArrayList<MediaItem>();
		songs = UtilFunctions.categorywiseSongs(categoryId, UserId);
		categoryList("");
	}

	private void playSong(int position) {
		// All statics are set before the service is started or signalled, because SongService
		// reads the list, index and URL from them.
		PlayerConstants.SONGS_LIST = songs;
		PlayerConstants.className = "rec";
		PlayerConstants.ringtoneclass = "rec";
		PlayerConstants.offline = "song";
		PlayerConstants.songName = data.get(position).get("TAG_songName");
		PlayerConstants.imagePath = data.get(position).get("TAG_picturePath");
		PlayerConstants.SongURL = data.get(position).get("TAG_songPath");
		PlayerConstants.songSelectedID = data.get(position).get("TAG_songId");
		PlayerConstants.SONG_PAUSED = false;
		PlayerConstants.SONG_NUMBER = position;
		// A running service gets a message on SONG_CHANGE_HANDLER to switch to SONG_NUMBER instead
		// of a second start.
		if (!UtilFunctions.isServiceRunning(SongService.class.getName(), context)) {
			startService(new Intent(context, SongService.class));
		} else {
			PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
		}
		// The player screen opens in both cases.
		startActivity(new Intent(context, playerActivity.class));
	}

	private void categoryList(String name) {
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
				// A failed request leaves serachresult as it was; parseSongs turns a null or
				// unparsable answer into an empty list, so the screen shows no rows instead of
				// crashing.
				data = parseSongs(serachresult);
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap msg) {
				pg.setVisibility(View.INVISIBLE);
				// No listener, so the set button stays hidden on this screen.
				lv.setAdapter(new rowAdapter(context, data, null));
			}
		}.execute(null, null, null);
	}

	/**
	 * The "Result" items of a wsCategoryDataNewUI answer; items before a broken one are kept.
	 */
	public static ArrayList<HashMap<String, String>> parseSongs(String result) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try {
			// A missing "Result" array throws, and the list is returned empty.
			JSONArray dataArray = new JSONObject(result).getJSONArray("Result");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject c = dataArray.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				// getString throws when songId, songName, songPath or picturePath is missing,
				// which ends the loop with the rows parsed so far; artistName and ringtonePath use
				// optString and become "" when absent.
				map.put("TAG_songId", c.getString("songId"));
				map.put("TAG_songName", c.getString("songName"));
				map.put("TAG_songPath", c.getString("songPath"));
				map.put("TAG_picturePath", c.getString("picturePath"));
				map.put("TAG_artistName", c.optString("artistName"));
				map.put("TAG_ringtone", c.optString("ringtonePath"));
				list.add(map);
			}
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Rows of picture, name and artist; with a listener, each row also shows its "set" button
	 * (tagged with the row's position).
	 */
	public static class rowAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<HashMap<String, String>> data;
		private View.OnClickListener setListener;

		public rowAdapter(Context context, ArrayList<HashMap<String, String>> data, View.OnClickListener setListener) {
			this.context = context;
			this.data = data;
			this.setListener = setListener;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since rows carry no other stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a new row is inflated; a recycled one is refilled below.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.row_browse_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.browse_title)).setText(data.get(position).get("TAG_songName"));
			((TextView) convertView.findViewById(R.id.browse_artist)).setText(data.get(position).get("TAG_artistName"));
			// The picture URL is trimmed of surrounding spaces before Picasso loads it into the
			// row's image.
			Picasso.with(context).load(data.get(position).get("TAG_picturePath").trim()).into((ImageView) convertView.findViewById(R.id.browse_image));
			ImageView set = (ImageView) convertView.findViewById(R.id.browse_set);
			// Visibility, tag and listener are reset on every call, so a recycled row never keeps
			// an earlier row's position or shows a button it should not.
			set.setVisibility(setListener == null ? View.GONE : View.VISIBLE);
			set.setTag(position);
			set.setOnClickListener(setListener);
			return convertView;
		}
	}
}
