package com.ixtenia.limoanywherenew;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.os.AsyncTask;
import android.os.Looper;

/**
 * Lets a started task finish its background work and hands its result to the main thread, as the
 * device would.
 */
public class Background {

	public static void finish(AsyncTask<?, ?, ?> task) throws Exception {
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * From now on each task that a screen starts does its background work at once, on a thread
	 * of its own, while the main thread runs what that work posts to it (as the network library
	 * does); the screen gets the task's result at the next idle() of the main looper.
	 */
	public static void runTasksAtOnce() {
		ShadowPausedAsyncTask.overrideExecutor(work -> {
			Thread thread = new Thread(work);
			thread.start();
			try {
				while (thread.isAlive()) {
					shadowOf(Looper.getMainLooper()).idle();
					thread.join(5);
				}
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * From now on each task works on a thread of its own, and the screen gets its result at a
	 * later idle of the main looper, as on a device: a screen that starts two tasks has started
	 * both before either reports.
	 */
	public static void runTasksInBackground() {
		ShadowPausedAsyncTask.overrideExecutor(work -> new Thread(work).start());
	}
}
