/*
 * Exercises the game's scoring rules and its random number picker with no Android setup. A shared
 * helper builds a 2x2 GameStatics board with chosen counts of opened cards and matched pairs, and
 * each test reads finish state, stars and score back from it.
 */
package com.telrelor.memorygame.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.shinycube.android.fun4kids.preschoolmemorygameplite.GameStatics;
import com.telrelor.tools.RandomUniqueNumber;

/**
 * The rules that the boards rest on.
 */
public class RulesTest {

	/**
	 * Sizes the board before counting, because resizing clears the score, as the second test
	 * checks at its end.
	 */
	private static GameStatics board(int opened, int pairs) {
		GameStatics statics = new GameStatics();
		statics.setWidthHeight(2, 2);
		for (int i = 0; i < opened; i++) {
			statics.increaseOpenedCard();
		}
		for (int i = 0; i < pairs; i++) {
			statics.increaseMatchedCard();
		}
		return statics;
	}

	@Test
	public void aBoardFinishesWithItsLastPairAndEarnsStarsByCardsOpenedInVain() {
		assertFalse(board(2, 1).isGameFinished());
		assertTrue(board(4, 2).isGameFinished());
		// Two pairs need four openings at best, so six, eight and nine openings mean two, four and
		// five extra, expected to give three, two and one stars.
		assertEquals(3, board(6, 2).getStar());
		assertEquals(2, board(8, 2).getStar());
		assertEquals(1, board(9, 2).getStar());
	}

	@Test
	public void bombsHalveStarsMultiplyAndABonusBoardCarriesTheLastBoard() {
		GameStatics statics = board(0, 3);
		statics.setBomp();
		statics.increaseMatchedCard();
		assertEquals(150, statics.getScore());
		statics.setBonusPoint(3);
		statics.increaseMatchedCard();
		// A bonus of 3 set after the bomb is expected to triple the earlier 150 to 450.
		assertEquals(450, statics.getScore());

		statics = board(5, 2);
		statics.setPREVIOUS_GAME_SCORE(700);
		statics.setPREVIOUS_GAME_STAR(2);
		// The 700 carried from the last board plus 200 for this one gives 900, and the star count
		// comes from that board.
		assertEquals(900, statics.getScore());
		assertEquals(2, statics.getStar());
		statics.setWidthHeight(2, 2);
		assertEquals(0, statics.getScore());
	}

	@Test
	public void uniqueNumbersDoNotRepeatUntilReset() {
		// Draws fall from 2 up to 5, so the bound 6 is never returned, and four draws use every
		// value once.
		RandomUniqueNumber picker = new RandomUniqueNumber(2, 6);
		for (int round = 0; round < 2; round++) {
			Set<Integer> drawn = new HashSet<Integer>();
			for (int i = 0; i < 4; i++) {
				drawn.add(picker.getUniqueNumber());
			}
			assertEquals(Set.of(2, 3, 4, 5), drawn);
			picker.reset();
		}
	}
}
