package com.obnetra.hindisadongs.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.CountDownLatch;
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
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		until(() -> serialIdle() && pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/**
	 * Holds AsyncTask's serial executor until the returned latch counts down, so that the tasks
	 * the app starts meanwhile wait behind it, as on a slow service.
	 */
	public static CountDownLatch holdTasks() {
		CountDownLatch held = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				held.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		return held;
	}

	/**
	 * Whether AsyncTask's serial executor (what execute() uses) has no task running or waiting: its
	 * mActive is set from a task's hand-over to the pool until the last one has run, which the
	 * pool's own counts miss while a new worker thread starts.
	 */
	private static boolean serialIdle() {
		Object serial = AsyncTask.SERIAL_EXECUTOR;
		try {
			Field active = serial.getClass().getDeclaredField("mActive");
			Field tasks = serial.getClass().getDeclaredField("mTasks");
			active.setAccessible(true);
			tasks.setAccessible(true);
			synchronized (serial) {
				return active.get(serial) == null && ((Collection<?>) tasks.get(serial)).isEmpty();
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
