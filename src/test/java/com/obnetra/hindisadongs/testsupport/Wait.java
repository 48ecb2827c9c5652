package com.obnetra.hindisadongs.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Lets the main looper run until a condition holds (AsyncTasks call the service on real threads). */
public final class Wait {

	private Wait() {
	}

	/**
	 * Idles the main looper and sleeps 20 ms until cond is true; fails after about 10 s. Counts
	 * rounds instead of reading the clock, which Robolectric fakes in sandboxed classes.
	 */
	public static void until(BooleanSupplier cond) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("condition not met within 10 s");
	}

	/** Waits until the AsyncTasks have finished and the main looper has applied their results. */
	public static void tasksDone() {
		ThreadPoolExecutor e = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		until(() -> e.getActiveCount() == 0 && e.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
	}
}
