/*
 * Holds the game's fixed data as statics: sound effect resource ids, the card table built from
 * twelve pictures per category, and the level table. The static block fills every category row
 * with one Card per picture, gives the letter and number categories their text, and links the last
 * level to its bonus board, so all of it is ready before any screen reads App.
 */
package com.shinycube.android.fun4kids.preschoolmemorygameplite;

import com.telrelor.memorygame.fragments.CategoryFragment;

/**
 * The game's data: sound effects, the cards of each category (0 to 8) and the levels.
 */
public class App {

	public static final int BUTTON_EFFECT = R.raw.button,
			CARD_MOVE_EFFECT = R.raw.card_move,
			CARD_MATCH_EFFECT = R.raw.card_match,
			BOMB_CARD_EFFECT = R.raw.bomb_card,
			CLOCK_CARD_EFFECT = R.raw.clock_card,
			STAR_CARD_EFFECT = R.raw.star_card,
			BOMB_MATCH_EFFECT = R.raw.bomb_match,
			CLOCK_MATCH_EFFECT = R.raw.clock_match,
			STAR_MATCH_EFFECT = R.raw.star_match;

	/**
	 * Twelve pictures per category; the largest board, 6 x 4, holds 24 cards, which is twelve
	 * pairs.
	 */
	private static final int[] IMAGES = { R.drawable.card_1, R.drawable.card_2,
			R.drawable.card_3, R.drawable.card_4, R.drawable.card_5,
			R.drawable.card_6, R.drawable.card_7, R.drawable.card_8,
			R.drawable.card_9, R.drawable.card_10, R.drawable.card_11,
			R.drawable.card_12 };
	/**
	 * Pictures take these tones in turn as i % 4, so card_1, card_5 and card_9 share tone_1.
	 */
	private static final int[] SOUNDS = { R.raw.tone_1, R.raw.tone_2,
			R.raw.tone_3, R.raw.tone_4 };

	/**
	 * Rows are categories 0 to 8, columns the twelve pictures in IMAGES order.
	 */
	public static final Card[][] CATEGORY_AND_IMAGES = new Card[9][IMAGES.length];

	// width, height, bombs, clocks, stars, star multiplier, seconds
	public static final LevelInfo[] levels = {
			new LevelInfo(2, 2, 0, 0, 0, 1, 60),
			new LevelInfo(3, 2, 0, 0, 0, 1, 60),
			new LevelInfo(4, 2, 1, 0, 0, 1, 60),
			new LevelInfo(4, 3, 0, 1, 0, 1, 75),
			new LevelInfo(4, 4, 0, 0, 1, 2, 90),
			new LevelInfo(5, 4, 1, 1, 1, 2, 100),
			new LevelInfo(6, 3, 2, 1, 1, 3, 100),
			new LevelInfo(6, 4, 2, 2, 2, 3, 120) };

	static {
		for (int category = 0; category < CATEGORY_AND_IMAGES.length; category++) {
			for (int i = 0; i < IMAGES.length; i++) {
				String content = "";
				if (category == CategoryFragment.CATEGORY1) {
					// Letter category: i = 0 gives "A", i = 11 gives "L".
					content = "" + (char) ('A' + i);
				} else if (category == CategoryFragment.CATEGORY4) {
					// Number category: i = 0 gives "1", i = 11 gives "12".
					content = "" + (i + 1);
				}
				// Category 0 cards get sound 0, which Card treats as none; every other category
				// plays a tone.
				CATEGORY_AND_IMAGES[category][i] = new Card(IMAGES[i], content,
						category == 0 ? 0 : SOUNDS[i % SOUNDS.length]);
			}
		}
		// Only the last level gets a bonus board, which makes its isBonusCard() true; that board
		// is 4 x 3, has no jokers and lasts 45 seconds.
		levels[levels.length - 1].bonus = new LevelInfo(4, 3, 0, 0, 0, 1, 45);
	}
}
