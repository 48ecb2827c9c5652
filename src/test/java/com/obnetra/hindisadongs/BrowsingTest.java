/*
 * Drives the browsing screens under Robolectric by tapping a view, taking the Intent the app
 * queued for the next activity, checking its target class, then building that activity from the
 * same Intent and waiting for its list to fill. The static helpers form that chain: started takes
 * the queued start, open builds it, firstShown reads the first row's name, and opened joins them
 * for one row of a table of expected screens. StubService.start runs once before any test in the
 * class. Some tests set static PlayerConstants fields directly before building a screen, because
 * those screens read them instead of Intent extras.
 */
package com.obnetra.hindisadongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;
import com.obnetra.hindisadongs.activity.FragmentRecommandationActivity;
import com.obnetra.hindisadongs.activity.MainActivity;
import com.obnetra.hindisadongs.testsupport.StubService;
import com.obnetra.hindisadongs.testsupport.Wait;
import com.torvelia.audioplayer.PlayerConstants;
import com.torvelia.audioplayer.SongService;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Home taps, subCategory, category songs, Streaming/Youtube screens, ringtones. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

	/**
	 * Runs once per class, so every test here shares the single StubService.start call.
	 */
	@BeforeClass
	public static void service() {
		StubService.start();
	}

	/** Waits for the next activity the app starts. */
	static Intent started() {
		// The one-slot array lets the lambda store what it found, since a lambda may only capture
		// effectively final locals.
		final Intent[] next = new Intent[1];
		// Each poll takes one queued start off the application's shadow, so a start returned here
		// is gone for later calls; the condition turns true once a non-null Intent was taken.
		Wait.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Like started(), but fails the test when the queued activity's fully qualified class name is
	 * not the expected screen's.
	 */
	static Intent started(Class<?> screen) {
		Intent i = started();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * The class is only known at run time from the Intent's component name, so both casts are
	 * unchecked; the caller's variable type must match that activity or the assignment throws
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent i) throws Exception {
		// setup() runs the lifecycle up to a resumed, visible activity, so its creation sees the
		// extras carried by the tapped view's Intent.
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	/** The name of the first entry a list screen shows, once it has loaded. */
	static String firstShown(Activity a, int listId) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		// The list fills only after loading, so the wait needs both an adapter and at least one
		// row.
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Rows are Maps keyed by TAG_songName; a row of any other type would fail the cast here.
		return (String) ((Map<?, ?>) list.getAdapter().getItem(0)).get("TAG_songName");
	}

	/** Taps the picture of a grid tile or list row. */
	static void tapImage(AdapterView<?> list, int position) {
		// Builds a fresh row view from the adapter instead of using an on-screen child, so the tap
		// works whether or not that position is laid out.
		list.getAdapter().getView(position, null, list).findViewById(R.id.image).performClick();
	}

	static void tapRow(ListView list, int position) {
		// The position is passed as the item id as well.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static ViewGroup tabs(HListView row) {
		// The HListView's first child is treated as the tab strip; waiting until it holds a tab
		// lets callers index tabs by position.
		Wait.until(() -> ((ViewGroup) row.getChildAt(0)).getChildCount() > 0);
		return (ViewGroup) row.getChildAt(0);
	}

	/** Runs the SongService the screen started (the device's player knows the file) and returns what it plays. */
	static String playStartedSong(String path) {
		// This lets the wait below see only a player set by the service started here.
		MyMediaPlayer.getInstance().player = null; // each test is a fresh process
		// Registers the path with the shadow player as a 1000 ms clip with no preparation delay,
		// so the shadow knows this data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Takes the service start the tap queued and checks it is SongService before running it.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SongService.class.getName(), service.getComponent().getClassName());
		// Runs onCreate, then onStartCommand with flags 0 and start id 1, using the queued Intent.
		Robolectric.buildService(SongService.class, service).create().startCommand(0, 1);
		// Polls until the player the service set reports it is playing.
		Wait.until(() -> MyMediaPlayer.getInstance().player.isPlaying());
		return path;
	}

	@Test
	public void homeTilesAndBannersOpenTheScreenOfTheirType() throws Exception {
		MainActivity main = StartTest.launch();
		GridView grid = (GridView) main.findViewById(R.id.category);
		// The first Home tile of each type (0, 1, 3, 4, 6, 7 are ad slots: the ad fails, the screen opens).
		Object[][] tiles = { { 0, FragmentRecommandationActivity.class, R.id.recommandation_list, "Baarish Ki Raat" },
				{ 1, FragmentRecommandationActivity.class, R.id.recommandation_list, "Nache Mann" },
				{ 2, RingtoneActivity.class, R.id.ringtone_list, "Morning Flute" },
				{ 3, activity_list.class, R.id.wallpaper_grid, "Green Valley" },
				{ 4, video_player.class, 0, "/media/video5011.mp4" },
				{ 5, StreamingCategory.class, R.id.category, "Show Episode 1" },
				{ 6, youtubevideo_player.class, 0, "/media/youtube6011.mp4" },
				{ 7, YoutubeCategory.class, R.id.category, "Channel Trailer" } };
		// Each tap queues one start and opened consumes it before the next tap, keeping table rows
		// and queued Intents in step.
		for (Object[] t : tiles) {
			tapImage(grid, (Integer) t[0]);
			opened(t);
		}
		// Tile 16 opens no screen; only the toast is checked.
		tapImage(grid, 16);
		Wait.until(() -> "No Type Found".equals(ShadowToast.getTextOfLatestToast()));

		// Banners: Audio (an ad slot), Wallpaper, Video, Ringtone, Streaming, StreamingCategory, Youtube, YoutubeCategory.
		AutoScrollViewPager banner = (AutoScrollViewPager) main.findViewById(R.id.banner);
		PagerAdapter pages = banner.getAdapter();
		// Reuses tile rows in banner order: page 0 is Audio like tile 0, page 1 Wallpaper like
		// tile 3, page 2 Video like tile 1, then tiles 2, 4, 5, 6 and 7; opened ignores each row's
		// position.
		Object[][] banners = { tiles[0], tiles[3], tiles[1], tiles[2], tiles[4], tiles[5], tiles[6], tiles[7] };
		// Each page's view is built with instantiateItem and its image tapped, without scrolling
		// the pager.
		for (int p = 0; p < banners.length; p++) {
			((View) pages.instantiateItem(banner, p)).findViewById(R.id.image).performClick();
			opened(banners[p]);
		}
	}

	@Test
	public void paidUsersAdSlotTileAndBannerOpenTheirScreen() throws Exception {
		// Storing purchased status before launch makes MainActivity start as a paid user, for whom
		// tile 0 and banner page 0 open the Audio screen.
		RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.MY_PREFS_INAPP, 0)
				.edit().putString("status", "purchased").commit();
		MainActivity main = StartTest.launch();
		Object[] audio = { 0, FragmentRecommandationActivity.class, R.id.recommandation_list, "Baarish Ki Raat" };
		tapImage((GridView) main.findViewById(R.id.category), 0);
		opened(audio);
		AutoScrollViewPager banner = (AutoScrollViewPager) main.findViewById(R.id.banner);
		((View) banner.getAdapter().instantiateItem(banner, 0)).findViewById(R.id.image).performClick();
		opened(audio);
	}

	/** The screen a tap started ({ _, class, list id, first entry }): its first entry, or for a player (list id 0) the path it plays. */
	static void opened(Object[] t) throws Exception {
		// List id 0 marks a player row: t[3] is then the expected end of the SongPath extra, and
		// no activity is built.
		Intent i = started((Class<?>) t[1]);
		if ((Integer) t[2] == 0) {
			assertTrue(i.getStringExtra("SongPath").endsWith((String) t[3]));
		} else {
			assertEquals(t[3], firstShown(open(i), (Integer) t[2]));
		}
	}

	@Test
	public void tabsOpenSubCategoryAndItsStreamingAndYoutubeScreensComeBack() throws Exception {
		MainActivity main = StartTest.launch();
		// Tab 4 of the Home strip is Streaming, as the tabName check shows, and its tap queues
		// subCategory.
		tabs((HListView) main.findViewById(R.id.tabes)).getChildAt(4).performClick();
		subCategory sub = open(started(subCategory.class));
		assertEquals("Streaming", PlayerConstants.tabName);
		ViewGroup subTabs = tabs((HListView) sub.findViewById(R.id.tabes));
		// The selected tab, position 4, is drawn in the selecttext colour.
		assertEquals(sub.getResources().getColor(R.color.selecttext),
				((TextView) subTabs.getChildAt(4).findViewById(R.id.tv)).getCurrentTextColor());
		GridView grid = (GridView) sub.findViewById(R.id.sub_category_grid);
		// Streaming's subcategory grid holds 4 tiles once loaded.
		Wait.until(() -> grid.getAdapter() != null && grid.getCount() == 4);

		tapImage(grid, 1); // Streaming Shows (StreamingCategory)
		StreamingCategory streaming = open(started(StreamingCategory.class));
		assertEquals("Show Episode 1", firstShown(streaming, R.id.category));
		// Back from StreamingCategory queues subCategory again, so a new instance is built from
		// that Intent.
		streaming.onBackPressed();
		sub = open(started(subCategory.class));

		// The Youtube tab reloads subCategory in place.
		tabs((HListView) sub.findViewById(R.id.tabes)).getChildAt(5).performClick();
		GridView youtube = (GridView) sub.findViewById(R.id.sub_category_grid);
		// The same grid object reaching 9 tiles shows the Youtube tab reloaded this screen instead
		// of starting another.
		Wait.until(() -> youtube.getCount() == 9);
		tapImage(youtube, 1); // Video Channels (YoutubeCategory)
		YoutubeCategory channels = open(started(YoutubeCategory.class));
		assertEquals("Channel Trailer", firstShown(channels, R.id.category));
		channels.onBackPressed();
		// Back from YoutubeCategory queues subCategory again; only its class is checked.
		started(subCategory.class);
	}

	@Test
	public void categoryVideoItemOpensThePlayer() throws Exception {
		// Builds the category screen directly with categoryId 201 and subcatid Video, with no Home
		// tap.
		Intent video = new Intent(RuntimeEnvironment.getApplication(), FragmentRecommandationActivity.class)
				.putExtra("categoryId", "201").putExtra("subcatid", "Video");
		FragmentRecommandationActivity videos = open(video);
		assertEquals("Nache Mann", firstShown(videos, R.id.recommandation_list));
		// Tapping row 0 passes its path, its id 2011 and the whole loaded list of 3 entries to
		// video_player.
		tapRow((ListView) videos.findViewById(R.id.recommandation_list), 0);
		Intent player = started(video_player.class);
		assertTrue(player.getStringExtra("SongPath").endsWith("/media/video2011.mp4"));
		assertEquals("2011", player.getStringExtra("SongId"));
		assertEquals(3, ((List<?>) player.getSerializableExtra("HashmapVideo")).size());
	}

	@Test
	public void streamingAndYoutubeCategoriesOpenTheirPlayers() throws Exception {
		// These statics are set before StreamingCategory is built; tabposition 2 is the tab
		// checked below as highlighted Video.
		PlayerConstants.tabName = "Video";
		PlayerConstants.tabposition = 2;
		PlayerConstants.whereGO = "home";
		PlayerConstants.categoryId = "511";
		StreamingCategory streaming = open(new Intent(RuntimeEnvironment.getApplication(), StreamingCategory.class));
		assertEquals("Show Episode 1", firstShown(streaming, R.id.category));
		// The top strip holds 6 tabs.
		assertEquals(6, tabs((HListView) streaming.findViewById(R.id.tabes)).getChildCount());
		TextView highlighted = (TextView) tabs((HListView) streaming.findViewById(R.id.tabes)).getChildAt(2).findViewById(R.id.tv);
		assertEquals("Video", highlighted.getText().toString());
		assertEquals(streaming.getResources().getColor(R.color.selecttext), highlighted.getCurrentTextColor());
		// The second strip, tabes2, must also hold tabs.
		assertTrue(tabs((HListView) streaming.findViewById(R.id.tabes2)).getChildCount() > 0);
		tapImage((GridView) streaming.findViewById(R.id.category), 1);
		assertTrue(started(video_player.class).getStringExtra("SongPath").endsWith("/media/video5112.mp4"));
		// With status free, tile 0 is an ad slot; its ad fails and the player opens, and the
		// assertNull shows it opens only once.
		PlayerConstants.StAtUs = "free";
		tapImage((GridView) streaming.findViewById(R.id.category), 0); // an ad slot: the failed ad opens the player once
		started(video_player.class);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// categoryId is switched to 611 before YoutubeCategory is built.
		PlayerConstants.categoryId = "611";
		YoutubeCategory youtube = open(new Intent(RuntimeEnvironment.getApplication(), YoutubeCategory.class));
		ListView list = (ListView) youtube.findViewById(R.id.category);
		assertEquals("Channel Trailer", firstShown(youtube, R.id.category));
		tapImage(list, 0);
		assertTrue(started(youtubevideo_player.class).getStringExtra("SongPath").endsWith("/media/youtube6111.mp4"));
		// "More Channels" is itself a YoutubeCategory: the screen reloads with its videos.
		tabs((HListView) youtube.findViewById(R.id.tabes2)).getChildAt(2).performClick();
		// After the reload the first row is More One, and the assertNull below shows no new
		// activity was queued.
		Wait.until(() -> list.getAdapter() != null && "More One".equals(((Map<?, ?>) list.getAdapter().getItem(0)).get("TAG_songName")));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void ringtonePlaysAndIsSet() throws Exception {
		// catid 301 picks the ringtone category whose first entry is Morning Flute.
		RingtoneActivity tones = open(new Intent(RuntimeEnvironment.getApplication(), RingtoneActivity.class).putExtra("catid", "301"));
		ListView list = (ListView) tones.findViewById(R.id.ringtone_list);
		assertEquals("Morning Flute", firstShown(tones, R.id.ringtone_list));
		// Tapping row 0 sets PlayerConstants.ringtoneclass and fills SONGS_LIST, whose first path
		// is then played through the started SongService.
		tapRow(list, 0);
		assertEquals("ringtoneclass", PlayerConstants.ringtoneclass);
		assertTrue(playStartedSong(PlayerConstants.SONGS_LIST.get(0).getPath()).endsWith("/media/tone3011.wav"));

		// Row 1's set button opens a confirmation dialog; its positive button queues a download of
		// that row's file.
		list.getAdapter().getView(1, null, list).findViewById(R.id.browse_set).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The shadow download manager records queued requests so they can be read back.
		ShadowDownloadManager downloads = Shadow.extract(tones.getSystemService(DownloadManager.class));
		Wait.until(() -> downloads.getRequestCount() > 0);
		// The newest request is the one this tap made.
		DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
		assertNotNull(request);
		assertTrue(shadowOf(request).getUri().toString().endsWith("/media/tone3012.wav"));
		// The file goes to the public Downloads directory, named after row 1, River Flute, plus
		// .wav.
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "River Flute.wav"),
				new File(shadowOf(request).getDestination().getPath()));
		assertEquals(" This Ringtone is Set....", ShadowToast.getTextOfLatestToast());
		// A default ringtone URI must now be set.
		assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(tones, RingtoneManager.TYPE_RINGTONE));
	}
}
