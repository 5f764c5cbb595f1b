/*
 * Implements a board card as a TextView: its background is either a back picture or the card's
 * picture, its text the card's content, and its top drawable the joker icon. A tap on an unlocked
 * card marks it opened and passes it to GameFragment.setCard; openCard, closeCard, setLocked and
 * hideCard are the calls that change how it looks and whether it reacts. Every card is built
 * closed.
 */
package com.telrelor.memorygame.fragments;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shinycube.android.fun4kids.preschoolmemorygameplite.Card;
import com.shinycube.android.fun4kids.preschoolmemorygameplite.R;

/**
 * A card on the board, with a back picture by type. A tap on an unlocked card opens it and hands
 * it to GameFragment.setCard; the face shows the card's picture, its text and its joker's icon.
 */
public class GameCard extends TextView implements View.OnClickListener {

	/**
	 * Indexes into BACKS for the typed constructors.
	 */
	public static final int ANIMAL = 0, BIRD = 1, DUCK = 2, LADYBUG = 3;
	private static final int[] BACKS = { R.drawable.back_animal,
			R.drawable.back_bird, R.drawable.back_duck, R.drawable.back_ladybug };
	/**
	 * Indexed by joker type, 0 bomb, 1 clock, 2 star; AnimationFragment reads the same table.
	 */
	static final int[] JOKER_IMAGES = { R.drawable.joker_bomb,
			R.drawable.joker_clock, R.drawable.joker_star };

	private final GameFragment game;
	private final Card card;
	/**
	 * joker -1 means none; back is the drawable shown while closed.
	 */
	private final int joker, back;
	private boolean opened, locked;

	public GameCard(int type, Context context, GameFragment game, int id,
			int width, int height, Card card, int joker) {
		// The typed constructors pick the back from BACKS, so type must be 0 to 3; the untyped
		// ones use card_back.
		this(context, game, id, width, height, card, joker, BACKS[type]);
	}

	public GameCard(int type, Context context, GameFragment game, int id,
			int width, int height, Card card) {
		this(context, game, id, width, height, card, -1, BACKS[type]);
	}

	public GameCard(Context context, GameFragment game, int id, int width,
			int height, Card card, int joker) {
		this(context, game, id, width, height, card, joker, R.drawable.card_back);
	}

	public GameCard(Context context, GameFragment game, int id, int width,
			int height, Card card) {
		this(context, game, id, width, height, card, -1, R.drawable.card_back);
	}

	private GameCard(Context context, GameFragment game, int id, int width,
			int height, Card card, int joker, int back) {
		super(context);
		this.game = game;
		this.card = card;
		this.joker = joker;
		this.back = back;
		setId(id);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		// Text size is half the card height in pixels: a 120 px card shows 60 px text.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 2);
		setOnClickListener(this);
		// Starts closed, so opened and locked are false and the back shows.
		closeCard();
	}

	/**
	 * No baseline, so a row lines its cards up by their tops whether a joker icon shows or not.
	 */
	@Override
	public int getBaseline() {
		return -1;
	}

	public void onClick(View v) {
		// A locked card ignores taps; opened is set before setCard, so isCardOpened is already
		// true while setCard runs.
		if (!locked) {
			opened = true;
			game.setCard(this);
		}
	}

	public void openCard() {
		// Only changes the look; opened is set by onClick, not here.
		setBackgroundResource(card.getCardImg());
		setText(card.getContent());
		// The joker icon goes in the top slot, above the text.
		setCompoundDrawablesWithIntrinsicBounds(0,
				isJoker() ? JOKER_IMAGES[joker] : 0, 0, 0);
	}

	public void closeCard() {
		// Closing also unlocks, so a closed card takes taps again.
		opened = false;
		locked = false;
		setBackgroundResource(back);
		setText("");
		setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	public void hideCard() {
		// INVISIBLE keeps the card's space, so the rest of its row does not shift.
		setVisibility(View.INVISIBLE);
	}

	public void setLocked() {
		locked = true;
	}

	public boolean isCardOpened() {
		return opened;
	}

	public boolean isJoker() {
		return joker != -1;
	}

	public int getJokerType() {
		return joker;
	}

	public int getSound() {
		return card.getSound();
	}

	public Card getCard() {
		return card;
	}

	public void stopAnimation() {
		clearAnimation();
	}
}
