/*
 * Draws numbers from a list holding min to max - 1, removing each one drawn, so (0, 4) yields each
 * of 0 to 3 once in random order.
 */
package com.telrelor.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Random numbers in [min, max), none given twice until reset().
 */
public class RandomUniqueNumber {

	private final Random random = new Random();
	private final List<Integer> left = new ArrayList<Integer>();
	private final int min, max;

	public RandomUniqueNumber(int min, int max) {
		this.min = min;
		this.max = max;
		reset();
	}

	public void reset() {
		left.clear();
		for (int i = min; i < max; i++) {
			left.add(i);
		}
	}

	public int getUniqueNumber() {
		// After max - min draws the list is empty and nextInt(0) throws, so reset comes before
		// further draws.
		return left.remove(random.nextInt(left.size()));
	}
}
