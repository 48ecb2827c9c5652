package com.torvelia.audioplayer;

import android.content.Context;

import com.obnetra.hindisadongs.Home_screen;
import com.obnetra.hindisadongs.activity.Fragment_About_Us;
import com.obnetra.hindisadongs.activity.Fragment_User_Favourite_Songs;
import com.obnetra.hindisadongs.activity.Fragment_notification;
import com.obnetra.hindisadongs.activity.MainActivity_Slider;
import com.obnetra.hindisadongs.playerActivity;

/**
 * Steers SongService through its handlers, then refreshes the screen that
 * PlayerConstants.className names. Does nothing to playback while the service is not running
 * (its handlers are null then).
 */
public class Controls {

	public static void playControl(Context context) {
		sendMessage("play");
		PlayerConstants.SONG_PAUSED = false;
		changeUI();
	}

	public static void pauseControl(Context context) {
		sendMessage("pause");
		PlayerConstants.SONG_PAUSED = true;
		changeUI();
	}

	/**
	 * After the last song comes the first, so SONG_NUMBER stays within the list.
	 */
	public static void nextControl(Context context) {
		int count = songCount();
		if (count <= 0 || PlayerConstants.SONG_CHANGE_HANDLER == null) {
			return;
		}
		PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER < count - 1 ? PlayerConstants.SONG_NUMBER + 1 : 0;
		changeSong();
	}

	/**
	 * Before the first song comes the last.
	 */
	public static void previousControl(Context context) {
		int count = songCount();
		if (count <= 0 || PlayerConstants.SONG_CHANGE_HANDLER == null) {
			return;
		}
		PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER > 0 && PlayerConstants.SONG_NUMBER < count ? PlayerConstants.SONG_NUMBER - 1 : count - 1;
		changeSong();
	}

	private static void changeSong() {
		PlayerConstants.SONG_PAUSED = false;
		PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
		changeUI();
	}

	private static int songCount() {
		if ("offline".equals(PlayerConstants.offline)) {
			return PlayerConstants.SONGS_LIST2.size();
		}
		return PlayerConstants.SONGS_LIST.size();
	}

	private static void sendMessage(String message) {
		if (PlayerConstants.PLAY_PAUSE_HANDLER != null) {
			PlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage(0, message));
		}
	}

	/**
	 * The screens keep their views in static fields; one that was never opened throws here,
	 * and there is nothing to refresh then.
	 */
	private static void changeUI() {
		String screen = PlayerConstants.className;
		try {
			if ("Home".equals(screen)) {
				Home_screen.changeUI();
			} else if ("player".equals(screen)) {
				playerActivity.changeUI();
			} else if ("offline".equals(screen)) {
				Fragment_About_Us.changeUI();
			} else if ("noti".equals(screen)) {
				Fragment_notification.changeUI();
			} else if ("abtus".equals(screen)) {
				MainActivity_Slider.changeUI();
			} else if ("Fav".equals(screen)) {
				Fragment_User_Favourite_Songs.changeUI();
			}
		} catch (Exception e) {
		}
	}
}
