/*
 * Tests wallpapers, songs saved for offline play and the favourites list, with BrowsingTest's
 * helpers opening screens, tapping rows and images and playing started songs. device runs before
 * each test and is also called by PlayerScreenTest. It starts StubService, installs
 * MediaStoreStandIn as the media provider, grants storage and empties the offline song list.
 * confirm, player, waitForPicture, favourites and waitForSaved are shared steps. waitForSaved is
 * the check that a save has fully finished, and PlayerScreenTest reuses it with confirm.
 */
package com.obnetra.hindisadongs;

import static com.obnetra.hindisadongs.BrowsingTest.firstShown;
import static com.obnetra.hindisadongs.BrowsingTest.open;
import static com.obnetra.hindisadongs.BrowsingTest.playStartedSong;
import static com.obnetra.hindisadongs.BrowsingTest.started;
import static com.obnetra.hindisadongs.BrowsingTest.tabs;
import static com.obnetra.hindisadongs.BrowsingTest.tapImage;
import static com.obnetra.hindisadongs.BrowsingTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetra.hindisadongs.activity.FragmentRecommandationActivity;
import com.obnetra.hindisadongs.activity.MainActivity;
import com.obnetra.hindisadongs.activity.fullImage;
import com.obnetra.hindisadongs.activity.offline_mode;
import com.obnetra.hindisadongs.standin.MediaStoreStandIn;
import com.obnetra.hindisadongs.testsupport.StubService;
import com.obnetra.hindisadongs.testsupport.Wait;
import com.torvelia.audioplayer.PlayerConstants;
import com.torvelia.audioplayer.UtilFunctions;

import it.sephiroth.android.library.widget.HListView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallpapers, offline songs, favourites. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperOfflineFavouritesTest {

	@Before
	public void device() {
		StubService.start();
		// The device's media scanner indexes what the app saves; the user allowed storage.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		// SONGS_LIST2 is static and holds the offline songs, so clearing it keeps one test's saves
		// out of the next.
		PlayerConstants.SONGS_LIST2.clear();
	}

	/** Presses the positive button of the dialog shown last. */
	static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Screens use both the support-library and the framework AlertDialog, two unrelated types,
		// so each needs its own cast.
		if (d instanceof AlertDialog) {
			((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		} else {
			((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
	}

	/** Opens the player from a category's song row, as the user does. */
	static playerActivity player(String catid, int row) throws Exception {
		// Opens the category's audio list as the user would, and waits for its first row before
		// tapping.
		FragmentRecommandationActivity songs = open(new Intent(RuntimeEnvironment.getApplication(), FragmentRecommandationActivity.class)
				.putExtra("catid", catid).putExtra("subcatid", "Audio"));
		firstShown(songs, R.id.recommandation_list);
		tapRow((ListView) songs.findViewById(R.id.recommandation_list), row);
		// The row starts playerActivity, and open builds it from the started intent.
		return open(started(playerActivity.class));
	}

	/** Waits until Picasso has put the picture in (its completions come after a 200 ms batch delay). */
	static void waitForPicture(ImageView view) {
		// Each check advances the main looper by 100 ms, so Picasso's delayed delivery can land
		// while waiting.
		Wait.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return view.getDrawable() != null;
		});
	}

	/** Opens drawer item 1 and returns its list once loaded. */
	static ListView favourites(MainActivity main) {
		// Idling the looper lets the drawer's screen attach before its list is looked up.
		main.onDrawerItemSelected(null, 1);
		shadowOf(Looper.getMainLooper()).idle();
		ListView favs = (ListView) main.findViewById(R.id.list_user_favourites_songs);
		Wait.until(() -> favs.getAdapter() != null);
		return favs;
	}

	/** Waits until a save has finished (progress gone, completion shown), confirms it and finds the song listed offline. */
	static void waitForSaved(String title) {
		// Waits for the completion dialog, then asserts that no progress dialog is still visibly
		// showing.
		Wait.until(() -> ShadowDialog.getLatestDialog().isShowing() && MainShellTest.shows(ShadowDialog.getLatestDialog(), "Song download is completed"));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(MainShellTest.shows(d, "Downloading Song") && d.isShowing() && d.getWindow().getDecorView().getVisibility() == View.VISIBLE);
		}
		confirm();
		// The saved title must be among the songs UtilFunctions.listOfSongs2 returns.
		assertTrue(UtilFunctions.listOfSongs2(RuntimeEnvironment.getApplication()).stream().anyMatch(s -> title.equals(s.getTitle())));
	}

	@Test
	public void wallpaperTileShowsItsPicturesThenTheFullImage() throws Exception {
		MainActivity main = StartTest.launch();
		// Tile 3 of Home's grid opens the wallpaper list.
		tapImage((GridView) main.findViewById(R.id.category), 3);
		activity_list list = open(started(activity_list.class));
		assertEquals("Green Valley", firstShown(list, R.id.wallpaper_grid));
		tapImage((GridView) list.findViewById(R.id.wallpaper_grid), 0); // an ad slot: the failed ad opens the picture once
		started(image_player.class);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		tapImage((GridView) list.findViewById(R.id.wallpaper_grid), 1);
		image_player picture = open(started(image_player.class));
		assertEquals("Blue Lake", ((TextView) picture.findViewById(R.id.image_player_name)).getText().toString());
		ImageView shown = (ImageView) picture.findViewById(R.id.image_player_picture);
		waitForPicture(shown);
		shown.performClick();
		Intent full = started(fullImage.class);
		// The full image screen gets the picture's path in the Path extra.
		assertTrue(full.getStringExtra("Path").endsWith("/media/wall4012.png"));
		fullImage image = open(full);
		waitForPicture(image.iv);
	}

	@Test
	public void songSavedFromThePlayerIsListedOfflineAndPlays() throws Exception {
		StartTest.launch();
		// Row 0 of category 102 is saved from the player and must then appear offline.
		playerActivity player = player("102", 0);
		player.findViewById(R.id.iv_player_download).performClick();
		confirm();
		waitForSaved("Subah Ki Aarti");

		// A new process starts with no offline list loaded.
		PlayerConstants.SONGS_LIST2.clear();
		// Without a network Home offers offline mode.
		ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With neither Wi-Fi nor mobile network info, Home finds no network and offers offline
		// mode in a dialog.
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		Robolectric.buildActivity(MainActivity.class).setup();
		Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		confirm();
		offline_mode offline = open(started(offline_mode.class));
		ListView list = (ListView) offline.findViewById(R.id.listViewMusic);
		// Only the one saved song is listed.
		Wait.until(() -> list.getAdapter() != null && list.getCount() == 1);
		assertEquals("Subah Ki Aarti", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textViewSongName)).getText().toString());
		tapRow(list, 0);
		// Tapping the offline row switches playback to offline and plays the saved file.
		assertEquals("offline", PlayerConstants.offline);
		playStartedSong(PlayerConstants.SONGS_LIST2.get(0).getPath());

		// The offline screen's pause and play buttons steer the shared MyMediaPlayer.
		offline.findViewById(R.id.btnPause).performClick();
		Wait.until(() -> !MyMediaPlayer.getInstance().player.isPlaying());
		offline.findViewById(R.id.btnPlay).performClick();
		Wait.until(() -> MyMediaPlayer.getInstance().player.isPlaying());
	}

	@Test
	public void favouritesListLikedSongsAndVideosByTab() throws Exception {
		MainActivity main = StartTest.launch();
		// A new user starts with no favourites.
		assertEquals(0, favourites(main).getCount());

		// Like a video in the video player, then a song in the player.
		FragmentRecommandationActivity videos = open(new Intent(RuntimeEnvironment.getApplication(), FragmentRecommandationActivity.class)
				.putExtra("categoryId", "201").putExtra("subcatid", "Video"));
		firstShown(videos, R.id.recommandation_list);
		tapRow((ListView) videos.findViewById(R.id.recommandation_list), 0);
		// Each like is tapped once the screen's own state has arrived, and waits for its answer.
		video_player video = open(started(video_player.class));
		// Waits for the player's own favourite state before tapping, then for the like to reach
		// the service.
		Wait.tasksDone();
		video.findViewById(R.id.favourite).performClick();
		Wait.tasksDone();
		playerActivity player = player("101", 0);
		Wait.tasksDone();
		player.findViewById(R.id.iv_player_like).performClick();
		Wait.tasksDone();

		ListView audio = favourites(main);
		// Reopened, the favourites screen shows the liked song on its first tab.
		assertEquals("Baarish Ki Raat", firstShown(main, R.id.list_user_favourites_songs));
		assertEquals(1, audio.getCount());
		// Tab 1 lists the liked video, and its row starts video_player with the video's path.
		tabs((HListView) main.findViewById(R.id.gv_home)).getChildAt(1).performClick();
		Wait.until(() -> audio.getCount() == 1 && "Nache Mann".equals(((Map<?, ?>) audio.getAdapter().getItem(0)).get("TAG_songName")));
		audio.getAdapter().getView(0, null, audio).performClick();
		assertTrue(started(video_player.class).getStringExtra("SongPath").endsWith("/media/video2011.mp4"));

		tabs((HListView) main.findViewById(R.id.gv_home)).getChildAt(0).performClick();
		Wait.until(() -> audio.getCount() == 1 && "Baarish Ki Raat".equals(((Map<?, ?>) audio.getAdapter().getItem(0)).get("TAG_songName")));
		audio.getAdapter().getView(0, null, audio).performClick();
		started(playerActivity.class);
		// Back on tab 0, the song row starts the player at the liked song's file.
		assertTrue(playStartedSong(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath()).endsWith("/media/song1011.wav"));
		View song = audio.getAdapter().getView(0, null, audio);
		// The row's own buttons are then used: save offline, share, and set as ringtone.
		song.findViewById(R.id.download).performClick();
		confirm();
		waitForSaved("Baarish Ki Raat");
		song.findViewById(R.id.share).performClick();
		assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());
		song.findViewById(R.id.ringtone).performClick();
		confirm();
		shadowOf(Looper.getMainLooper()).idle();
		DownloadManager downloads = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
		// The ringtone goes through a single DownloadManager request.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		// The ringtone is set once the device reports the file downloaded.
		assertFalse("Download complete...Ringtone is Set Successfully".equals(ShadowToast.getTextOfLatestToast()));
		// The broadcast names the queued download by its id, read from DownloadManager's own
		// table.
		Cursor queued = downloads.query(new DownloadManager.Query());
		queued.moveToFirst();
		main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID))));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Download complete...Ringtone is Set Successfully", ShadowToast.getTextOfLatestToast());
		Uri tone = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE);
		// The new default ringtone points at the saved WAV file.
		assertEquals("audio/x-wav", main.getContentResolver().getType(tone));

		// A video row's download button offers the purchase, which the billing service refuses.
		tabs((HListView) main.findViewById(R.id.gv_home)).getChildAt(1).performClick();
		Wait.until(() -> audio.getCount() == 1 && "Nache Mann".equals(((Map<?, ?>) audio.getAdapter().getItem(0)).get("TAG_songName")));
		// The video row's download offer, once confirmed, ends in Purchase Error.
		audio.getAdapter().getView(0, null, audio).findViewById(R.id.download).performClick();
		confirm();
		Wait.until(() -> "Purchase Error".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void favouritesBarStepsRoundAndASaveWaitsForTheGrantOrSaysItFailed() throws Exception {
		MainActivity main = StartTest.launch();
		// Makes song 1011 a favourite for the launched user straight through the service.
		webservice.invokeHelloWorldWS("{songId:1011,userId:" + SplashActivity.uniqUserId + ",flag:true}", "wsSongAddInFavourite", "json");
		ListView favs = favourites(main);
		Wait.tasksDone(); // the player's list of favourites too
		assertEquals(1, favs.getCount());
		favs.getAdapter().getView(0, null, favs).performClick();
		started(playerActivity.class);
		// Plays from the favourites list, which holds one song.
		playStartedSong(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath());
		// The only favourite is both the last and the first.
		View bar = MainShellTest.shown(main).getView();
		bar.findViewById(R.id.btnNext).performClick();
		bar.findViewById(R.id.btnPrevious).performClick();
		// Next then previous on a one-song list leave song 0 playing.
		assertEquals(0, PlayerConstants.SONG_NUMBER);

		// Storage not yet allowed: the save starts once the user grants it.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// With storage denied, the save asks for permissions instead of starting.
		favs.getAdapter().getView(0, null, favs).findViewById(R.id.download).performClick();
		confirm();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
		// Granting on the shadow and answering with two zeros (PERMISSION_GRANTED) lets the held
		// save go ahead.
		main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { 0, 0 });
		waitForSaved("Baarish Ki Raat");

		// A song the network cannot fetch is not reported saved.
		int dead;
		// A port taken and released leaves nothing serving the song there.
		try (ServerSocket s = new ServerSocket(0)) {
			dead = s.getLocalPort();
		}
		((Map<String, String>) favs.getAdapter().getItem(0)).put("TAG_songPath", "http://127.0.0.1:" + dead + "/media/song1011.wav");
		// The row's path was changed in the adapter's own map, so this save fetches from that port
		// and must report failure.
		favs.getAdapter().getView(0, null, favs).findViewById(R.id.download).performClick();
		confirm();
		Wait.until(() -> ShadowDialog.getLatestDialog().isShowing() && MainShellTest.shows(ShadowDialog.getLatestDialog(), "Song download failed"));
	}
}
