package com.ixtenia.limoanywherenew;

import static org.robolectric.Shadows.shadowOf;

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
}
