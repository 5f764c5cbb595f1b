/*
 * Holds one card picture's image, text and sound, which stay fixed once built, plus a joker type
 * that can be set and reset later.
 */
package com.shinycube.android.fun4kids.preschoolmemorygameplite;

/**
 * One picture of a category. Content is "" for picture categories; letters and numbers match by
 * content. A sound of 0 means none, a joker of -1 none (0 bomb, 1 clock, 2 star).
 */
public class Card {

	private final int cardImg;
	private final String content;
	private final int sound;
	/**
	 * Starts at -1, no joker; resetJoker returns it there.
	 */
	private int joker = -1;

	public Card(int cardImg, String content, int sound) {
		this.cardImg = cardImg;
		this.content = content;
		this.sound = sound;
	}

	public int getCardImg() {
		return cardImg;
	}

	public String getContent() {
		return content;
	}

	public int getSound() {
		return sound;
	}

	public int getJoker() {
		return joker;
	}

	public void setJoker(int joker) {
		this.joker = joker;
	}

	public void resetJoker() {
		joker = -1;
	}
}
