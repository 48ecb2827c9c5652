/*
 * Tests video_player and youtubevideo_player against StubService's category data. items turns a
 * wsCategoryDataNewUI answer into the TAG_-keyed rows the list screens pass on. favourite opens
 * video_player with the extras a favourite row sends, and video reads the screen's VideoView
 * through its Robolectric shadow. Each test first stores user id 7007, then drives taps, touches,
 * lifecycle steps and configuration changes. It checks positions, labels, visibility, started
 * intents and what the service keeps.
 */
package com.obnetra.hindisadongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.obnetra.hindisadongs.activity.FragmentRecommandationActivity;
import com.obnetra.hindisadongs.testsupport.StubService;
import com.obnetra.hindisadongs.testsupport.Wait;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** video_player and youtubevideo_player, against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

	@BeforeClass
	public static void service() {
		StubService.start();
	}

	/**
	 * Runs before each test, so the screens find a user id without SplashActivity running; commit
	 * writes it synchronously.
	 */
	@Before
	public void user() {
		// The id SplashActivity stores on the first start.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
				.edit().putString("UserId", "7007").commit();
	}

	/** A category's items from the service, as the list screens put them in their rows. */
	static ArrayList<HashMap<String, String>> items(String categoryId) throws Exception {
		// Asks the service for the category's items; each object in Result supplies the five
		// fields copied below.
		JSONArray a = new JSONObject(webservice.invokeHelloWorldWS("{categoryId:" + categoryId + "}",
				"wsCategoryDataNewUI", "json")).getJSONArray("Result");
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < a.length(); i++) {
			// Each row maps TAG_ plus the field name to its value, the keys the players read from
			// their extras; a missing field makes getString throw.
			HashMap<String, String> m = new HashMap<String, String>();
			for (String k : new String[] { "songId", "songName", "categoryName", "picturePath", "songPath" })
				m.put("TAG_" + k, a.getJSONObject(i).getString(k));
			rows.add(m);
		}
		return rows;
	}

	/** Opens video_player as a favourite video row does (Fragment_User_Favourite_Songs). */
	static ActivityController<video_player> favourite(ArrayList<HashMap<String, String>> list, int n) {
		// SongPath, SongName and SongId describe item n, while HashmapVideo carries the whole
		// list, which the player shows as related videos.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), video_player.class)
				.putExtra("SongPath", list.get(n).get("TAG_songPath"))
				.putExtra("SongName", list.get(n).get("TAG_songName"))
				.putExtra("HashmapVideo", list).putExtra("SongId", list.get(n).get("TAG_songId"));
		return Robolectric.buildActivity(video_player.class, i).setup();
	}

	static ShadowVideoView video(android.app.Activity a) {
		return shadowOf((VideoView) a.findViewById(R.id.VideoView));
	}

	@Test
	public void favouriteVideoPlaysItsPathWithRelatedList() throws Exception {
		ArrayList<HashMap<String, String>> list = items("201");
		video_player p = favourite(list, 0).get();
		// The player loads the path from the intent and shows a progress dialog until the video is
		// prepared.
		assertEquals(list.get(0).get("TAG_songPath"), video(p).getVideoURIString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The test calls the prepared listener itself, which dismisses the dialog.
		video(p).getOnPreparedListener().onPrepared(null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Nache Mann", ((TextView) p.findViewById(R.id.tv_song_name)).getText().toString());
		// The rating row rl is visible because the intent carries a SongId.
		assertEquals(View.VISIBLE, p.findViewById(R.id.rl).getVisibility());

		p.findViewById(R.id.shareicon).performClick();
		assertEquals(Intent.ACTION_SEND, shadowOf(p).getNextStartedActivity().getAction());

		ListView lv = (ListView) p.findViewById(R.id.video);
		// The related list has 3 rows; tapping row 2 opens another video_player with item 2's path
		// and id.
		assertEquals(3, lv.getAdapter().getCount());
		lv.getAdapter().getView(2, null, lv).performClick();
		Intent next = shadowOf(p).getNextStartedActivity();
		assertEquals(video_player.class.getName(), next.getComponent().getClassName());
		assertEquals(list.get(2).get("TAG_songPath"), next.getStringExtra("SongPath"));
		assertEquals(list.get(2).get("TAG_songId"), next.getStringExtra("SongId"));
	}

	@Test
	public void streamingItemLoadsRelatedVideosAndHidesRatingWithoutSongId() throws Exception {
		HashMap<String, String> item = items("501").get(0);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), video_player.class)
				.putExtra("SongPath", item.get("TAG_songPath")).putExtra("SongName", item.get("TAG_categoryName"));
		final video_player p = Robolectric.buildActivity(video_player.class, i).setup().get();
		// Without SongId or HashmapVideo, the player still plays the given path.
		assertEquals(item.get("TAG_songPath"), video(p).getVideoURIString());
		// It also hides the rating row.
		assertEquals(View.INVISIBLE, p.findViewById(R.id.rl).getVisibility());
		ListView related = (ListView) p.findViewById(R.id.video);
		// It fetches related videos itself, and they arrive later as 6 rows.
		Wait.until(() -> related.getAdapter() != null && related.getAdapter().getCount() == 6);
	}

	@Test
	public void forwardRewindAndSeekBarMoveThePosition() throws Exception {
		video_player p = favourite(items("201"), 0).get();
		VideoView vv = (VideoView) p.findViewById(R.id.VideoView);
		ShadowVideoView v = shadowOf(vv);
		// A 60 s duration gives the seek bar its range.
		v.setDuration(60000);
		v.getOnPreparedListener().onPrepared(null);
		p.findViewById(R.id.vfor).performClick();
		p.findViewById(R.id.vfor).performClick();
		// Each forward tap moves 5000 ms: two taps from 0 reach 10000, and one rewind goes back to
		// 5000.
		assertEquals(10000, vv.getCurrentPosition());
		p.findViewById(R.id.rewind).performClick();
		assertEquals(5000, vv.getCurrentPosition());

		// Lets the screen's periodic update run, so the bar takes the duration as its max.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		SeekBar bar = (SeekBar) p.findViewById(R.id.player_seekbar);
		assertEquals(60000, bar.getMax());
		SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
		l.onStartTrackingTouch(bar);
		// The seek happens when tracking stops, using the bar's progress of 30000.
		bar.setProgress(30000);
		l.onStopTrackingTouch(bar);
		assertEquals(30000, vv.getCurrentPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Labels are m:ss: 30000 ms shows as 0:30, and the 60000 ms duration as 1:00.
		assertEquals("0:30", ((TextView) p.findViewById(R.id.t_start_time)).getText().toString());
		assertEquals("1:00", ((TextView) p.findViewById(R.id.t_end_time)).getText().toString());

		// A touch shows the controller over the video; its button pauses, the player's own resumes.
		p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, p.controller.getVisibility());
		// The controller's first child is its pause button.
		p.controller.getChildAt(0).performClick();
		assertFalse(vv.isPlaying());
		p.findViewById(R.id.vpause).performClick();
		assertTrue(vv.isPlaying());
	}

	@Test
	public void hiddenPlayerRefreshesItsTimeOnlyWhenShownAgain() throws Exception {
		ActivityController<video_player> c = favourite(items("201"), 0);
		VideoView vv = (VideoView) c.get().findViewById(R.id.VideoView);
		shadowOf(vv).setDuration(60000);
		TextView time = (TextView) c.get().findViewById(R.id.t_start_time);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Back or a related row opens another screen over the player.
		c.pause().stop();
		// While the player is stopped, the video moves to 30 s but the label keeps 0:00.
		vv.seekTo(30000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("0:00", time.getText().toString());
		c.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// After restart and resume, the next update shows 0:30.
		assertEquals("0:30", time.getText().toString());
	}

	@Test
	public void fullScreenThenBackRestoresLayoutAndSecondBackLeaves() throws Exception {
		ActivityController<video_player> c = favourite(items("201"), 0);
		video_player p = c.get();
		// The full-screen button forces landscape and hides lltemp2.
		p.findViewById(R.id.fullscreenvideo).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
		assertEquals(View.GONE, p.findViewById(R.id.lltemp2).getVisibility());
		// The first back leaves full screen and stays on this screen.
		p.onBackPressed();
		assertEquals(View.VISIBLE, p.findViewById(R.id.lltemp2).getVisibility());
		assertNull(shadowOf(p).getNextStartedActivity());

		// Turning the device to landscape is full screen too.
		RuntimeEnvironment.setQualifiers("+land");
		// A landscape configuration also counts as full screen and hides the toolbar; back
		// restores it, and a second back opens FragmentRecommandationActivity.
		c.configurationChange();
		assertEquals(View.GONE, p.findViewById(R.id.container_toolbar).getVisibility());
		p.onBackPressed();
		assertEquals(View.VISIBLE, p.findViewById(R.id.container_toolbar).getVisibility());
		p.onBackPressed();
		assertEquals(FragmentRecommandationActivity.class.getName(),
				shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ratingAndLikeReachTheService() throws Exception {
		ArrayList<HashMap<String, String>> list = items("202");
		final video_player p = favourite(list, 1).get();
		Wait.tasksDone();
		// A touch on star 4 and a tap on the like button, each sent to the service.
		PlayerScreenTest.tapStar((RatingBar) p.findViewById(R.id.ratingBar), 4);
		p.findViewById(R.id.favourite).performClick();
		Wait.tasksDone();

		// Opened again, the player shows what the service stored.
		final video_player again = favourite(list, 1).get();
		// A new player for the same item reads the stored rating and like back; like_icon_main is
		// the liked background.
		Wait.until(() -> ((RatingBar) again.findViewById(R.id.ratingBar)).getRating() == 4f
				&& shadowOf(again.findViewById(R.id.favourite).getBackground()).getCreatedFromResId() == R.drawable.like_icon_main);
	}

	@Test
	public void downloadDialogEndsInTheUnpaidAnswer() throws Exception {
		video_player p = favourite(items("201"), 0).get();
		p.findViewById(R.id.download).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Download Video", shadowOf(d).getTitle().toString());
		// Confirming the download goes to purchase, which ends in the Purchase Error toast.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(() -> "Purchase Error".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void youtubeItemPlaysAndARowSwitchesVideo() throws Exception {
		ArrayList<HashMap<String, String>> list = items("611");
		// As YoutubeCategory's rows start it.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), youtubevideo_player.class)
				.putExtra("SongPath", list.get(0).get("TAG_songPath"))
				.putExtra("SongName", list.get(0).get("TAG_categoryName")).putExtra("HashmapVideo", list);
		// The MediaPlayer set here marks a song as playing; opening the video player leaves the
		// shared player null.
		MyMediaPlayer.getInstance().player = new MediaPlayer(); // a song is playing
		youtubevideo_player y = Robolectric.buildActivity(youtubevideo_player.class, i).setup().get();
		assertNull(MyMediaPlayer.getInstance().player);
		ShadowVideoView v = shadowOf((VideoView) y.findViewById(R.id.yt_video));
		assertEquals(list.get(0).get("TAG_songPath"), v.getVideoURIString());
		// The video starts on open, and its title is the item's category name.
		assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
		assertEquals("Video Channels", ((TextView) y.findViewById(R.id.yt_video_name)).getText().toString());

		ListView lv = (ListView) y.findViewById(R.id.yt_video_list);
		// The list has one row, Channel Best Of, and its position 0 plays item 1's path, so rows
		// are offset by one from the item list.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("Channel Best Of", lv.getAdapter().getItem(0));
		lv.performItemClick(null, 0, 0);
		assertEquals(list.get(1).get("TAG_songPath"), v.getVideoURIString());
		assertEquals("Channel Best Of", ((TextView) y.findViewById(R.id.yt_video_name)).getText().toString());
	}
}
