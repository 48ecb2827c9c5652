/*
 * Static helpers for the audio player: a running-service check, two song lists, album-art bitmaps,
 * duration text and SDK-level checks. listOfSongs2 reads matching rows from the device media store
 * into a new list on each call. categorywiseSongs instead queries a web service on a background
 * thread and appends to the shared static listOfSongs, which callers already hold. The bitmap
 * loaders catch every Exception and Error and return null, so callers must handle a null bitmap.
 */
package com.torvelia.audioplayer;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.common.adapter.MediaItem2;
import com.obnetra.hindisadongs.R;
import com.obnetra.hindisadongs.SplashActivity;
import com.obnetra.hindisadongs.webservice;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilFunctions {

	static String LOG_CLASS = "UtilFunctions";

	public static ArrayList<MediaItem2> _listOfSongs2 = new ArrayList<MediaItem2>();

	public static boolean isServiceRunning(String serviceClassName, Context context)
	{
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so no match is missed because of a
		// size cap.
		final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

		boolean isServiceFound = false;

		// The loop has no early exit and checks all services; the result is true if any class name
		// matches exactly.
		for(int i = 0; i < services.size(); i++) {
            if(serviceClassName.equals(services.get(i).service.getClassName())){
				isServiceFound = true;
			}
		}

		return isServiceFound;
	}

	public static ArrayList<MediaItem2> listOfSongs2(Context context) {
		ArrayList<MediaItem2> listOfSongs2 = new ArrayList<MediaItem2>();
		Cursor c = null;
		try
		{
			String path = "" + new File(Environment.getExternalStorageDirectory()
					.toString() + "/ObnetraEntertainment/");

			Log.d("Files", "Path: " + path);
			MediaItem2 songData2;
			// Queries the general external Files table and keeps only rows whose MIME_TYPE equals
			// the type mapped from the "html" extension.
			Uri         collection   = MediaStore.Files.getContentUri("external");
			String      mimeType     = MimeTypeMap.getSingleton().getMimeTypeFromExtension( "html" );
			String      selection    = MediaStore.Files.FileColumns.MIME_TYPE + "=?";
			String[]    selectionArgsPdf = new String[]{ mimeType };

			c = context.getContentResolver().query(collection, null,  selection , selectionArgsPdf , null);

			// Each audio column is read by name; a column missing from the row throws, and the
			// catch then returns the songs collected so far.
			while(c.moveToNext()){
				songData2 = new MediaItem2();
				String sTitle = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)); 
				// Only the app's own saved songs carry this user-specific title prefix
				if (sTitle.contains(SplashActivity.uniqUserId+"comshemaroohindisadsongs-"))
				{
					String sArtist  = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
					String sAlbum   = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
					long   lDuration =  c.getLong(c.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
					String sData    = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
					long   lAlbumId =  c.getLong(c.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
					String sComposer = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.COMPOSER));

					// Removes the prefix so only the song's own title is shown, e.g. a title of
					// prefix + "Song" becomes "Song".
					sTitle = sTitle.replace(SplashActivity.uniqUserId+"comshemaroohindisadsongs-", "");

					songData2.setTitle(sTitle);
					songData2.setAlbum(sAlbum);
					songData2.setArtist(sArtist);
					songData2.setDuration(lDuration);
					songData2.setPath(sData);
					songData2.setAlbumId(lAlbumId);
					songData2.setComposer(sComposer);
					listOfSongs2.add(songData2);
				}
			}
			c.close();
			Log.d("SIZE", "SIZE: "+listOfSongs2.size());
		}catch(Exception e){
			// The cursor is closed on both the normal and the failure path.
			if (c != null) c.close();
		}
		return listOfSongs2;
	}

	public static ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();

	/**
	 * Returns the shared static list at once. The background task appends to that same list later
	 * (not to a list the field holds by then) and never clears it, so repeated calls add up.
	 */
	public static ArrayList<MediaItem> categorywiseSongs(final String catif, final String userid) {
		final ArrayList<MediaItem> songs = listOfSongs;

		new AsyncTask<String, Void, Bitmap>() {
			private String appID;
			private ArrayList<HashMap<String, String>> al_smiles_list;

			private String serachresult;
			private String setFlage;
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Bitmap doInBackground(String... url) {
				Bitmap b = null;
				al_smiles_list = new ArrayList<>();

				// Favourites and categories use different web-service methods and request formats;
				// currentclass picks one on each run.
				if(PlayerConstants.currentclass.equals("Fav"))
				{
					try {

						String jsonformatorder = "{appDevId:1000,userId:" + userid+",bitRate:0}";

						// On failure serachresult stays null, so the parsing block below throws,
						// the exception is caught and no songs are added.
						serachresult = webservice.invokeHelloWorldWS(jsonformatorder, "wsUserFavouriteList", "json");

					} catch (Exception e) {
					}
				}
				else
				{

					try {

						String jsonformatorder = "{\"categoryId\":\"" + catif + "\",\"bitRate\":\"0\",\"userId\":\"" + userid + "\"" + "," + "\"appDevId\":\"1000\"}";


						serachresult = webservice.invokeHelloWorldWS(jsonformatorder, "wsCategoryDataNewUI", "json");


					} catch (Exception e) {
					}
				}
				try {

					MediaItem songData;
					JSONArray aryJsonResponce;
					JSONObject finalResponce, c;

					finalResponce = new JSONObject(serachresult.toString());
					aryJsonResponce = finalResponce
							.getJSONArray("Result");

					// Every kept entry is appended to the list captured at call time, without
					// removing earlier entries.
					for (int i = 0; i < aryJsonResponce.length(); i++) {
						songData = new MediaItem();
						c = aryJsonResponce.getJSONObject(i);
						// The favourites screen lists (and numbers) only its Audio entries.
						if (PlayerConstants.currentclass.equals("Fav") && !c.optString("lyristName").equals("Audio")) continue;

						String name = c.getString("songName");
						String id = c.getString("songId");
						String ringtonePath = c.getString("ringtonePath");
						String downloadpath = c.getString("songPath");

						String artistName = c.getString("artistName");
						// Album, duration and album id are fixed values rather than fields of the
						// response.
						String album = "obnetra";
						long sDuration = Long.parseLong("5666");
						// The path is set from songPath, the same field used for the download
						// path.
						String songId = c.getString("songPath");
						long albumID = Long.parseLong("11");
						String sComposer = c.getString("artistName");

						String imagpath = c.getString("picturePath");


						songData.setid(id);
						songData.setRingtonePath(ringtonePath);
						songData.setDownloadpath(downloadpath);
						songData.setTitle(name);
						songData.setAlbum(album);
						songData.setArtist(artistName);
						songData.setDuration(sDuration);
						songData.setPath(songId);
						songData.setAlbumId(albumID);
						songData.setComposer(sComposer);
						songData.setImagpath(imagpath);
						songs.add(songData);
					}
				}
				catch (Exception e)
				{
				}

				// The task always yields null; its only effect is filling the list.
				return b;
			}
			@Override
			protected void onPostExecute(Bitmap msg1) {
			}
		}.execute(null, null, null);

		return songs;

	}

	/**
	 * Album art is read through a content URI built by appending album_id to the album-art base
	 * URI; no art, a bad id, a null id or a decode error all return null.
	 */
	public static Bitmap getAlbumart(Context context, Long album_id )
	{
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();

		try
		{

			final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

			Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

			ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri,"r");

			if (pfd!=null)
			{
				FileDescriptor fd = pfd.getFileDescriptor();

				bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
				// The descriptor is closed only after decoding, since the bitmap is read from it.
				pfd.close();
			}
		}

		catch(Error ee){}
		catch(Exception e) {}
		return bm;
	}

	public static Bitmap getDefaultAlbumArt(Context context)
	{
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();

		try
		{
			// Falls back to the app icon drawable; null if decoding fails.
			bm = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.app_icon, options);

		} catch (Error ee) {
		} catch (Exception e) {
		}

		return bm;
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds, padding minutes and seconds to two
	 * digits but not hours. Example: 3725000 gives 1 h, 62 % 60 = 2 min, 3725 % 60 = 5 s, so
	 * "1:02:05"; 75000 gives "01:15", with the hour part left out when it is zero.
	 */
	public static String getDuration(long milliseconds) {

		long sec = (milliseconds / 1000) % 60;
		long min = (milliseconds / (60 * 1000)) % 60;
		long hour = milliseconds / (60 * 60 * 1000);

		String s = (sec < 10) ? "0" + sec : "" + sec;
		String m = (min < 10) ? "0" + min : "" + min;
		String h = "" + hour;

		String time = "";

		if (hour > 0) {
			time = h + ":" + m + ":" + s;
		} else {
			time = m + ":" + s;
		}

		return time;
	}

	public static boolean currentVersionSupportBigNotification() {
		final int sdkVersion = Build.VERSION.SDK_INT;
		// Big notifications are treated as supported from Jelly Bean (API 16) up.
		if(sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			return true;
		}
		return false;
	}

	public static boolean currentVersionSupportLockScreenControls() {
		final int sdkVersion = Build.VERSION.SDK_INT;
		// Lock-screen controls are treated as supported from Ice Cream Sandwich (API 14) up.
		if(sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return true;
		}
		return false;
	}
	}
