/*
 * Drives the whole app under Robolectric: each test builds MainActivity, finds the screens among
 * its fragments, and plays boards by tapping GameCard views. Delayed work waits on the paused main
 * looper, so idle advances its clock to fire Tasks and timer ticks; the waits in match and
 * matchAllBut let turned cards, overlays and the score screen finish. Helpers find cards by
 * walking the board's rows and pair them by their shared Card object.
 */
package com.telrelor.memorygame.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.shinycube.android.fun4kids.preschoolmemorygameplite.App;
import com.shinycube.android.fun4kids.preschoolmemorygameplite.LevelInfo;
import com.shinycube.android.fun4kids.preschoolmemorygameplite.MainActivity;
import com.shinycube.android.fun4kids.preschoolmemorygameplite.R;

/**
 * Whole games, played by taps from MainActivity on.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private MainActivity activity;
	private GameFragment game;
	private LevelFragment levels;

	/**
	 * Returns the first fragment of that type, or null; MainActivity adds one of each.
	 */
	static <T> T fragment(MainActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		return null;
	}

	static void idle(int ms) {
		// Runs every main-looper task due within ms of simulated time.
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	@Before
	public void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
		game = fragment(activity, GameFragment.class);
		levels = fragment(activity, LevelFragment.class);
		// Lets the opening transactions and their animations finish before a test begins.
		idle(500);
	}

	private List<GameCard> cards() {
		List<GameCard> cards = new ArrayList<GameCard>();
		// Expects the board to hold row views whose children are all GameCards.
		ViewGroup board = game.getView().findViewById(R.id.gameBoard);
		for (int row = 0; row < board.getChildCount(); row++) {
			ViewGroup cells = (ViewGroup) board.getChildAt(row);
			for (int i = 0; i < cells.getChildCount(); i++) {
				cards.add((GameCard) cells.getChildAt(i));
			}
		}
		return cards;
	}

	private GameCard partner(GameCard card) {
		for (GameCard other : cards()) {
			// Pairs are found by the same Card object, not by equal content.
			if (other != card && other.getCard() == card.getCard()) {
				return other;
			}
		}
		return null;
	}

	private GameCard other(GameCard card) {
		for (GameCard other : cards()) {
			// Any card with a different Card makes a non-pair.
			if (other.getCard() != card.getCard()) {
				return other;
			}
		}
		return null;
	}

	/** Taps a pair and waits until it is gone. */
	private void match(GameCard card) {
		card.performClick();
		partner(card).performClick();
		// 2100 ms of looper time lets the delayed steps after a pair run before the next tap.
		idle(2100);
	}

	/** Matches every pair that is still on the board and takes no joker of the given type. */
	private void matchAllBut(int jokerType) {
		for (GameCard card : cards()) {
			// Skips cards already gone or opened, so each pair is tapped once; no card has joker
			// type -2, so matchAllBut(-2) matches everything.
			if (card.getVisibility() == View.VISIBLE && !card.isCardOpened()
					&& card.getJokerType() != jokerType) {
				match(card);
			}
		}
		// Extra time for the end of the board to bring up its result.
		idle(3000);
	}

	private GameCard joker(int type) {
		for (GameCard card : cards()) {
			if (card.getJokerType() == type) {
				return card;
			}
		}
		return null;
	}

	private String text(Fragment fragment, int id) {
		return ((TextView) fragment.getView().findViewById(id)).getText().toString();
	}

	private void show(int category, int gameLevel) {
		game.show(category, gameLevel);
		idle(500);
	}

	@Test
	public void aCategoryOpensItsLevelsAndLevelOneItsBoard() {
		ViewGroup chooser = (ViewGroup) fragment(activity, CategoryFragment.class).getView();
		// Child 3 is the category 3 button, since the grid adds buttons in order.
		chooser.getChildAt(3).performClick();
		idle(500);
		ViewGroup list = (ViewGroup) levels.getView();
		assertTrue(levels.isVisible());
		// On a fresh install level 2 is still locked.
		assertFalse(list.getChildAt(1).isEnabled());
		list.getChildAt(0).performClick();
		idle(500);
		assertTrue(game.isVisible());
		assertEquals(4, cards().size());
		// Level 1 is 2 x 2 and lasts 60 seconds.
		assertEquals("60", text(game, R.id.timer));
		assertEquals(View.VISIBLE, game.getView().findViewById(R.id.pauseButton).getVisibility());
	}

	@Test
	public void aBoardPlayedToItsEndIsScoredAndUnlocksTheNextLevel() {
		// Category 3, level index 0: a 2 x 2 board, two pairs.
		show(3, 0);
		GameCard first = cards().get(0);
		first.performClick();
		partner(first).performClick();
		idle(1000);
		assertEquals(View.INVISIBLE, first.getVisibility());
		assertEquals(View.VISIBLE, fragment(activity, AnimationFragment.class).getView()
				.findViewById(R.id.img).getVisibility());
		matchAllBut(-2);
		ScoreFragment score = fragment(activity, ScoreFragment.class);
		assertTrue(score.isVisible());
		// Two pairs at 100 each with no jokers: 200.
		assertEquals("200", text(score, R.id.score));
		// Four cards opened with none in vain give three stars.
		assertEquals("★★★", text(score, R.id.stars));
		assertEquals(View.VISIBLE,
				score.getView().findViewById(R.id.newHighScore).getVisibility());
		// Stored under the one-based level 1.
		assertEquals(200, levels.getScore(3, 1));
		score.getView().findViewById(R.id.levels).performClick();
		idle(500);
		// Level 2's button is now enabled.
		assertTrue(((ViewGroup) levels.getView()).getChildAt(1).isEnabled());
	}

	@Test
	public void aNonPairTurnsBackAfterOneSecondOrTwoInCategoryTwo() {
		for (int category : new int[] { 0, CategoryFragment.CATEGORY2 }) {
			// Level index 1 is a 3 x 2 board with no jokers.
			show(category, 1);
			GameCard card = cards().get(0);
			card.performClick();
			other(card).performClick();
			idle(1000);
			// One second on, the non-pair is closed in category 0 but still open in CATEGORY2;
			// another second on, it is closed in both.
			assertEquals(category == 0, !card.isCardOpened());
			idle(1000);
			assertFalse(card.isCardOpened());
		}
	}

	@Test
	public void theSameCardTwiceClosesItAndTheNextTapStartsAPair() {
		show(0, 0);
		GameCard card = cards().get(0);
		card.performClick();
		card.performClick();
		// A second tap on the same card leaves it closed.
		assertFalse(card.isCardOpened());
		match(card);
		assertEquals(View.INVISIBLE, card.getVisibility());
	}

	@Test
	public void jokersAddTimeMultiplyAfterTenSecondsAndHalve() {
		// Level index 5: 5 x 4 with one bomb, one clock and one star, star multiplier 2, 100
		// seconds.
		show(0, 5);
		match(joker(1));
		// The clock pair lifted the countdown above its 100-second start.
		assertEquals("108", text(game, R.id.timer));
		match(joker(0));
		// The clock pair scored 100; the bomb pair adds nothing and halves it to 50.
		assertEquals("50", text(game, R.id.score));
		// Brings the looper time past ten seconds from the start, so the star now applies.
		idle(8000);
		match(joker(2));
		// 50 plus 100 times the multiplier 2 gives 250.
		assertEquals("250", text(game, R.id.score));
	}

	@Test
	public void aStarBeforeTenSecondsCountsAsAPlainPair() {
		show(0, 5);
		match(joker(2));
		// Within the first ten ticks the star pair earns only the plain 100.
		assertEquals("100", text(game, R.id.score));
	}

	@Test
	public void onlyBombsLeftAreOpenedAtOnceAndFinishTheBoard() {
		// Level index 2 is 4 x 2 with one bomb; every other pair is matched and the bomb pair is
		// left to the game.
		show(0, 2);
		matchAllBut(0);
		assertTrue(fragment(activity, ScoreFragment.class).isVisible());
	}

	@Test
	public void runningOutOfTimeGivesNoStarsAndStoresNothing() {
		show(0, 0);
		cards().get(0).performClick();
		// 61 s passes the 60-second countdown, so it reaches 0 and ends the board.
		idle(61000);
		ScoreFragment score = fragment(activity, ScoreFragment.class);
		assertTrue(score.isVisible());
		// A timed-out board shows zero stars.
		assertEquals("☆☆☆", text(score, R.id.stars));
		// Nothing stored, so getScore returns its default 0.
		assertEquals(0, levels.getScore(0, 1));
		levels.show(0);
		assertFalse(((ViewGroup) levels.getView()).getChildAt(1).isEnabled());
	}

	@Test
	public void playAgainAfterATimeOutStartsAFreshBoard() {
		show(0, 0);
		cards().get(0).performClick();
		idle(61000);
		fragment(activity, ScoreFragment.class).getView().findViewById(R.id.playAgain)
				.performClick();
		idle(500);
		assertTrue(game.isVisible());
		assertEquals("60", text(game, R.id.timer));
		GameCard card = cards().get(0);
		match(card);
		assertEquals(View.INVISIBLE, card.getVisibility());
	}

	@Test
	public void pauseStopsTheCountdownAndResumeGoesOn() {
		show(0, 0);
		idle(5000);
		game.getView().findViewById(R.id.pauseButton).performClick();
		idle(10000);
		PauseFragment pause = fragment(activity, PauseFragment.class);
		assertTrue(pause.isVisible());
		assertFalse(game.isVisible());
		pause.getView().findViewById(R.id.resume).performClick();
		idle(1000);
		assertTrue(game.isVisible());
		// Five ticks before the pause and one after resume give 60 - 6 = 54; the ten paused
		// seconds do not count.
		assertEquals("54", text(game, R.id.timer));
	}

	@Test
	public void theBonusBoardFollowsAndCarriesTheScore() {
		LevelInfo bonus = App.levels[7].bonus;
		// A bonus board with one clock so jokers can be checked; finally puts the real one back,
		// since App.levels is shared by every test in the process.
		App.levels[7].bonus = new LevelInfo(4, 3, 0, 1, 0, 1, 45);
		try {
			show(0, 7);
			matchAllBut(-2);
			int mainScore = Integer.parseInt(text(game, R.id.score));
			// The board now holds the 4 x 3 bonus cards.
			assertEquals(12, cards().size());
			assertTrue(joker(1) != null);
			matchAllBut(-2);
			ScoreFragment score = fragment(activity, ScoreFragment.class);
			assertTrue(score.isVisible());
			// Six pairs at 100 each on the bonus board, added to the carried score.
			assertEquals("" + (mainScore + 600), text(score, R.id.score));
		} finally {
			App.levels[7].bonus = bonus;
		}
	}

	@Test
	public void aLevelKeepsItsBestScoreAndStars() {
		levels.setScore(1, 1, 3, 500);
		levels.setScore(1, 1, 1, 300);
		// The 300 run leaves the stored 500.
		assertEquals(500, levels.getScore(1, 1));
		levels.setScore(1, 1, 1, 600);
		// The 600 run raises the score while the stars stay at 3.
		assertEquals(600, levels.getScore(1, 1));
		levels.show(1);
		assertTrue(((TextView) ((ViewGroup) levels.getView()).getChildAt(0)).getText()
				.toString().endsWith("★★★"));
	}
}
