/*
 * Drives the overlay above the board: a row of joker icons, a joker description line, and a
 * picture with a caption that vanish after a second. showImg and showJokerImg both go through
 * showBriefly, which sets the views and schedules their hiding on the main looper; the joker form
 * then runs its callback and, for type 555, asks GameFragment to lay out the bonus board.
 * onCreateView must have run before any of these calls, as they use the views it finds.
 */
package com.telrelor.memorygame.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelor.tools.Task;
import com.shinycube.android.fun4kids.preschoolmemorygameplite.R;

/**
 * The overlay above the board: joker descriptions and icons, and pictures and texts shown for a
 * moment. Its views take no taps, so they reach the board.
 */
public class AnimationFragment extends Fragment {

	private GameFragment gameFragment;
	private ImageView img;
	private TextView text, jokerText;
	private ViewGroup jokers;

	public void setGameFragment(GameFragment gameFragment) {
		this.gameFragment = gameFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_animation, container,
				false);
		img = view.findViewById(R.id.img);
		text = view.findViewById(R.id.text);
		jokerText = view.findViewById(R.id.jokerText);
		jokers = view.findViewById(R.id.jokers);
		return view;
	}

	public void show() {
		CategoryFragment.transact(this, true);
	}

	public void hide() {
		CategoryFragment.transact(this, false);
	}

	public void closeInfos() {
		jokerText.setVisibility(View.GONE);
		reset();
	}

	public void reset() {
		// Hides every icon; showJoker turns one back on by child index, so the row's children are
		// indexed by joker type.
		for (int i = 0; i < jokers.getChildCount(); i++) {
			jokers.getChildAt(i).setVisibility(View.GONE);
		}
	}

	public void showJoker(int type) {
		jokers.getChildAt(type).setVisibility(View.VISIBLE);
	}

	public void showJokerText(int type) {
		// The joker_texts array is indexed by joker type as well.
		jokerText.setText(getResources().getStringArray(R.array.joker_texts)[type]);
		jokerText.setVisibility(View.VISIBLE);
	}

	/**
	 * Type 0 shows the picture img, type 1 the text.
	 */
	public void showImg(int type, int img, String text) {
		// Type 1 passes image 0, which showBriefly hides, leaving only the caption.
		showBriefly(type == 0 ? img : 0, text, Color.WHITE, null);
	}

	/**
	 * Shows a joker's picture (0 bomb, 1 clock, 2 star, 555 the bonus) with its text, then runs
	 * the callback; after the bonus picture the bonus board is laid out.
	 */
	public void showJokerImg(final int type, String text, int color,
			final Runnable callback) {
		// 555 is not a JOKER_IMAGES index, so it is tested first; any other type must be 0, 1 or
		// 2.
		showBriefly(type == 555 ? R.drawable.bonus : GameCard.JOKER_IMAGES[type],
				text, color, new Runnable() {
					public void run() {
						if (callback != null) {
							callback.run();
						}
						// The caller's callback runs before the bonus board is loaded.
						if (type == 555) {
							gameFragment.loadBonusCards();
						}
					}
				});
	}

	private void showBriefly(int image, String message, int color,
			final Runnable then) {
		img.setImageResource(image);
		// Image 0 means no picture, so the view is hidden rather than left empty.
		img.setVisibility(image == 0 ? View.GONE : View.VISIBLE);
		text.setText(message);
		text.setTextColor(color);
		text.setVisibility(View.VISIBLE);
		// Period 0 and a 1000 ms delay: after one second on the main thread both views hide, then
		// the follow-up runs.
		new Task(new Runnable() {
			public void run() {
				img.setVisibility(View.GONE);
				text.setVisibility(View.GONE);
				if (then != null) {
					then.run();
				}
			}
		}, 0, 1000).execute1Time();
	}
}
