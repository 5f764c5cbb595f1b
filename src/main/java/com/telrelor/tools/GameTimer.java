/*
 * Ticks once a second on the main looper and writes the count into its TextView. start sets the
 * count, clears the elapsed ticks and schedules the first tick; pause and resume remove and
 * re-post the same Runnable, so a pause keeps the count where it is.
 */
package com.telrelor.tools;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts seconds on the main looper and shows them in its TextView: up with frequency type 0,
 * down with 1, running the end Runnable at 0.
 */
public class GameTimer implements Runnable {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TextView view;
	private int frequencyType, seconds, elapsed;
	private Runnable end;

	public GameTimer(TextView view) {
		this.view = view;
	}

	public void setFrequencyType(int frequencyType) {
		this.frequencyType = frequencyType;
	}

	public void start(int seconds, Runnable end) {
		this.seconds = seconds;
		this.end = end;
		elapsed = 0;
		view.setText("" + seconds);
		resume();
	}

	public void pause() {
		handler.removeCallbacks(this);
	}

	public void resume() {
		// Removing first keeps a double resume from running two ticks per second.
		pause();
		handler.postDelayed(this, 1000);
	}

	public void addSeconds(int seconds) {
		this.seconds += seconds;
		view.setText("" + this.seconds);
	}

	public boolean tenSecondsPast() {
		// Counts ticks since start, not the shown value, so added seconds do not change it.
		return elapsed >= 10;
	}

	public void run() {
		elapsed++;
		seconds += frequencyType == 1 ? -1 : 1;
		view.setText("" + seconds);
		// Counting up never ends; counting down stops posting once it reaches 0 and runs end once.
		if (frequencyType == 1 && seconds <= 0) {
			end.run();
		} else {
			handler.postDelayed(this, 1000);
		}
	}
}
