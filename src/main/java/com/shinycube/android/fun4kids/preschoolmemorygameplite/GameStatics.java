/*
 * Keeps the running counts of one board and turns them into a score and a star rating.
 * setWidthHeight must come first for each board, as it clears every count and sets the multiplier
 * to 1. Matches, bombs and star bonuses change the score in the order they are reported, so a
 * value from setBonusPoint applies only to the next increaseMatchedCard.
 */
package com.shinycube.android.fun4kids.preschoolmemorygameplite;

/**
 * The counts of one board. Score rule: each pair earns 100 points, times the star bonus set just
 * before it; a bomb pair earns nothing and halves the board's points, down to a multiple of 50;
 * a bonus board adds the previous board's score.
 */
public class GameStatics {

	private int width, height, openedCard, matchedCard, score, bonusPoint;
	private int previousGameScore, previousGameStar;
	private boolean bomp;

	public void setWidthHeight(int width, int height) {
		this.width = width;
		this.height = height;
		openedCard = 0;
		matchedCard = 0;
		score = 0;
		bonusPoint = 1;
		bomp = false;
		previousGameScore = 0;
		previousGameStar = 0;
	}

	public void increaseOpenedCard() {
		openedCard++;
	}

	public void increaseMatchedCard() {
		// Counts cards, not pairs, so it compares directly with width * height; the multiplier
		// goes back to 1 after this one pair.
		matchedCard += 2;
		score += 100 * bonusPoint;
		bonusPoint = 1;
	}

	public int getTotalMatchedCard() {
		return matchedCard;
	}

	public int getTotalCard() {
		return width * height;
	}

	public boolean isGameFinished() {
		return matchedCard >= getTotalCard();
	}

	public void setBomp() {
		bomp = true;
		bonusPoint = 0;
		// Integer division floors first: 350 becomes 3 * 50 = 150, and 50 becomes 0. The
		// multiplier of 0 makes the next increaseMatchedCard add nothing.
		score = score / 100 * 50;
	}

	public boolean isBomp() {
		return bomp;
	}

	public void setBonusPoint(int bonusPoint) {
		this.bonusPoint = bonusPoint;
	}

	public int getScore() {
		return previousGameScore + score;
	}

	/**
	 * 3 stars when the cards opened in vain are at most half the board, 2 when at most the whole
	 * board, else 1; a bonus board gives no more than the board before it.
	 */
	public int getStar() {
		int inVain = openedCard - matchedCard;
		// On a 4 x 2 board, 11 openings with 8 matched leave 3 in vain, at most 4, so 3 stars; 14
		// openings leave 6, at most 8, so 2 stars.
		int star = inVain <= getTotalCard() / 2 ? 3 : inVain <= getTotalCard() ? 2 : 1;
		// previousGameStar 0 means there was no board before, so this board's own rating stands.
		return previousGameStar == 0 ? star : Math.min(star, previousGameStar);
	}

	/**
	 * setWidthHeight clears this value, so it must be set after that call to reach getScore.
	 */
	public void setPREVIOUS_GAME_SCORE(int previousGameScore) {
		this.previousGameScore = previousGameScore;
	}

	public void setPREVIOUS_GAME_STAR(int previousGameStar) {
		this.previousGameStar = previousGameStar;
	}
}
