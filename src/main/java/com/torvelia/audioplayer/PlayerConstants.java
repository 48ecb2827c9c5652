package com.torvelia.audioplayer;

import android.os.Handler;

import com.common.adapter.MediaItem2;

import java.util.ArrayList;

/**
 * Static playback state shared by the receiver, the controls and the screens. Every field lives
 * for the whole process and nothing here is synchronized.
 */
public class PlayerConstants {
	
	/**
	 * Handler to update UI timer, progress bar etc,.
	 */
	public static Handler SONG_CHANGE_HANDLER;
	
	/**
	 * Stays null until a screen or service assigns it.
	 */
	public static Handler PLAY_PAUSE_HANDLER;

	public static Handler PROGRESSBAR_HANDLER;
	
	/**
	 * All songs list
	 */
	public static ArrayList<MediaItem> SONGS_LIST = new ArrayList<MediaItem>();

	/**
	 * Current song number
	 */
	public static int SONG_NUMBER = 0;
	
	/**
	 * Is current playing song made to pause
	 */
	public static boolean SONG_PAUSED = true;
	
	/**
	 * Is song changed for UI update
	 */
	public static boolean SONG_CHANGED = false;
		
	public static String SongURL, catID, subCatID, webservice, categoryId, videosubtype, whereGO, songName, tabName;
	 
	public static String ringtoneclass, imagePath, className, currentclass;
	public static String userId;
	public static String looping;
	public static String StAtUs;
	
	public static String imgName;
	
	public static ArrayList<String> statpictureList = new ArrayList<String>();

	public static int tabposition;
	public static int subtabposition;

	public static String songSelectedID;

	public static ArrayList<MediaItem2> SONGS_LIST2 = new ArrayList<MediaItem2>();
	/**
	 * A string flag starting at "no", not a boolean.
	 */
	public static String offline ="no";
	public static int counterpause = 0;
}
