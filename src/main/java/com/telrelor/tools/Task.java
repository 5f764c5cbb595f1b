/*
 * Wraps a Runnable and a delay; execute1Time posts it once to the main looper, so the Runnable
 * runs on the UI thread whatever thread schedules it.
 */
package com.telrelor.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a Runnable on the main thread after a wait in milliseconds.
 */
public class Task {

	private final Runnable runnable;
	private final int delay;

	/**
	 * @param period between runs of a repeating task; a single run does not use it
	 * @param delay the wait in ms before the run
	 */
	public Task(Runnable runnable, int period, int delay) {
		this.runnable = runnable;
		this.delay = delay;
	}

	public void execute1Time() {
		// A new Handler per call, with no reference kept, so Task offers no way to cancel the
		// post.
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
	}
}
