/*
 * Tests the main screen's shell under Robolectric: drawer, notification badge and list, push
 * messages, About and Settings, purchase, quit and phone calls. tapDrawer finds the toolbar's menu
 * button by its content description, opens the drawer, steps frames until the slide finishes, taps
 * a row and steps again until the drawer closes. idle advances the main looper's clock, and
 * started takes the activity's next queued Intent, failing when there is none. Shared preferences
 * such as notifyCounter, recentsplashcount and MY_PREFS_INAPP carry state into the screens, and
 * some tests write them before launch.
 */
package com.obnetra.hindisadongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.CustomDialogClass;
import com.obnetra.hindisadongs.activity.Fragment_About_Us;
import com.obnetra.hindisadongs.activity.Fragment_User_Favourite_Songs;
import com.obnetra.hindisadongs.activity.Fragment_notification;
import com.obnetra.hindisadongs.activity.MainActivity;
import com.obnetra.hindisadongs.testsupport.StubService;
import com.obnetra.hindisadongs.testsupport.Wait;

import java.time.Duration;
import java.util.ArrayList;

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

/** The main screen's drawer, notifications, about/settings, purchase and quit. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

	/**
	 * Texts of the two catalogue messages; the list shows MSG1 in row 0 and MSG2 in row 1.
	 */
	static final String MSG1 = "New devotional songs have been added.";
	static final String MSG2 = "Watch the festival live streams this weekend.";

	@BeforeClass
	public static void service() {
		StubService.start();
	}

	static void idle(long ms) {
		// Advances the main looper's clock by ms, running every task due in that span, delayed
		// posts included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the drawer's slide as drawn frames would (the host draws no frames by itself). */
	static void frames(DrawerLayout drawer) {
		// 40 steps of 16 ms give about 640 ms; each computeScroll moves the drawer's slide one
		// step.
		for (int i = 0; i < 40; i++) {
			idle(16);
			drawer.computeScroll();
		}
	}

	/** Opens the drawer with the toolbar's menu button and taps the row at position. */
	static void tapDrawer(MainActivity main, int position) {
		// The first view whose content description is shell_drawer_open is taken as the menu
		// button.
		ArrayList<View> menu = new ArrayList<View>();
		((Toolbar) main.findViewById(R.id.toolbar)).findViewsWithText(menu,
				main.getString(R.string.shell_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		menu.get(0).performClick();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		frames(drawer);
		// The slide must have finished before a row is tapped.
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		ListView list = (ListView) main.findViewById(R.id.shell_drawer_list);
		// The position is passed as the item id as well.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		frames(drawer);
		// Choosing a row must also close the drawer.
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
	}

	static Fragment shown(MainActivity main) {
		// Drawer rows show their fragments in container_body.
		return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
	}

	static void back(MainActivity main) {
		// Sends a full key press, down then up, then lets 100 ms pass for what the press posts.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(100);
	}

	static Intent started(MainActivity main) {
		// Takes the next queued start off the activity's shadow, so each call sees a different
		// Intent.
		Intent i = shadowOf(main).getNextStartedActivity();
		assertNotNull("an activity is started", i);
		return i;
	}

	static boolean shows(Dialog d, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Searches the dialog's whole window for views whose text contains the given text,
		// ignoring case.
		d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	@Test
	public void drawerRowsOpenTheirScreensAndLinks() {
		MainActivity main = StartTest.launch();
		ListView list = (ListView) main.findViewById(R.id.shell_drawer_list);
		// 11 rows, the last at position 10 being Privacy Policy.
		assertEquals(11, list.getCount());
		assertEquals("Privacy Policy", list.getItemAtPosition(10));

		tapDrawer(main, 0);
		assertTrue(shown(main) instanceof Fragment_About_Us);
		tapDrawer(main, 1);
		assertTrue(shown(main) instanceof Fragment_User_Favourite_Songs);
		// The favourites list loads later, so this waits for Audio among its texts.
		Wait.until(() -> StartTest.texts(shown(main).getView()).contains("Audio"));
		tapDrawer(main, 2);
		assertTrue(shown(main) instanceof Fragment_notification);

		// Rows 3 and 6 open the app's link, row 4 wraps an ACTION_SEND ending with that link under
		// EXTRA_INTENT, row 7 opens a developer page on Google Play and row 10 the privacy policy
		// page.
		String appLink = main.getString(R.string.APP_LINK);
		tapDrawer(main, 3);
		assertEquals(appLink, started(main).getDataString());
		tapDrawer(main, 4);
		Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(appLink));
		tapDrawer(main, 6);
		assertEquals(appLink, started(main).getDataString());
		tapDrawer(main, 7);
		assertTrue(started(main).getDataString().startsWith("https://play.google.com/store/apps/developer"));
		tapDrawer(main, 10);
		assertTrue(started(main).getDataString().endsWith("privacypolicy.html"));
	}

	@Test
	public void badgeCountsUnseenMessagesAndTheListShowsThem() {
		MainActivity main = StartTest.launch();
		// At launch the badge is visible and shows 2 unseen messages.
		View badge = main.findViewById(R.id.badge_layout1);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", ((TextView) main.findViewById(R.id.badge_notification_1)).getText().toString());

		// A network change lets the registered receiver fetch the count from the service.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The wait passes once recentsplashcount holds 2.
		Wait.until(() -> main.getSharedPreferences("recentsplashcount", 0).getInt("recentsplashcount", 0) == 2);

		// Tapping the badge opens the list; once it shows both messages the badge is hidden and
		// notifyCounter records 2 as seen.
		badge.performClick();
		Wait.until(() -> {
			ListView lv = (ListView) main.findViewById(R.id.list_notification);
			return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() == 2;
		});
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals(2, main.getSharedPreferences("notifyCounter", 0).getInt("notifyCounter", 0));
		ListView lv = (ListView) main.findViewById(R.id.list_notification);
		// Row 1 is built fresh from the adapter and kept so its click listener can be fired.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals(MSG2, ((TextView) row.findViewById(R.id.tv_noti_msg)).getText().toString());
		assertEquals(MSG1, ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_noti_msg)).getText().toString());

		// Clicking that row opens a CustomDialogClass showing its message.
		row.performClick();
		idle(100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof CustomDialogClass);
		assertEquals(MSG2, ((TextView) dialog.findViewById(R.id.shell_push_message)).getText().toString());
	}

	@Test
	public void pushedMessageRaisesTheBadge() {
		Application app = RuntimeEnvironment.getApplication();
		// Both catalogue messages were already seen.
		app.getSharedPreferences("notifyCounter", Context.MODE_PRIVATE).edit().putInt("notifyCounter", 2).commit();
		// The static count is read first, so the checks work from whatever value it already holds.
		int before = GcmMessageHandler.newNotifyCount;

		// A GCM receive broadcast in the app's package category carrying a message extra.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.addCategory(app.getPackageName()).putExtra("message", "Pushed news"));
		idle(100);
		assertEquals("GcmMessageHandler (manifest receiver) counts the push", before + 1, GcmMessageHandler.newNotifyCount);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first posted notification must carry the pushed text.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Pushed news", shadowOf(n).getContentText().toString());

		// Builds MainActivity from the notification's saved Intent, as tapping the notification
		// would.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		// Waits for the Home grid before reading the badge.
		Wait.until(() -> ((GridView) main.findViewById(R.id.category)).getCount() > 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.badge_layout1).getVisibility());
		// The badge count is before plus one, the pushed message.
		assertEquals("" + (before + 1), ((TextView) main.findViewById(R.id.badge_notification_1)).getText().toString());

		// Once the list has shown the messages, a new main screen has no badge for them.
		main.findViewById(R.id.badge_layout1).performClick();
		Wait.until(() -> {
			ListView lv = (ListView) main.findViewById(R.id.list_notification);
			return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() == 2;
		});
		// A second MainActivity built from the same Intent shows no badge once the list has been
		// seen.
		MainActivity next = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		Wait.until(() -> ((GridView) next.findViewById(R.id.category)).getCount() > 0);
		assertEquals(View.GONE, next.findViewById(R.id.badge_layout1).getVisibility());
	}

	@Test
	public void aboutShowsTheTextAndSettingsKeepItsPreference() {
		final MainActivity main = StartTest.launch();
		// Row 8 is About, whose text appears after loading; back from it queues MainActivity.
		tapDrawer(main, 8);
		Wait.until(() -> ((TextView) main.findViewById(R.id.textView1)).getText().length() > 0);
		assertTrue(((TextView) main.findViewById(R.id.textView1)).getText().toString()
				.startsWith("Songs, videos, ringtones and wallpapers in one place."));
		back(main);
		assertEquals(MainActivity.class.getName(), started(main).getComponent().getClassName());

		// Row 9 is Settings: checkBox1 writes free under checked in MyInappPref2, and rl_moreapp2
		// opens a store search.
		tapDrawer(main, 9);
		main.findViewById(R.id.checkBox1).performClick();
		assertEquals("free", main.getSharedPreferences("MyInappPref2", 0).getString("checked", null));
		main.findViewById(R.id.rl_moreapp2).performClick();
		assertEquals("https://play.google.com/store/search?q=obnetra&c=apps", started(main).getDataString());
		back(main);
		assertEquals(MainActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void purchaseEndsUnpaid() {
		MainActivity main = StartTest.launch();
		// Row 5 asks to buy; accepting ends in the Purchase Error toast.
		tapDrawer(main, 5);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Purchase Full Version", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until(() -> "Purchase Error".equals(ShadowToast.getTextOfLatestToast()));
		// The status must still read free; as free is also the default, a missing key passes too.
		assertEquals("free", main.getSharedPreferences(MainActivity.MY_PREFS_INAPP, 0).getString("status", "free"));
	}

	@Test
	public void purchasedStatusSaysSoAndDropsAds() {
		// With status purchased, row 5 only toasts, and Settings shows checkBox1 but no
		// zaprAdView.
		RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.MY_PREFS_INAPP, 0)
				.edit().putString("status", "purchased").commit();
		MainActivity main = StartTest.launch();
		tapDrawer(main, 5);
		assertEquals("Already Purched", ShadowToast.getTextOfLatestToast());
		tapDrawer(main, 9);
		assertNotNull(main.findViewById(R.id.checkBox1));
		assertNull(main.findViewById(R.id.zaprAdView));
	}

	@Test
	public void quitAsksThenThanksAndGoesHome() {
		MainActivity main = StartTest.launch();
		// Back asks to quit; the negative button closes the dialog and starts nothing.
		back(main);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit Application", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertFalse(ask.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());

		back(main);
		// Counts dialogs shown so far so the loop looks only at the ones the positive button
		// brings.
		int earlier = ShadowDialog.getShownDialogs().size();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		Dialog waiting = null, thanks = null;
		for (Dialog d : ShadowDialog.getShownDialogs().subList(earlier, ShadowDialog.getShownDialogs().size())) {
			if (shows(d, "Please wait...")) waiting = d;
			if (shows(d, "Thank you for using")) thanks = d;
		}
		// The waiting dialog has already closed while the thank-you dialog shows, and nothing is
		// started yet.
		assertNotNull(waiting);
		assertFalse(waiting.isShowing());
		assertTrue(thanks.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
		// After 3000 ms the thank-you dialog is gone and a HOME Intent is queued.
		idle(3000);
		assertFalse("the thank-you dialog goes with the app", thanks.isShowing());
		Intent home = started(main);
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void callEndResumesOnlyASongTheCallPaused() {
		new AudioPlaybackTest().freshProcess();
		playerActivity player = AudioPlaybackTest.playSong(0);
		ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
		// The user pauses the song before the call.
		player.findViewById(R.id.iv_play).performClick();
		idle(100);
		assertFalse(AudioPlaybackTest.playing());
		// A call rings and ends; the song must stay paused because the call did not pause it.
		AudioPlaybackTest.call(TelephonyManager.CALL_STATE_RINGING);
		AudioPlaybackTest.call(TelephonyManager.CALL_STATE_IDLE);
		assertFalse("the user's pause outlasts the call", AudioPlaybackTest.playing());
		// A new main screen hears the idle state at once.
		Robolectric.buildActivity(MainActivity.class).setup();
		idle(100);
		assertFalse(AudioPlaybackTest.playing());

		// Destroying the first main screen must set the phone's listener flags back to
		// LISTEN_NONE.
		shell.destroy();
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		assertEquals("a closed main screen stops listening", PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
		Wait.tasksDone();
	}
}
