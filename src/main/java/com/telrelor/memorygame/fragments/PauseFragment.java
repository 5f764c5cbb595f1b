/*
 * Covers the board while a game is paused. Its resume button hides this screen and then calls
 * GameFragment.resume; show brings the screen up.
 */
package com.telrelor.memorygame.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shinycube.android.fun4kids.preschoolmemorygameplite.R;

/**
 * Shown while a board is paused; its resume button brings the board back.
 */
public class PauseFragment extends Fragment {

	private GameFragment gameFragment;

	public void setGameFragment(GameFragment gameFragment) {
		this.gameFragment = gameFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pause, container, false);
		view.findViewById(R.id.resume).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						// Hides itself before resuming, so the board is what stays in view.
						CategoryFragment.transact(PauseFragment.this, false);
						gameFragment.resume();
					}
				});
		return view;
	}

	public void show() {
		CategoryFragment.transact(this, true);
	}
}
