/*
 * Fills each row of the offline song list from the MediaItem2 at its position, putting the title,
 * the artist and the formatted duration into the three text views of the given row layout. A
 * ViewHolder stored as the row's tag keeps the looked-up views, so a recycled row skips
 * findViewById.
 */
package com.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnetra.hindisadongs.R;
import com.torvelia.audioplayer.UtilFunctions;

import java.util.ArrayList;

/**
 * Rows of the offline song list: title, artist and duration of each saved song.
 */
public class CustomAdapter extends ArrayAdapter<MediaItem2> {
	ArrayList<MediaItem2> listOfSongs;
	LayoutInflater inflator;
	int resource;

	public CustomAdapter(Context context, int resource, ArrayList<MediaItem2> listOfSongs) {
		super(context, resource, listOfSongs);
		this.listOfSongs = listOfSongs;
		this.resource = resource;
		inflator = LayoutInflater.from(context);
	}

	/**
	 * Built once per inflated row and reused with it, so each row looks up its three views only
	 * once.
	 */
	private class ViewHolder {
		TextView textViewSongName, textViewArtist, textViewDuration;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflator.inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.textViewSongName = (TextView) convertView.findViewById(R.id.textViewSongName);
			holder.textViewArtist = (TextView) convertView.findViewById(R.id.textViewArtist);
			holder.textViewDuration = (TextView) convertView.findViewById(R.id.textViewDuration);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads from the same list given to the ArrayAdapter, so every position the list asks for
		// is inside it.
		MediaItem2 detail = listOfSongs.get(position);
		holder.textViewSongName.setText(detail.getTitle());
		holder.textViewArtist.setText(detail.getArtist());
		holder.textViewDuration.setText(UtilFunctions.getDuration(detail.getDuration()));
		return convertView;
	}
}
