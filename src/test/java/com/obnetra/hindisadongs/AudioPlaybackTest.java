/*
 * Robolectric tests that drive playback from end to end. A song is opened from a category list and
 * SongService is run by hand, as the device would run it. The tests then press the player screen's
 * buttons, Home's now-playing bar, the notification's buttons, media keys and telephony call
 * states. Each check looks at which data source the shadow media player holds, whether it plays,
 * and what the screens and the notification show. freshProcess resets the static playback state
 * before each test so nothing carries over between tests.
 */
package com.obnetra.hindisadongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetra.hindisadongs.activity.FragmentRecommandationActivity;
import com.obnetra.hindisadongs.activity.MainActivity;
import com.obnetra.hindisadongs.testsupport.StubService;
import com.obnetra.hindisadongs.testsupport.Wait;
import com.torvelia.audioplayer.MediaItem;
import com.torvelia.audioplayer.NotificationBroadcast;
import com.torvelia.audioplayer.PlayerConstants;
import com.torvelia.audioplayer.SongService;
import com.torvelia.audioplayer.UtilFunctions;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** SongService and Controls, steered from the player, Home's bar, the notification, media keys and calls. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlaybackTest {

	/**
	 * The length given to every song's fake media, 30 s, so the end-time label reads 00:30.
	 */
	static final int SONG_MS = 30000;
	/**
	 * Controller of the service started by deviceRunsService. A test destroys the service through
	 * it, as the system would.
	 */
	static ServiceController<SongService> service;

	@BeforeClass
	public static void stubService() {
		StubService.start();
	}

	/** A fresh process: the app keeps its playback state in static fields. */
	@Before
	public void freshProcess() {
		// With null handlers, Controls ignores commands until a service is started again.
		PlayerConstants.SONG_CHANGE_HANDLER = PlayerConstants.PLAY_PAUSE_HANDLER = PlayerConstants.PROGRESSBAR_HANDLER = null;
		PlayerConstants.SONG_PAUSED = true;
		PlayerConstants.className = null;
		// Without this, the service's playSong would reuse the previous test's player instead of
		// creating one.
		MyMediaPlayer.getInstance().player = null;
		service = null;
		// The screens read UserId from this preferences file and send it to the web service.
		app().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putString("UserId", "audio-user").commit();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle(long ms) {
		// Advances the main looper's clock and runs the posted and delayed messages that fall
		// within it, including the progress task.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Opens the Audio category "Romantic Hits" as its Home tile does, taps the song in row `row`
	 * and returns the player screen it opens, with the song prepared and playing. Robolectric's
	 * media player is fed each song's length, as a device would read it from the file.
	 */
	static playerActivity playSong(int row) {
		// The extras a Home tile sends: the category id and the Audio type.
		Intent open = new Intent(app(), FragmentRecommandationActivity.class).putExtra("catid", "101").putExtra("subcatid", "Audio");
		FragmentRecommandationActivity list = Robolectric.buildActivity(FragmentRecommandationActivity.class, open).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.recommandation_list);
		// Waits until the list has more than row rows and UtilFunctions.listOfSongs has as many,
		// so the loop below registers every song.
		Wait.until(() -> rows.getAdapter() != null && rows.getCount() > row && UtilFunctions.listOfSongs.size() == rows.getCount());
		for (MediaItem song : UtilFunctions.listOfSongs) {
			// 30000 is the length in ms and 100 is the preparation delay in ms, which the later
			// idle covers.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(SONG_MS, 100));
		}
		shadowOf(rows).performItemClick(row);
		// The tap only asks for SongService. Robolectric does not run it, so deviceRunsService
		// does.
		deviceRunsService();
		Intent screen = shadowOf(list).getNextStartedActivity();
		assertEquals(playerActivity.class.getName(), screen.getComponent().getClassName());
		playerActivity player = Robolectric.buildActivity(playerActivity.class, screen).setup().get();
		// 200 ms passes the 100 ms preparation, so the song is playing when this returns.
		idle(200);
		return player;
	}

	/** What the device does on startService/stopService: runs the service and lists it as running. */
	static void deviceRunsService() {
		Intent start = shadowOf(app()).getNextStartedService();
		assertNotNull("SongService is started", start);
		assertEquals(SongService.class.getName(), start.getComponent().getClassName());
		// create() then startCommand() run onCreate and onStartCommand, which install the handlers
		// and start preparing the song.
		service = Robolectric.buildService(SongService.class, start).create().startCommand(0, 1);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app(), SongService.class);
		// Lists SongService among the ActivityManager's running services, as the device would
		// after starting it.
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
	}

	static String playingPath() {
		// The data source of the single shared player shows which song is loaded.
		return shadowOf(MyMediaPlayer.getInstance().player).getDataSource().toString();
	}

	static String path(int song) {
		// Converted the same way playSong registers the media info, so both strings compare equal.
		return DataSource.toDataSource(PlayerConstants.SONGS_LIST.get(song).getPath()).toString();
	}

	static boolean playing() {
		return MyMediaPlayer.getInstance().player.isPlaying();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void tappedSongPlaysOnThePlayerScreenWhoseButtonsSteerIt() {
		playerActivity player = playSong(1);
		View screen = player.getWindow().getDecorView();
		assertEquals("Dil Ki Baat", text(screen, R.id.tv_song_name));
		assertEquals(path(1), playingPath());
		assertTrue(playing());
		// After three seconds of ticks, the labels show the song length and the position from the
		// last progress report.
		idle(3000);
		assertEquals("00:30", text(screen, R.id.t_end_time));
		assertEquals("00:02", text(screen, R.id.t_start_time));
		Notification shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(SongService.NOTIFICATION_ID);
		assertEquals("Dil Ki Baat", shown.extras.getString(Notification.EXTRA_TITLE));

		// iv_play toggles. The first tap pauses, the second plays, and its drawable shows the
		// action the next tap will take.
		screen.findViewById(R.id.iv_play).performClick();
		idle(100);
		assertFalse(playing());
		assertEquals(R.drawable.play, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());
		screen.findViewById(R.id.iv_play).performClick();
		idle(100);
		assertTrue(playing());
		assertEquals(R.drawable.pause, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());

		// Next from row 1 goes to row 2, and previous comes back to row 1.
		screen.findViewById(R.id.iv_next).performClick();
		idle(200);
		assertEquals("Chand Taare", text(screen, R.id.tv_song_name));
		assertEquals(path(2), playingPath());
		assertTrue(playing());
		screen.findViewById(R.id.iv_prev).performClick();
		idle(200);
		assertEquals("Dil Ki Baat", text(screen, R.id.tv_song_name));
		assertEquals(path(1), playingPath());
	}

	@Test
	public void nextOnTheLastSongStaysInTheList() {
		// Row 2 is the last of the three songs, so next must wrap to index 0.
		playerActivity player = playSong(2);

		player.findViewById(R.id.iv_next).performClick();
		idle(200);
		assertEquals(0, PlayerConstants.SONG_NUMBER);
		assertEquals("Baarish Ki Raat", text(player.getWindow().getDecorView(), R.id.tv_song_name));
		assertTrue(playing());
	}

	@Test
	public void categoryOpenedWhileAnotherStillLoadsPlaysItsOwnSongs() throws Exception {
		// The service is slow: the user leaves a category before its songs came and opens another.
		CountDownLatch slow = Wait.holdTasks();
		// The load for category 102 is held back while category 101 is opened. Both finish after
		// the latch opens, and the list that was tapped must still hold category 101's songs.
		Robolectric.buildActivity(FragmentRecommandationActivity.class, new Intent(app(), FragmentRecommandationActivity.class).putExtra("catid", "102").putExtra("subcatid", "Audio")).setup();
		FragmentRecommandationActivity list = Robolectric.buildActivity(FragmentRecommandationActivity.class, new Intent(app(), FragmentRecommandationActivity.class).putExtra("catid", "101").putExtra("subcatid", "Audio")).setup().get();
		slow.countDown();
		Wait.tasksDone();
		shadowOf((ListView) list.findViewById(R.id.recommandation_list)).performItemClick(1);
		// Category 101 has three songs, and its row 1 is the song whose path ends in song1012.wav.
		assertEquals(3, PlayerConstants.SONGS_LIST.size());
		assertTrue(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath().endsWith("/media/song1012.wav"));
	}

	@Test
	public void homeBarFollowsAndSteersPlayback() {
		playSong(0);
		// Home opens with a song already playing, so its now-playing bar must show that song.
		MainActivity main = StartTest.launch();
		View home = main.getWindow().getDecorView();
		Wait.until(() -> home.findViewById(R.id.linearLayoutPlayingSong).getVisibility() == View.VISIBLE);
		assertEquals("Baarish Ki Raat", text(home, R.id.textNowPlaying));

		home.findViewById(R.id.btnPause).performClick();
		idle(100);
		assertFalse(playing());
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnPlay).getVisibility());
		home.findViewById(R.id.btnPlay).performClick();
		idle(100);
		assertTrue(playing());
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnPause).getVisibility());
		home.findViewById(R.id.btnNext).performClick();
		idle(200);
		assertEquals("Dil Ki Baat", text(home, R.id.textNowPlaying));
		assertEquals(path(1), playingPath());
		home.findViewById(R.id.btnPrevious).performClick();
		idle(200);
		assertEquals("Baarish Ki Raat", text(home, R.id.textNowPlaying));

		// A call pauses the song and its end resumes it.
		call(TelephonyManager.CALL_STATE_RINGING);
		// A ringing call must pause playback within call's 100 ms idle and show the play button on
		// the bar.
		assertFalse(playing());
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnPlay).getVisibility());
		call(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(playing());

		// The notifications list's bar follows a media key too.
		main.onDrawerItemSelected(null, 2);
		idle(100);
		// MainShellTest.shown returns the fragment now displayed, whose view holds the bar.
		View list = MainShellTest.shown(main).getView();
		assertEquals("Baarish Ki Raat", text(list, R.id.textNowPlaying));
		mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
		assertEquals("Dil Ki Baat", text(list, R.id.textNowPlaying));
	}

	static void call(int state) {
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		idle(100);
	}

	@Test
	public void notificationButtonsAndMediaKeysSteerPlayback() {
		playerActivity player = playSong(0);
		NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

		// Each tap goes through the PendingIntent to NotificationBroadcast and then to Controls,
		// so the player screen's icon changes too.
		clickInNotification(R.id.noti_btn_pause);
		assertFalse(playing());
		assertEquals(R.drawable.play, shadowOf(((android.widget.ImageView) player.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());
		clickInNotification(R.id.noti_btn_play);
		assertTrue(playing());
		clickInNotification(R.id.noti_btn_next);
		assertEquals("Dil Ki Baat", text(player.getWindow().getDecorView(), R.id.tv_song_name));
		assertEquals("Dil Ki Baat", shadowOf(notifications).getNotification(SongService.NOTIFICATION_ID).extras.getString(Notification.EXTRA_TITLE));
		clickInNotification(R.id.noti_btn_previous);
		assertEquals(path(0), playingPath());

		// PLAY_PAUSE and HEADSETHOOK each toggle playback.
		mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertFalse(playing());
		mediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
		assertTrue(playing());
		mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
		assertEquals(path(1), playingPath());

		// Delete asks for the service to stop. The test then destroys it, as the device would, and
		// checks that the player and the notification are gone.
		clickInNotification(R.id.noti_btn_delete);
		Intent stop = shadowOf(app()).getNextStoppedService();
		assertEquals(SongService.class.getName(), stop.getComponent().getClassName());
		service.destroy();
		assertEquals(null, MyMediaPlayer.getInstance().player);
		assertEquals(null, shadowOf(notifications).getNotification(SongService.NOTIFICATION_ID));
	}

	/** Shows the notification's layout as the status bar would and taps one of its buttons. */
	static void clickInNotification(int button) {
		Notification shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(SongService.NOTIFICATION_ID);
		// apply() inflates the RemoteViews with their click PendingIntents, as the status bar
		// would.
		View bar = shown.contentView.apply(app(), new FrameLayout(app()));
		bar.findViewById(button).performClick();
		idle(200);
	}

	static void mediaKey(int keyCode) {
		long now = SystemClock.uptimeMillis();
		// A key press is a down event and then an up event, sent as two separate broadcasts with
		// the same time.
		for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app(), NotificationBroadcast.class);
			key.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, action, keyCode, 0));
			app().sendBroadcast(key);
			idle(100);
		}
		idle(100);
	}
}
