package com.obnetra.hindisadongs;

import static com.obnetra.hindisadongs.AudioPlaybackTest.SONG_MS;
import static com.obnetra.hindisadongs.AudioPlaybackTest.app;
import static com.obnetra.hindisadongs.AudioPlaybackTest.idle;
import static com.obnetra.hindisadongs.AudioPlaybackTest.path;
import static com.obnetra.hindisadongs.AudioPlaybackTest.playSong;
import static com.obnetra.hindisadongs.AudioPlaybackTest.playingPath;
import static com.obnetra.hindisadongs.AudioPlaybackTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.obnetra.hindisadongs.testsupport.StubService;
import com.obnetra.hindisadongs.testsupport.Wait;
import com.torvelia.audioplayer.PlayerConstants;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the player screen's favourite, rating, repeat, ringtone and save-offline controls. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

	@BeforeClass
	public static void stubService() {
		StubService.start();
	}

	@Before
	public void freshProcess() {
		new AudioPlaybackTest().freshProcess();
	}

	/** The song's "Favorite" and "Rating" as the service keeps them for this user. */
	static JSONObject kept(String songId) throws Exception {
		String answer = webservice.invokeHelloWorldWS("{userId:audio-user,songId:" + songId + ",bitRate:0}", "wsSongGetDataForUser", "json");
		return new JSONObject(answer).getJSONArray("Result").getJSONObject(0);
	}

	static boolean favourite(String songId) {
		try {
			return kept(songId).getBoolean("Favorite");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void likeAndUnlikeReachTheService() {
		playerActivity player = playSong(0);
		Wait.tasksDone();

		// The first tap follows the screen's own favourite state; each waits until the screen has taken in the service's answer.
		player.findViewById(R.id.iv_player_like).performClick();
		Wait.until(() -> favourite("1011") && playerActivity.result);
		player.findViewById(R.id.iv_player_like).performClick();
		Wait.until(() -> !favourite("1011") && !playerActivity.result);
		player.findViewById(R.id.iv_player_like).performClick();
		Wait.until(() -> favourite("1011"));
	}

	@Test
	public void ratingReachesTheService() {
		playerActivity player = playSong(1);

		((RatingBar) player.findViewById(R.id.ratingBar)).setRating(4);
		Wait.until(() -> {
			try {
				return kept("1012").getString("Rating").equals("4.0");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void repeatReplaysTheSongAndOffMovesOn() {
		playerActivity player = playSong(0);

		player.findViewById(R.id.iv_player_shuffle).performClick();
		assertEquals("Repeat ON", ShadowToast.getTextOfLatestToast());
		idle(SONG_MS + 500);
		assertEquals(0, PlayerConstants.SONG_NUMBER);
		assertEquals(path(0), playingPath());
		assertTrue(playing());

		player.findViewById(R.id.iv_player_shuffle).performClick();
		assertEquals("Repeat OFF", ShadowToast.getTextOfLatestToast());
		idle(SONG_MS);
		assertEquals(1, PlayerConstants.SONG_NUMBER);
		assertEquals(path(1), playingPath());
		assertTrue(playing());
	}

	@Test
	public void setAsRingtoneDownloadsAndSetsIt() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		playerActivity player = playSong(0);

		player.findViewById(R.id.iv_player_music).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals(1, shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
		assertTrue(Settings.System.getString(app().getContentResolver(), Settings.System.RINGTONE).contains("/audio/media/"));
	}

	@Test
	public void muteVolumeBarAndShareSteerTheMusicStream() {
		playerActivity player = playSong(0);
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);

		player.findViewById(R.id.iv_player_volume).performClick();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		player.findViewById(R.id.iv_player_volume).performClick();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		((SeekBar) player.findViewById(R.id.seekBar1)).setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		player.findViewById(R.id.iv_player_share).performClick();
		Intent share = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(player.getString(R.string.APP_LINK)));
	}
}
