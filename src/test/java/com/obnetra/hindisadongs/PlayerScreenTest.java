/*
 * Drives the song player's controls under Robolectric and checks each where its effect lands. The
 * like button and rating bar are checked through what the web service keeps for the song. Repeat
 * is checked through the song that plays once the current one ends. The ringtone and save buttons
 * are checked through permissions, dialogs, DownloadManager and Settings, and mute, volume and
 * share through AudioManager and the started intent. StubService starts once for the class, and
 * each test first runs AudioPlaybackTest's freshProcess, then opens a song with playSong. Service
 * calls finish off the main thread, so results are polled with Wait.until or awaited with
 * Wait.tasksDone.
 */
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.obnetra.hindisadongs.testsupport.StubService;
import com.obnetra.hindisadongs.testsupport.Wait;
import com.torvelia.audioplayer.PlayerConstants;


import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The player screen's favourite, rating, repeat, ringtone and save-offline controls. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

	@BeforeClass
	public static void stubService() {
		// Started once for the whole class: both the screen's calls and kept below talk to this
		// service.
		StubService.start();
	}

	@Before
	public void freshProcess() {
		// Reuses AudioPlaybackTest's per-test setup, so each test here starts from the same player
		// state as the playback tests.
		new AudioPlaybackTest().freshProcess();
	}

	/** The song's "Favorite" and "Rating" as the service keeps them for this user. */
	static JSONObject kept(String songId) throws Exception {
		// Asks for the song's data as the user audio-user with bitRate 0; the answer's Result
		// array holds the song's object, and only the first entry is read.
		String answer = webservice.invokeHelloWorldWS("{userId:audio-user,songId:" + songId + ",bitRate:0}", "wsSongGetDataForUser", "json");
		return new JSONObject(answer).getJSONArray("Result").getJSONObject(0);
	}

	static boolean favourite(String songId) {
		try {
			return kept(songId).getBoolean("Favorite");
		} catch (Exception e) {
			// Any failure to fetch or parse becomes an assertion failure, so callers such as the
			// Wait.until conditions need no throws clause.
			throw new AssertionError(e);
		}
	}

	@Test
	public void likeAndUnlikeReachTheService() {
		playerActivity player = playSong(0);
		Wait.tasksDone();

		// The first tap follows the screen's own favourite state; each waits until the screen has taken in the service's answer.
		player.findViewById(R.id.iv_player_like).performClick();
		// Three taps leave the song favourite, not favourite, then favourite again; the last wait
		// checks only the service.
		Wait.until(() -> favourite("1011") && playerActivity.result);
		player.findViewById(R.id.iv_player_like).performClick();
		Wait.until(() -> !favourite("1011") && !playerActivity.result);
		player.findViewById(R.id.iv_player_like).performClick();
		Wait.until(() -> favourite("1011"));
	}

	static String rating(String songId) {
		try {
			return kept(songId).getString("Rating");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The user's finger on star `stars` of the bar (down and up there). */
	static void tapStar(RatingBar bar, int stars) {
		// Before layout the width is 0 and every star would map to the left padding, so the bar
		// must be measured first.
		Wait.until(() -> bar.getWidth() > 0);
		// Aims a quarter star short of the star's right edge. With width 500, no padding, 5 stars
		// and stars 4: 500 × 3.75 / 5 = 375, inside the fourth star's span of 300 to 400, so the
		// bar settles on 4.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.25f) / bar.getNumStars();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Down and up at the same point, at mid-height, make a tap rather than a drag.
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
		}
	}

	@Test
	public void ratingReachesTheServiceOnlyFromATouch() {
		playerActivity player = playSong(1);
		Wait.tasksDone();
		RatingBar bar = (RatingBar) player.findViewById(R.id.ratingBar);
		tapStar(bar, 4);
		// The service keeps the rating as the string 4.0.
		Wait.until(() -> rating("1012").equals("4.0"));

		// The next song's own (missing) rating is shown, not sent back as one the user gave.
		player.findViewById(R.id.iv_next).performClick();
		// The bar takes the next song's rating, 0, which the screen sets itself rather than the
		// user.
		Wait.until(() -> bar.getRating() == 0f);
		Wait.tasksDone();
		// Song 1013 still has rating 0 in the service, so a rating the screen sets is not sent.
		assertEquals("0", rating("1013"));
	}

	@Test
	public void repeatReplaysTheSongAndOffMovesOn() {
		playerActivity player = playSong(0);

		// The shuffle icon acts as the repeat toggle here, as its toast shows.
		player.findViewById(R.id.iv_player_shuffle).performClick();
		assertEquals("Repeat ON", ShadowToast.getTextOfLatestToast());
		// Runs the clock past the song's end; with repeat on, song 0 starts again instead of song
		// 1.
		idle(SONG_MS + 500);
		assertEquals(0, PlayerConstants.SONG_NUMBER);
		assertEquals(path(0), playingPath());
		assertTrue(playing());

		player.findViewById(R.id.iv_player_shuffle).performClick();
		assertEquals("Repeat OFF", ShadowToast.getTextOfLatestToast());
		// With repeat off, the same stretch moves the list on to song 1.
		idle(SONG_MS);
		assertEquals(1, PlayerConstants.SONG_NUMBER);
		assertEquals(path(1), playingPath());
		assertTrue(playing());
	}

	@Test
	public void setAsRingtoneDownloadsAndSetsIt() {
		// The splash screen runs first, as on a real launch, before the player opens.
		Robolectric.buildActivity(SplashActivity.class).setup();
		playerActivity player = playSong(0);

		player.findViewById(R.id.iv_player_music).performClick();
		// Permissions the user grants for the ringtone start no song download.
		PermissionsRequest asked = shadowOf(player).getLastRequestedPermission();
		// A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
		// requested permission is granted.
		int[] granted = new int[asked.requestedPermissions.length];
		player.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
		Wait.tasksDone();
		// None of the dialogs shown so far is the song-save progress dialog, so the grant took the
		// ringtone path only.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(MainShellTest.shows(d, "Downloading Song"));
		}

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals(1, shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
		// Set once the device reports the file downloaded (the first download it was given has id 0).
		assertNull(Settings.System.getString(app().getContentResolver(), Settings.System.RINGTONE));
		app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		idle(100);
		// The ringtone setting now holds a media store audio URI.
		assertTrue(Settings.System.getString(app().getContentResolver(), Settings.System.RINGTONE).contains("/audio/media/"));
	}

	@Test
	public void saveOfflineTakesTheSongPlayingNowAndAFailedSaveSaysSo() throws Exception {
		// Runs the other class's setup: the service, the media provider, storage permissions
		// granted and an empty offline list.
		new WallpaperOfflineFavouritesTest().device();
		playerActivity player = playSong(0);
		// A file stands where the songs' folder goes: the save fails and says so.
		File folder = new File(Environment.getExternalStorageDirectory(), "ObnetraEntertainment");
		// createNewFile makes a plain file under the folder's name, so the folder cannot be made
		// there.
		assertTrue(folder.createNewFile());
		player.findViewById(R.id.iv_player_download).performClick();
		WallpaperOfflineFavouritesTest.confirm();
		Wait.until(() -> MainShellTest.shows(ShadowDialog.getLatestDialog(), "Song download failed"));
		WallpaperOfflineFavouritesTest.confirm();
		// With the file removed, the next save can make the folder.
		assertTrue(folder.delete());

		// After next, the save must take the new song, Dil Ki Baat, and not the one the screen
		// opened with.
		player.findViewById(R.id.iv_next).performClick();
		player.findViewById(R.id.iv_player_download).performClick();
		WallpaperOfflineFavouritesTest.confirm();
		WallpaperOfflineFavouritesTest.waitForSaved("Dil Ki Baat");
	}

	@Test
	public void muteVolumeBarAndShareSteerTheMusicStream() {
		playerActivity player = playSong(0);
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);

		// The volume icon mutes the music stream, and a second tap unmutes it.
		player.findViewById(R.id.iv_player_volume).performClick();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		player.findViewById(R.id.iv_player_volume).performClick();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		((SeekBar) player.findViewById(R.id.seekBar1)).setProgress(3);
		// The volume bar's progress maps one to one to the music stream volume: progress 3 gives
		// volume 3.
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		player.findViewById(R.id.iv_player_share).performClick();
		Intent share = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text ends with the app link string.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(player.getString(R.string.APP_LINK)));
	}
}
