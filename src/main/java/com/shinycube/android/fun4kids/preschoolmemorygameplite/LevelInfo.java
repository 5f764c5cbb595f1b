/*
 * Holds one level's fixed settings, read through getters, and an optional bonus board that App
 * links after construction. isBonusCard only reports whether that link is set, so a level has a
 * bonus board exactly when bonus is non-null.
 */
package com.shinycube.android.fun4kids.preschoolmemorygameplite;

/**
 * One level's board: width x height cards (an even count), its jokers, and its duration in
 * seconds. A level with a bonus board goes on to it once its own board is done.
 */
public class LevelInfo {

	/**
	 * Public and mutable so App's static block, and GameTest, can set it after construction.
	 */
	public LevelInfo bonus;
	private final int width, height, bombCount, clockCount, starCount,
			multiplicationOfStar, duration;

	public LevelInfo(int width, int height, int bombCount, int clockCount,
			int starCount, int multiplicationOfStar, int duration) {
		this.width = width;
		this.height = height;
		this.bombCount = bombCount;
		this.clockCount = clockCount;
		this.starCount = starCount;
		this.multiplicationOfStar = multiplicationOfStar;
		this.duration = duration;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getBombCount() {
		return bombCount;
	}

	public int getClockCount() {
		return clockCount;
	}

	public int getStarCount() {
		return starCount;
	}

	public int getMultiplicationOfStar() {
		return multiplicationOfStar;
	}

	public boolean isBonusCard() {
		return bonus != null;
	}

	public int getDuration() {
		return duration;
	}
}
