package com.obnetra.hindisadongs;

import android.media.MediaPlayer;

/**
 * Holds the one MediaPlayer that SongService plays songs with, so that other screens (the video
 * player) can stop the music.
 */
public class MyMediaPlayer {

	private static MyMediaPlayer instance;

	public MediaPlayer player;

	public static synchronized MyMediaPlayer getInstance() {
		if (instance == null) {
			instance = new MyMediaPlayer();
		}
		return instance;
	}

	/**
	 * Stops and releases the player; SongService makes a new one when it plays again.
	 */
	public void stopMusic() {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
			}
			player.release();
			player = null;
		}
	}
}
