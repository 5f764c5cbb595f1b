/*
 * Shows the level list of one category and stores results in the private "levels"
 * SharedPreferences file. show rebuilds a four-column grid of buttons carrying each level's stored
 * stars and lock state, then reveals this screen; a tap hides it and starts GameFragment on that
 * level. Button positions are zero-based game levels while every stored key uses the one-based
 * level, so index i is read as i + 1. onCreateView must have run first, as show and the score
 * calls use its grid and preferences.
 */
package com.telrelor.memorygame.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import com.shinycube.android.fun4kids.preschoolmemorygameplite.App;
import com.shinycube.android.fun4kids.preschoolmemorygameplite.R;

/**
 * The level list of a category, and the store of each level's best score and stars and of the
 * unlocked levels. Levels are one-based here; level 1 is always open.
 */
public class LevelFragment extends Fragment {

	private GameFragment gameFragment;
	private GridLayout list;
	private SharedPreferences preferences;

	public void setGameFragment(GameFragment gameFragment) {
		this.gameFragment = gameFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		preferences = inflater.getContext().getSharedPreferences("levels",
				Context.MODE_PRIVATE);
		list = new GridLayout(inflater.getContext());
		list.setColumnCount(4);
		return list;
	}

	public void show(final int category) {
		// Rebuilt on every show so stars and locks reflect the latest results.
		list.removeAllViews();
		for (int i = 0; i < App.levels.length; i++) {
			final int gameLevel = i;
			Button button = new Button(getActivity());
			// A level with no stored stars shows 0 stars.
			button.setText(getString(R.string.level, i + 1, ScoreFragment
					.stars(preferences.getInt(key("star", category, i + 1), 0))));
			// Level 1 is always enabled; any other needs its stored unlocked flag.
			button.setEnabled(i == 0
					|| preferences.getBoolean(key("unlocked", category, i + 1), false));
			button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					CategoryFragment.transact(LevelFragment.this, false);
					// gameLevel is zero-based here, unlike the stored keys.
					gameFragment.show(category, gameLevel);
				}
			});
			list.addView(button);
		}
		CategoryFragment.transact(this, true);
	}

	public int getScore(int category, int level) {
		// 0 when the level has no stored score.
		return preferences.getInt(key("score", category, level), 0);
	}

	/**
	 * Keeps the best score and the most stars.
	 */
	public void setScore(int category, int level, int star, int score) {
		String starKey = key("star", category, level);
		// Score and stars are each compared with their own stored value, so 3 stars with 500
		// followed by 1 star with 600 stores 600 and 3 stars.
		preferences.edit()
				.putInt(key("score", category, level),
						Math.max(score, getScore(category, level)))
				.putInt(starKey, Math.max(star, preferences.getInt(starKey, 0)))
				.apply();
	}

	public void setUnLocked(int category, int level) {
		preferences.edit().putBoolean(key("unlocked", category, level), true)
				.apply();
	}

	private static String key(String name, int category, int level) {
		// The underscore keeps category 1 level 12 ("score1_12") apart from category 11 level 2
		// ("score11_2").
		return name + category + "_" + level;
	}
}
