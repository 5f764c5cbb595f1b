/*
 * Shows a finished board's result. setScore and setStar write into the already created view and
 * show does not set them, so they are called before show. Play again hides this screen and
 * restarts the board through GameFragment; Levels returns to the level list of the category
 * GameFragment reports.
 */
package com.telrelor.memorygame.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shinycube.android.fun4kids.preschoolmemorygameplite.R;

/**
 * The end of a board: its score and stars, with "Play again" and "Levels".
 */
public class ScoreFragment extends Fragment {

	private GameFragment gameFragment;
	private LevelFragment levelFragment;

	public void setGameFragment(GameFragment gameFragment) {
		this.gameFragment = gameFragment;
	}

	public void setLevelFragment(LevelFragment levelFragment) {
		this.levelFragment = levelFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_score, container, false);
		view.findViewById(R.id.playAgain).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						CategoryFragment.transact(ScoreFragment.this, false);
						gameFragment.playAgain();
					}
				});
		view.findViewById(R.id.levels).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
						CategoryFragment.transact(ScoreFragment.this, false);
						levelFragment.show(gameFragment.getCategory());
					}
				});
		return view;
	}

	static String stars(int star) {
		// A three-character window of the six-character string: star 3 starts at index 0 for three
		// filled, star 0 at index 3 for three empty, star 2 gives "★★☆". star must be 0 to 3.
		return "★★★☆☆☆".substring(3 - star, 6 - star);
	}

	public void setScore(int score) {
		((TextView) getView().findViewById(R.id.score)).setText("" + score);
	}

	public void setStar(int star) {
		((TextView) getView().findViewById(R.id.stars)).setText(stars(star));
	}

	public void show(boolean isHighScore) {
		// INVISIBLE rather than GONE keeps the layout the same with or without the banner.
		getView().findViewById(R.id.newHighScore).setVisibility(
				isHighScore ? View.VISIBLE : View.INVISIBLE);
		CategoryFragment.transact(this, true);
	}
}
