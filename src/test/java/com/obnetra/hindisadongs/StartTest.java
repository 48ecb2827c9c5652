/*
 * Starts the app as the launcher would and checks Home against StubService's answers. launch runs
 * SplashActivity, lets its delayed work run, builds MainActivity from the intent the splash
 * started and waits for Home's grid. StartApp and other test classes reuse launch. texts walks a
 * view tree for visible labels. A second test checks that Home keeps running when its landing call
 * cannot connect, and when the screen is destroyed while its loaders are held back.
 */
package com.obnetra.hindisadongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;
import com.obnetra.hindisadongs.activity.MainActivity;
import com.obnetra.hindisadongs.testsupport.StubService;
import com.obnetra.hindisadongs.testsupport.Wait;

import it.sephiroth.android.library.widget.HListView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher stores a user id, opens MainActivity, and Home fills from wsLandingDataNewUI. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void service() {
		StubService.start();
	}

	/** Starts the app as the launcher does and returns MainActivity once Home's grid has loaded. */
	static MainActivity launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Ten seconds of main-looper time lets the splash's delayed work run and start the next
		// screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("splash opens the main screen", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The started intent is only recorded, so MainActivity is built from it here with its
		// extras.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Wait.until(() -> ((GridView) main.findViewById(R.id.category)).getCount() > 0);
		return main;
	}

	/** The texts shown under a view, in screen order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// Only shown TextViews with non-empty text count. The walk is depth first, so a parent's
		// text comes before its children's, and children keep their order.
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	@Test
	public void startShowsHomeFromTheService() {
		MainActivity main = launch();

		String userId = main.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("UserId", null);
		assertNotNull(userId);
		// The stored id and SplashActivity's static copy must match.
		assertEquals(userId, SplashActivity.uniqUserId);

		HListView tabs = (HListView) main.findViewById(R.id.tabes);
		Wait.until(() -> texts(tabs).contains("Audio"));
		AutoScrollViewPager banner = (AutoScrollViewPager) main.findViewById(R.id.banner);
		Wait.until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
		assertTrue(((GridView) main.findViewById(R.id.category)).getCount() > 0);
		assertNotNull(Home_screen.AdsImage);
		assertNotNull(((ImageView) main.findViewById(R.id.localads)));
	}

	@Test
	public void homeWithoutItsLandingAnswerOrLeftBeforeItLoadsKeepsRunning() throws Exception {
		// The landing call fails: the ad image has no link, and a tap on it opens nothing.
		Home_screen.AdsPath = null; // a fresh process
		String url = System.getProperty("musicapp.url");
		// Points the service at a port that was free and is now closed, so the landing call fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("musicapp.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		}
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			Wait.tasksDone();
			main.findViewById(R.id.localads).performClick();
			// With no link loaded, a tap on the ad starts nothing.
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			System.setProperty("musicapp.url", url);
		}

		// Home's loaders wait behind other work; the user leaves before they finish.
		CountDownLatch busy = Wait.holdTasks();
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		left.pause().stop().destroy();
		busy.countDown();
		Wait.tasksDone();
	}
}
