/*
 * Stand-in for the device's MediaStore (its media provider as filled by the media scanner), for
 * running under Robolectric here, where the MediaStore is the host's and holds nothing. Tests and
 * the start register it for the authority "media". It only answers queries: each file the app
 * saved under ObnetraEntertainment/ is one row, with the columns the media scanner gives a file
 * (title = file name without extension, MIME type from the extension). Nothing else.
 */
package com.obnetra.hindisadongs.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Arrays;

public class MediaStoreStandIn extends ContentProvider {

	static final String[] COLUMNS = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
			MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
			MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM,
			MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.DURATION,
			MediaStore.Audio.AudioColumns.COMPOSER };

	@Override
	public boolean onCreate() {
		return true;
	}

	/** The saved files; a selection "mime_type=?" keeps those of that type. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		File[] files = new File(Environment.getExternalStorageDirectory(), "ObnetraEntertainment").listFiles();
		if (files == null) {
			return cursor;
		}
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			int dot = name.lastIndexOf('.');
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(dot < 0 ? "" : name.substring(dot + 1).toLowerCase());
			if (MediaStore.MediaColumns.MIME_TYPE.concat("=?").equals(selection)
					&& (mime == null || !mime.equals(selectionArgs[0]))) {
				continue;
			}
			cursor.addRow(new Object[] { i + 1, files[i].getAbsolutePath(), dot < 0 ? name : name.substring(0, dot), mime,
					files[i].length(), null, null, 0, 0, null });
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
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
