package com.obnetra.hindisadongs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obnetra.hindisadongs.activity.MainActivity;
import com.obnetra.hindisadongs.standin.MediaStoreStandIn;
import com.obnetra.hindisadongs.testsupport.StubService;
import com.obnetra.hindisadongs.testsupport.Wait;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: Robolectric stands in for the device. It starts the stand-in web service,
 * launches SplashActivity as the launcher would, waits until Home has loaded, prints the texts
 * on screen and saves a picture of it in target/start-screen.png. Not a test (surefire skips it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("Stand-in web service: " + StubService.start());
		// The device's media scanner: indexes the songs the app saves, for the offline list.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		MainActivity main = StartTest.launch();
		Wait.until(() -> Home_screen.AdsImage != null);
		// Picasso hands its pictures over after a delay on the main looper.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		}
		View screen = main.getWindow().getDecorView();
		System.out.println("Texts on screen:");
		for (String text : StartTest.texts(screen)) {
			System.out.println("  " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved in " + png.getAbsolutePath());
	}
}
