/*
 * Stand-in for the device's MediaStore (its media provider as filled by the media scanner), for
 * running under Robolectric here, where the MediaStore is the host's and holds nothing. Tests and
 * the start register it for the authority "media". Queries list the rows the app inserted (a
 * ringtone it sets), then each file the app saved under ObnetraEntertainment/, with the columns
 * the media scanner gives a file (title = file name without extension, MIME type from the
 * extension). insert returns the new row's Uri and getType a row's MIME type. Nothing else.
 */
package com.obnetra.hindisadongs.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {

	static final String[] COLUMNS = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
			MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
			MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM,
			MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.DURATION,
			MediaStore.Audio.AudioColumns.COMPOSER };

	/** The inserted rows; row n has the _ID n + 1. */
	private final List<Object[]> inserted = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	/** The inserted rows, then the saved files; a selection "mime_type=?" keeps those of that type. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<Object[]> rows = new ArrayList<>(inserted);
		File[] files = new File(Environment.getExternalStorageDirectory(), "ObnetraEntertainment").listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				String name = file.getName();
				int dot = name.lastIndexOf('.');
				String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(dot < 0 ? "" : name.substring(dot + 1).toLowerCase());
				rows.add(new Object[] { rows.size() + 1, file.getAbsolutePath(), dot < 0 ? name : name.substring(0, dot), mime,
						file.length(), null, null, 0, 0, null });
			}
		}
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		for (Object[] row : rows) {
			if (MediaStore.MediaColumns.MIME_TYPE.concat("=?").equals(selection)
					&& (row[3] == null || !row[3].equals(selectionArgs[0]))) {
				continue;
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		long id = ContentUris.parseId(uri);
		return id < 1 || id > inserted.size() ? null : (String) inserted.get((int) id - 1)[3];
	}

	/** Adds a row of the given values, as the device's media provider does. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Object[] row = new Object[COLUMNS.length];
		for (int c = 1; c < COLUMNS.length; c++) {
			row[c] = values.get(COLUMNS[c]);
		}
		row[0] = inserted.size() + 1;
		inserted.add(row);
		return ContentUris.withAppendedId(uri, inserted.size());
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
