package com.obnetra.hindisadongs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvelia.audioplayer.SongService;
import com.torvelia.audioplayer.UtilFunctions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays the video of the SongPath extra in a VideoView, shows the SongName extra and lists the
 * other videos of the HashmapVideo extra (sent by YoutubeCategory); a row switches to that video.
 */
public class youtubevideo_player extends ActionBarActivity {

	private VideoView videoview;
	private TextView videoname;
	private ListView lv;
	private ArrayList<HashMap<String, String>> videos;
	private ArrayList<HashMap<String, String>> others = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtubevideo_player_layout);

		videoview = (VideoView) findViewById(R.id.yt_video);
		videoname = (TextView) findViewById(R.id.yt_video_name);
		lv = (ListView) findViewById(R.id.yt_video_list);

		// Stops the song service and the shared music player so no song plays over the video, as video_player does.
		if (UtilFunctions.isServiceRunning(SongService.class.getName(), getApplicationContext())) {
			stopService(new Intent(getApplicationContext(), SongService.class));
		}
		if (MyMediaPlayer.getInstance().player != null) {
			MyMediaPlayer.getInstance().stopMusic();
		}

		videos = (ArrayList<HashMap<String, String>>) getIntent()
				.getSerializableExtra("HashmapVideo");

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> row = others.get(position);
				play(row.get("TAG_songPath"), row.get("TAG_songName"));
			}
		});

		play(getIntent().getStringExtra("SongPath"), getIntent().getStringExtra("SongName"));
	}

	private void play(String path, String name) {
		videoname.setText(name);
		if (path != null) {
			videoview.setVideoURI(Uri.parse(path));
			videoview.start();
		}

		// Lists every video of the category but the one now playing.
		others.clear();
		ArrayList<String> names = new ArrayList<String>();
		if (videos != null) {
			for (HashMap<String, String> row : videos) {
				if (!String.valueOf(row.get("TAG_songPath")).equals(path)) {
					others.add(row);
					names.add(row.get("TAG_songName"));
				}
			}
		}
		lv.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}
}
