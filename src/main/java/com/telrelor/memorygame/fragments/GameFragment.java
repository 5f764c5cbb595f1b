/*
 * Runs one round of a timed card-matching game inside a fragment. show or playAgain calls
 * loadCards, which reads a level's grid size, duration and joker counts, deals each picked image
 * twice into rows of GameCard views, and then starts a countdown. The GameCard views are built
 * with this fragment, and setCard receives each selected card. setCard pairs the first and second
 * card, and matchCard updates the shared GameStatics counters, plays sounds and drives the
 * AnimationFragment. Closing, hiding and end-of-game work runs later through Task runnables, and
 * twoCardsOpened ignores new cards until that delayed work ends.
 */
package com.telrelor.memorygame.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelor.tools.GameTimer;
import com.telrelor.tools.RandomUniqueNumber;
import com.telrelor.tools.SoundEffect;
import com.telrelor.tools.Task;
import com.shinycube.android.fun4kids.preschoolmemorygameplite.App;
import com.shinycube.android.fun4kids.preschoolmemorygameplite.Card;
import com.shinycube.android.fun4kids.preschoolmemorygameplite.GameStatics;
import com.shinycube.android.fun4kids.preschoolmemorygameplite.LevelInfo;
import com.shinycube.android.fun4kids.preschoolmemorygameplite.R;

public class GameFragment extends Fragment {

	private FragmentTransaction ft;
	private LevelFragment levelFragment;
	private TextView scoreLabel, highScoreLabel, highScore, score, timer,
			timerLabel;
	private LinearLayout gameBoard;
	private MenuFragment menu;
	private PauseFragment pauseFragment;
	private int counter = 0;
	/**
	 * Frequency-type codes passed to GameTimer; onCreateView selects decremental, so the timer
	 * counts down from the level duration.
	 */
	private final int incremental = 0;
	private final int decremental = 1;
	private int lastScore;
	private GameTimer timerCounter;
	private int height, width, category, gameLevel, duration;
	private Typeface tf;
	private Handler mHandler;
	private int bombCounter = 0, clockCounter = 0, starCounter = 0, numOfBomb,
			numOfClock, numOfStar, screenWidth, screenHeight;
	/**
	 * One GameCard view per board cell, sized width * height by loadCards or loadBonusCards and
	 * filled by createRow at gameCardsCounter.
	 */
	private GameCard[] gameCards;
	private AnimationFragment animation;
	private int multiplicationOfStar = 1;
	private boolean isBonusGame = false;
	private boolean isGameActive = false;
	/**
	 * Used for end-of-game scoring and unlocking, separate from levelFragment, which only supplies
	 * the high score in loadCards; both setters must be called before play.
	 */
	private LevelFragment levelFragmetn;
	/**
	 * The two cards of the current attempt; matchCard and the delayed runnables read them after
	 * setCard assigns them.
	 */
	public GameCard card1, card2;
	private ScoreFragment scoreScreen;
	private AbsoluteLayout branches;
	private Runnable endOfTimer;
	private Handler handler;
	private int gameCardsCounter = 0;
	private int[] leftBranches = { R.drawable.branch_3, R.drawable.branch_4 };
	private int[] rightBranches = { R.drawable.branch_1, R.drawable.branch_2 };
	private GameStatics statics;
	/**
	 * Turn state for setCard: isFirstCard says whether the next card starts a pair, and
	 * twoCardsOpened blocks input while a pair waits to be closed or hidden.
	 */
	private boolean isFirstCard = true;
	private boolean twoCardsOpened = false;
	private SoundEffect sound;
	/**
	 * Bonus level attached to the last level loaded by loadCards, consumed later by
	 * loadBonusCards.
	 */
	private LevelInfo bonus;
	private RelativeLayout root;
	private ImageButton pause;

	/**
	 * Running index handed to each new GameCard; loadCards resets it to zero, and it keeps growing
	 * across rows.
	 */
	private int cardIndex = 0;

	public void setSound(SoundEffect sound) {
		this.sound = sound;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.fragment_game, container,
				false);

		// Raw display size in pixels is cached here and used by every later cell-size and
		// branch-position calculation.
		Display display = ((WindowManager) view.getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		gameBoard = view.findViewById(R.id.gameBoard);
		branches = view.findViewById(R.id.branches);
		pause = view.findViewById(R.id.pauseButton);
		// The pause button and the timer and score texts start hidden; show makes them visible
		// once a level is loaded.
		pause.setVisibility(View.INVISIBLE);
		root = view.findViewById(R.id.root);
		timerLabel = setTextView(view, timerLabel, R.id.timerLabel);
		timer = setTextView(view, timer, R.id.timer);
		scoreLabel = setTextView(view, scoreLabel, R.id.scoreLabel,
				R.color.gameTimerAndScoreTextColor);
		score = setTextView(view, score, R.id.score,
				R.color.ScoreTextColor);

		highScoreLabel = setTextView(view, highScoreLabel, R.id.highScoreLabel,
				R.color.levelTextColor);
		highScore = setTextView(view, highScore, R.id.highScore,
				R.color.ScoreTextColor);
		handler = new Handler();
		statics = new GameStatics();
		timerCounter = new GameTimer(timer);
		timerCounter.setFrequencyType(decremental);

		mHandler = new Handler();

		// Fires when the countdown ends: it compares this round's score with the stored high score
		// for level gameLevel + 1, shows the score screen with zero stars, and does not save the
		// score.
		endOfTimer = new Runnable() {
			public void run() {
				int highScore = levelFragmetn.getScore(category, gameLevel + 1);
				int score = statics.getScore();
				boolean isHighScore = false;
				if (score > highScore) {
					isHighScore = true;
				} 
				scoreScreen.setScore(score);
				scoreScreen.setStar(0);
				hide();
				scoreScreen.show(isHighScore);
			}
		};
		
		initListeners();

		return view;
	}

	private ImageView createBranch(Context context, int imgId, int height,
			int rowNo, int totalRow) {
		ImageView background = new ImageView(context);
		// Vertical space left after totalRow rows of the given height, split evenly above and
		// below. With screenHeight 800, totalRow 4 and height 150, totalPadding is 200 and
		// upPadding is 100. Row 0 then sits at 100 + 90 = 190, and row 2 at 90 + 100 + 300 = 490.
		int totalPadding = screenHeight - (totalRow * height);

		// On SDK level 12 the width is used as the vertical extent, and the branch is shifted by
		// 0.4 of a row instead of 0.6.
		if (Build.VERSION.SDK.equals("12")) {
			totalPadding = screenWidth - (totalRow * height);
		}

		int upPadding = (totalPadding / 2);
		int yValue = 0;

		if (Build.VERSION.SDK.equals("12")) {
			if (rowNo == 0) {
				yValue = upPadding + (int) (height * 0.4);
			} else {
				yValue = (int) (height * 0.4) + upPadding + (height * rowNo);
			}
		} else {
			if (rowNo == 0) {
				yValue = upPadding + (int) (height * 0.6);
			} else {
				yValue = (int) (height * 0.6) + upPadding + (height * rowNo);
			}
		}
		AbsoluteLayout.LayoutParams vp = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height, 0, yValue);
		background.setLayoutParams(vp);
		background.setScaleType(ImageView.ScaleType.FIT_XY);
		background.setImageResource(imgId);
		return background;
	}

	public void setLevelFragment(LevelFragment levelFragment) {
		this.levelFragment = levelFragment;
	}

	private void openHighScore(int highScore) {
			closeHighScore();
	}

	/**
	 * Hides both high-score views. openHighScore reaches this too, so neither path shows them.
	 */
	private void closeHighScore() {
		highScoreLabel.setVisibility(View.INVISIBLE);
		highScore.setVisibility(View.INVISIBLE); 
	}

	public void setLevelFragmetn(LevelFragment levelFragmetn) {
		this.levelFragmetn = levelFragmetn;
	}

	public void setAnimation(AnimationFragment animation) {
		this.animation = animation;
	}

	private void initListeners() {

		// A click listener makes the root view clickable, so it consumes touches that would
		// otherwise reach views beneath this fragment.
		root.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				return;
			}
		});

		pause.setOnClickListener(new View.OnClickListener() {

			// Pausing goes through hide, which pauses the timer and stops card animations before
			// the pause screen appears.
			public void onClick(View v) {
				hide();
				pauseFragment.show();
				sound.playSound(App.BUTTON_EFFECT);
			}
		});
	}

	public void setPauseFragment(PauseFragment pauseFragment) {
		this.pauseFragment = pauseFragment;
	}

	public void setMenu(MenuFragment menu) {
		this.menu = menu;
	}

	/**
	 * Finds the view, colours it and hides it. The overload below takes an explicit colour
	 * resource instead of the timer/score colour.
	 */
	private TextView setTextView(View view, TextView global, int resource) {
		tf = Typeface.createFromAsset(view.getContext().getAssets(),
				"font/Public Gothic Vintage.ttf");
		global = view.findViewById(resource);
		global.setTextColor(view.getContext().getResources()
				.getColor(R.color.gameTimerAndScoreTextColor));
		global.setVisibility(View.INVISIBLE);
		return global;
	}

	private TextView setTextView(View view, TextView global, int resource,
			int color) {
		tf = Typeface.createFromAsset(view.getContext().getAssets(),
				"font/Public Gothic Vintage.ttf");
		global = view.findViewById(resource);
		global.setTextColor(view.getContext().getResources().getColor(color));
		global.setVisibility(View.INVISIBLE);
		return global;
	}

	public void setScoreScreen(ScoreFragment scoreScreen) {
		this.scoreScreen = scoreScreen;
	}

	public boolean isGameActive() {
		return isGameActive;
	}

	public void show(int category, int gameLevel) {
		isGameActive = true;
		// loadCards must run before the timer starts, because it sets duration from the level
		// info.
		loadCards(category, gameLevel);
		timerCounter.start(duration, endOfTimer);
		for (View v : new View[] { timerLabel, timer, scoreLabel, score, pause }) {
			v.setVisibility(View.VISIBLE);
		}
		animation.show();
		ft = this.getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_bottom_to_enter,
				R.anim.fragment_slide_top_to_bottom);
		ft.show(this);
		// Commit failures, such as one after the activity state was saved, are swallowed, so the
		// fragment may stay in its previous state.
		try {
			ft.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Continues a paused round: the timer resumes from where hide paused it and the board is not
	 * rebuilt.
	 */
	public void resume() {
		isGameActive = true;
		timerCounter.resume();
		ft = this.getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_bottom_to_enter,
				R.anim.fragment_slide_top_to_bottom);
		ft.show(this);
		animation.show();
		try {
			ft.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Used both for pausing and at the end of a round; it clears isGameActive, pauses the timer
	 * and stops every card animation.
	 */
	public void hide() {
		isGameActive = false;
		timerCounter.pause();

		if (animation != null) {
			animation.hide();
		}
		stopAnimations();

		ft = this.getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
				R.anim.fragment_slide_left_exit);
		ft.hide(this);
		try {
			ft.commit();
		} catch (Exception e) {
		}
	}

	private Card[] prepareRandomCards(int totalUniqueCard) {

		// Returns 2 * totalUniqueCard entries in which every chosen image appears twice as the
		// same Card object, so a joker set on it applies to both cards of the pair.
		Card[] uniqueCards = new Card[totalUniqueCard];
		Card[] output = new Card[totalUniqueCard * 2];

		RandomUniqueNumber cardPicker = new RandomUniqueNumber(0,
				App.CATEGORY_AND_IMAGES[category].length);
		
		// Clears jokers left on the shared category catalogue by an earlier deal before new ones
		// are assigned.
		for (int i = 0; i < App.CATEGORY_AND_IMAGES[category].length; i++) {
			App.CATEGORY_AND_IMAGES[category][i].resetJoker();
		}

		for (int i = 0; i < uniqueCards.length; i++) {
			uniqueCards[i] = App.CATEGORY_AND_IMAGES[category][cardPicker
					.getUniqueNumber()];

			// Jokers go to the first picked images in a fixed order: bombs, then clocks, then
			// stars. The counters are fields and start from zero only after loadCards or
			// loadBonusCards has reset them.
			if (bombCounter < numOfBomb) {
				uniqueCards[i].setJoker(0);
				bombCounter++;
			} else if (clockCounter < numOfClock) {
				uniqueCards[i].setJoker(1);
				clockCounter++;
			} else if (starCounter < numOfStar) {
				uniqueCards[i].setJoker(2);
				starCounter++;
			}

		}

		cardPicker = new RandomUniqueNumber(0, uniqueCards.length);

		for (int i = 0; i < output.length; i++) {

			// The picker is reset every totalUniqueCard draws, so each half of the output draws
			// again from the unique set. With 3 unique cards, entries 0 to 2 and entries 3 to 5
			// each come from a fresh run over indices 0 to 2.
			if (i % totalUniqueCard == 0) {
				cardPicker.reset();
			}
			output[i] = uniqueCards[cardPicker.getUniqueNumber()];
		}

		return output;
	}

	public void playAgain() {
		// Reloads the same category and level, which reshuffles the board and restarts the timer.
		show(category, gameLevel);
	}

	protected int getCategory() {
		return category;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Type 0 locks and opens every card, as done when only bombs are left; any other value closes
	 * them all.
	 */
	public void cardsMng(int type) {
		for (int i = 0; i < gameCards.length; i++) {
			if (type == 0) {
				gameCards[i].setLocked();
				gameCards[i].openCard();
			} else {
				gameCards[i].closeCard();
			}
		}
	}

	/**
	 * Builds the bonus round from the bonus level that loadCards stored, keeping category and
	 * gameLevel. The earlier score and stars are saved into statics as the previous-game values.
	 */
	public void loadBonusCards() {

		animation.closeInfos();
		LevelInfo level = bonus;

		gameBoard.removeAllViews();
		branches.removeAllViews();

		width = level.getWidth();
		height = level.getHeight();
		gameCardsCounter = 0;
		stopAnimations();

		gameCards = new GameCard[width * height];

		bombCounter = 0;
		clockCounter = 0;
		starCounter = 0;
		numOfBomb = level.getBombCount();
		numOfClock = level.getClockCount();
		numOfStar = level.getStarCount();
		
		showJokerDescription();
		
		multiplicationOfStar = level.getMultiplicationOfStar();
		isBonusGame = level.isBonusCard();

		int prevGameScore = statics.getScore();
		int prevGameStar = statics.getStar();

		statics.setWidthHeight(width, height);
		statics.setPREVIOUS_GAME_SCORE(prevGameScore);
		statics.setPREVIOUS_GAME_STAR(prevGameStar);

		duration = level.getDuration();
		timerCounter.start(duration, endOfTimer);

		// Cells are sized from the width with three spare columns; if the grid would pass 90
		// percent of the height, the height decides. With 1280x720 and a 4x4 grid, 1280 / 7 = 182
		// gives a 728 px grid, above 648, so cellWidth becomes 720 / 5 = 144.
		int cellWidth = screenWidth / (width + 3);
		int gridHeight = cellWidth * height;

		if (gridHeight > screenHeight * 0.9) {
			cellWidth = screenHeight / (width + 1);
		}

		// This local array shadows the gameCards field; createRow fills the field with GameCard
		// views built from these Card entries.
		Card[] gameCards = prepareRandomCards((width * height) / 2);
		Card[] row = new Card[width];
		int gameIndex = 0;

		for (int i = 0; i < height; i++) {
			for (int y = 0; y < width; y++) {
				row[y] = gameCards[gameIndex++];
			}
			if (category == 0) {
				addBranch(height, i, cellWidth);
			}
			gameBoard.addView(createRow(getView(), row, cellWidth));
		}

		// Clears jokers on the shared Card objects once the GameCard views have been built with
		// their joker type.
		for (int i = 0; i < gameCards.length; i++) {
			gameCards[i].resetJoker();
		}
	}

	/**
	 * Any exception while stopping card animations is swallowed, so stopping never interrupts hide
	 * or a reload.
	 */
	public void stopAnimations() {
		try {
			if (gameCards != null) {
				for (int i = 0; i < gameCards.length; i++) {
					gameCards[i].stopAnimation();
				}
			}
		} catch (Exception ex) {

		}
	}

	public void showJokerDescription() {
		// Levels up to 5 explain only one joker, the first present in the order bomb, clock, star;
		// later levels reset the animation panel and show an icon for each joker type present.
		if (gameLevel <= 5) {
			if (numOfBomb > 0) {
				animation.showJokerText(0);
			} else if (numOfClock > 0) {
				animation.showJokerText(1);
			} else if (numOfStar > 0) {
				animation.showJokerText(2);
			}
		} else {
			animation.reset();
			if (numOfBomb > 0) {
				animation.showJoker(0);
			}
			if (numOfClock > 0) {
				animation.showJoker(1);
			}
			if (numOfStar > 0) {
				animation.showJoker(2);
			}
		}
	}

	/**
	 * Even rows take a left branch image and odd rows a right one, each placed by createBranch
	 * from the row number and cell size.
	 */
	public void addBranch(int totalFloor, int rowNo, int cellWidth) {
		if (rowNo % 2 == 0) {
			branches.addView(createBranch(getView().getContext(),
					leftBranches[rowNo % leftBranches.length], cellWidth, rowNo,
					totalFloor));
		} else {
			branches.addView(createBranch(getView().getContext(),
					rightBranches[rowNo % rightBranches.length], cellWidth,
					rowNo, totalFloor));
		}
	}

	public void loadCards(int category, int gameLevel) {

		// Stored scores are keyed by gameLevel + 1, the same key used when saving and unlocking in
		// matchCard.
		int highScore = levelFragment.getScore(category, gameLevel + 1);
		if (highScore > 0) {
			openHighScore(highScore);
		} else {
			closeHighScore();
		}

		// Per-round state must be reset before prepareRandomCards runs, because the joker counters
		// decide which picked images become jokers.
		bombCounter = 0;
		clockCounter = 0;
		starCounter = 0;
		cardIndex = 0;
		isFirstCard = true;
		lastScore = 0;
		multiplicationOfStar = 1;
		animation.closeInfos();
		stopAnimations();

		this.category = category;
		this.gameLevel = gameLevel;
		LevelInfo level = App.levels[gameLevel];

		gameBoard.removeAllViews();
		branches.removeAllViews();

		width = level.getWidth();
		height = level.getHeight();
		gameCardsCounter = 0;
		gameCards = new GameCard[width * height];
		numOfBomb = level.getBombCount();
		numOfClock = level.getClockCount();
		numOfStar = level.getStarCount();
		
		showJokerDescription();

		multiplicationOfStar = level.getMultiplicationOfStar();

		isBonusGame = level.isBonusCard();
		// Kept so loadBonusCards can start the bonus round after this level.
		bonus = level.bonus;

		statics.setWidthHeight(width, height);

		duration = level.getDuration();

		int cellWidth;
		// The larger screen side sets the first cell size, and a grid taller than 99 percent of
		// the height falls back to height / width. At 1280x720 with 4 columns and 3 rows: 1280 / 5
		// = 256 gives a 768 px grid, above 712.8, so cellWidth becomes 720 / 4 = 180.
		if (screenWidth > screenHeight) {
			cellWidth = screenWidth / (width + 1);
		} else {
			cellWidth = (screenHeight / (width + 1));
		}
		int gridHeight = cellWidth * height;

		if (gridHeight > screenHeight * 0.99) {
			cellWidth = screenHeight / width;
		}

		Card[] gameCards = prepareRandomCards((width * height) / 2);
		Card[] row = new Card[width];
		int gameIndex = 0;

		for (int i = 0; i < height; i++) {
			for (int y = 0; y < width; y++) {
				row[y] = gameCards[gameIndex++];
			}
			if (this.category == 0) {
				addBranch(height, i, cellWidth);
			}
			gameBoard.addView(createRow(getView(), row, cellWidth));
		}

		for (int i = 0; i < gameCards.length; i++) {
			gameCards[i].resetJoker();
		}
		// Together with lastScore = 0 above, this makes the next score animation count up from
		// zero.
		score.setText("0");
	}

	/**
	 * Action 1 turns a mismatched pair face down and action 2 hides a matched pair. Either way
	 * twoCardsOpened is cleared only inside the runnable, so setCard ignores cards until it has
	 * run.
	 */
	private void closeCards(final GameCard card1, final GameCard card2,
			final int action) {
		final Runnable runnable = new Runnable() {
			public void run() {
				if (action == 1) {
					card1.closeCard();
					card2.closeCard();
					sound.playSound(App.CARD_MOVE_EFFECT);

				} else if (action == 2) {
					card1.hideCard();
					card2.hideCard();
					sound.playSound(App.CARD_MATCH_EFFECT);
				}
				twoCardsOpened = false;
			}
		};

		// Task gets 2000 ms for CATEGORY2 and CATEGORY8 and 1000 ms for every other category.
		if (category == CategoryFragment.CATEGORY2
				|| category == CategoryFragment.CATEGORY8) {
			new Task(runnable, 0, 2000).execute1Time();
		} else {
			new Task(runnable, 0, 1000).execute1Time();
		}
	}

	private void jokerControl(final GameCard card1, final GameCard card2) {
		// Both cards of a pair are the same Card object, so taking the joker type from card1
		// first, or else from card2, gives the joker of the pair.
		int jokerType = -1;
		boolean isJoker = false;

		if (card1.isJoker()) {
			jokerType = card1.getJokerType();
			isJoker = true;
		} else if (card2.isJoker()) {
			jokerType = card2.getJokerType();
			isJoker = true;
		}

		Runnable bonusCallback = null;

		// Only categories 1, 3, 4, 5 and 6 get a callback, which shows the matched image or its
		// text content and plays the card's sound; other categories pass null.
		if (category == CategoryFragment.CATEGORY1
				|| category == CategoryFragment.CATEGORY4
				|| category == CategoryFragment.CATEGORY3
				|| category == CategoryFragment.CATEGORY5
				|| category == CategoryFragment.CATEGORY6) {

			bonusCallback = new Runnable() {
				
				public void run() {
					if (category == CategoryFragment.CATEGORY3
							|| category == CategoryFragment.CATEGORY5
							|| category == CategoryFragment.CATEGORY6) {
						animation.showImg(0, card2.getCard().getCardImg(), "");
					} else if (category == CategoryFragment.CATEGORY4
							|| category == CategoryFragment.CATEGORY1
                            ) {
						animation.showImg(1, 0, card2.getCard().getContent());
					}
					sound.playSound(card2.getSound());
				}
			};
		}

		if (isJoker) {
			// A bomb shows "/2" and sets the bomb flag in statics, and a clock adds 10 s. A
			// star multiplies the points only once tenSecondsPast() holds. Earlier than that, the
			// pair is shown like a plain match.
			if (jokerType == 0) {
				sound.playSound(App.BOMB_MATCH_EFFECT);
				animation.showJokerImg(0, "/2", Color.RED,
						bonusCallback);
				statics.setBomp();
			} else if (jokerType == 1) {
				sound.playSound(App.CLOCK_MATCH_EFFECT);
				animation.showJokerImg(1, "+10s", Color.GREEN,
						bonusCallback);
				timerCounter.addSeconds(10);
			} else if (jokerType == 2) {
				// star
				if (timerCounter.tenSecondsPast()) {
					sound.playSound(App.STAR_MATCH_EFFECT);
					animation.showJokerImg(2, multiplicationOfStar + "x POINTS",
							Color.GREEN, bonusCallback);
					statics.setBonusPoint(multiplicationOfStar);
				} else {
					if (category == CategoryFragment.CATEGORY3
							|| category == CategoryFragment.CATEGORY5
							|| category == CategoryFragment.CATEGORY6) {
						animation.showImg(0, card2.getCard().getCardImg(), "");
					} else if (category == CategoryFragment.CATEGORY4
							|| category == CategoryFragment.CATEGORY1) {
						animation.showImg(1, 0, card2.getCard().getContent());
					}
					sound.playSound(card2.getSound());
				}

			}
		}
	}

	/**
	 * Plays the joker's own sound and returns true for joker types 0 to 2; false tells the caller
	 * to play the regular card sound.
	 */
	public boolean jokerCardControl(GameCard card) {
		if (card.isJoker()) {
			int jokerType = card.getJokerType();

			if (jokerType == 0) {
				sound.playSound(App.BOMB_CARD_EFFECT);
				return true;
			} else if (jokerType == 1) {
				sound.playSound(App.CLOCK_CARD_EFFECT);
				return true;
			} else if (jokerType == 2) {
				sound.playSound(App.STAR_CARD_EFFECT);
				return true;
			}
		}

		return false;
	}

	/**
	 * Locks the pair, schedules hiding it, applies any joker effect, and plays the card sound
	 * after 1000 ms through Task, then updates the match counters and checks for the end of the
	 * round.
	 */
	public void matchCard() {
		card2.openCard();
		card1.setLocked();
		card2.setLocked();
		twoCardsOpened = true;
		closeCards(card1, card2, 2);

		jokerControl(card1, card2);

		Runnable cardSoundRunnable = new Runnable() {
			public void run() {
				if (!jokerCardControl(card2)) {
					if (card2.getSound() != 0) {

						if (category == CategoryFragment.CATEGORY3
								|| category == CategoryFragment.CATEGORY5
								|| category == CategoryFragment.CATEGORY6) {
							animation
									.showImg(0, card2.getCard().getCardImg(), "");
						} else if (category == CategoryFragment.CATEGORY4
                                || category == CategoryFragment.CATEGORY1
                                ) {
							animation.showImg(1, 0, card2.getCard()
									.getContent());
							if (category == CategoryFragment.CATEGORY1) {
								sound.playSound(R.raw.bird);
							}
						}
						sound.playSound(card2.getSound());
					} else {
						sound.playSound(App.CARD_MOVE_EFFECT);
					}
				}
			}
		};

		new Task(cardSoundRunnable, 0, 1000).execute1Time();

		statics.increaseOpenedCard();
		statics.increaseMatchedCard();

		int totalMatchedCard = statics.getTotalMatchedCard();
		int totalCard = statics.getTotalCard();
		// Counts what is left unmatched. With numOfBomb 1, the bomb branch below fires when
		// totalCard minus totalMatchedCard is 2 and no bomb has been matched.
		int leftCardCount = totalCard - totalMatchedCard;

		// only bombs are left: open them all at once
		if (leftCardCount == numOfBomb * 2 && statics.isBomp() == false
				&& numOfBomb > 0) {
			for (int i = 0; i < numOfBomb; i++) {
				statics.increaseOpenedCard();
				statics.increaseMatchedCard();
				
				if (category == CategoryFragment.CATEGORY1){					
					sound.playSound(R.raw.egg_cracked);
				}else {
					sound.playSound(App.CARD_MOVE_EFFECT);
				}
				
			}

			cardsMng(0);
		}

		// A normal round saves the score and unlocks the next level (key gameLevel + 2) at once,
		// but the score screen appears only after the 2000 ms Task, so the last match can finish
		// animating.
		if (statics.isGameFinished() && isBonusGame == false) {
			animation.closeInfos();

			Runnable runnable = new Runnable() {
				
				public void run() {
					
					int highScore = levelFragmetn.getScore(category,
							gameLevel + 1);
					int score = statics.getScore();
					boolean isHighScore = false;
					
					if (score > highScore) {
						isHighScore = true;
					}

					scoreScreen.setScore(score);
					scoreScreen.setStar(statics.getStar());
					hide();

					levelFragmetn.setScore(category, gameLevel + 1,
							statics.getStar(), score);
					scoreScreen.show(isHighScore);

				}
			};
			
			new Task(runnable, 0, 2000).execute1Time();

			levelFragmetn.setUnLocked(category, gameLevel + 1 + 1);

		} else if (statics.isGameFinished() && isBonusGame) {

			Runnable runnable = new Runnable() {
				
				public void run() {
					
					animation.showJokerImg(555, "", Color.YELLOW, null);
					levelFragmetn.setUnLocked(category, gameLevel + 1 + 1);
					
				}
			};
			
			new Task(runnable, 0, 2500).execute1Time();
		}

	}

	/**
	 * Cards that arrive while twoCardsOpened is set are ignored. A first card is taken only when
	 * isCardOpened() reports true; otherwise isFirstCard stays true.
	 */
	public void setCard(GameCard card) {
		if (twoCardsOpened == false) {
			if (isFirstCard) {
				card1 = card;
				if (card1.isCardOpened()) {

					isFirstCard = false;

					card1.openCard();
					statics.increaseOpenedCard();

					if (!jokerCardControl(card1)) {
						if (category == CategoryFragment.CATEGORY1) {
							sound.playSound(R.raw.egg_cracked);
						} else {
							sound.playSound(App.CARD_MOVE_EFFECT);
						}
					}
				}
			} else {
				card2 = card;
				// Selecting the first card again turns it back down without any scoring.
				if (card1.getId() == card2.getId()) {
					card1.closeCard();
					sound.playSound(App.CARD_MOVE_EFFECT);
				} else if (card1.getCard().getCardImg() == card2.getCard()
						.getCardImg()
						&& card2.getCard().getContent().equals("")) {
					if (category == CategoryFragment.CATEGORY1) {
						sound.playSound(R.raw.egg_cracked);
					}
					matchCard();
				} else if (card1
						.getCard()
						.getContent()
						.compareTo(card2.getCard().getContent()) == 0
						&& (category == CategoryFragment.CATEGORY4 || category == CategoryFragment.CATEGORY1)) {
					matchCard();
				} else {
					
					if (!jokerCardControl(card2)) {
						if (category == CategoryFragment.CATEGORY1) {
							sound.playSound(R.raw.egg_cracked);
						} else {
							sound.playSound(App.CARD_MOVE_EFFECT);
						}
					}
					card2.openCard();
					statics.increaseOpenedCard();

					card1.setLocked();
					card2.setLocked();

					twoCardsOpened = true;
					closeCards(card1, card2, 1);
				}

				// Every second-card path ends the attempt and refreshes the score, which animates
				// only if statics reported a change.
				isFirstCard = true;
				setScore(statics.getScore());
			}
		}
	}

	
	/**
	 * Animates only when the score has changed: up with direction 0, down with direction 1.
	 */
	private void setScore(int score) {
		if (score < lastScore) {
			scoreAnimation(setScoreAnimation(lastScore, score, 1));
		} else if (score > lastScore) {
			scoreAnimation(setScoreAnimation(lastScore, score, 0));
		}
		// Each animation runs from this remembered value, not from the text on screen.
		lastScore = score;
	}

	
	private LinearLayout createRow(View view, Card[] cards, int width) {
		LinearLayout row = new LinearLayout(view.getContext());
		// Each row shares the board height with the other rows in equal parts through the same
		// weight.
		LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 17f);
		row.setLayoutParams(vp);

		for (int i = 0; i < cards.length; i++) {

			// The GameCard kind depends on the category, and the constructor with a joker argument
			// is used only when the Card carries a joker (not -1).
			if (category == CategoryFragment.CATEGORY2
					|| category == CategoryFragment.CATEGORY8) {
				if (cards[i].getJoker() != -1) {
					gameCards[gameCardsCounter] = new GameCard(
							GameCard.ANIMAL, view.getContext(), this, cardIndex,
							width, width, cards[i], cards[i].getJoker());
					row.addView(gameCards[gameCardsCounter]);
				} else {
					gameCards[gameCardsCounter] = new GameCard(
							GameCard.ANIMAL, view.getContext(), this, cardIndex,
							width, width, cards[i]);
					row.addView(gameCards[gameCardsCounter]);
				}

			} else if (category == CategoryFragment.CATEGORY3) {
				// bird
				
				if (cards[i].getJoker() != -1) {
					gameCards[gameCardsCounter] = new GameCard(
							GameCard.BIRD, view.getContext(), this, cardIndex,
							width, width, cards[i], cards[i].getJoker());
					row.addView(gameCards[gameCardsCounter]);
				}
				else {
					gameCards[gameCardsCounter] = new GameCard(
							GameCard.BIRD, view.getContext(), this, cardIndex,
							width, width, cards[i]);
					row.addView(gameCards[gameCardsCounter]);
				}
			}
			else if (category == CategoryFragment.CATEGORY4 || category == CategoryFragment.CATEGORY1) {
				if (cards[i].getJoker() != -1) {
					gameCards[gameCardsCounter] = new GameCard(
							GameCard.DUCK, view.getContext(), this, cardIndex,
							width, width, cards[i], cards[i].getJoker());
					row.addView(gameCards[gameCardsCounter]);
				}
				else {
					gameCards[gameCardsCounter] = new GameCard(
							GameCard.DUCK, view.getContext(), this, cardIndex,
							width, width, cards[i]);
					row.addView(gameCards[gameCardsCounter]);
				}
			}
			else if (category == CategoryFragment.CATEGORY1) {
				if (cards[i].getJoker() != -1) {
					gameCards[gameCardsCounter] = new GameCard(
							GameCard.LADYBUG, view.getContext(), this,
							cardIndex, width, width, cards[i],
							cards[i].getJoker());
					row.addView(gameCards[gameCardsCounter]);
				} else {
					gameCards[gameCardsCounter] = new GameCard(
							GameCard.LADYBUG, view.getContext(), this,
							cardIndex, width, width, cards[i]);
					row.addView(gameCards[gameCardsCounter]);
				}
			}
			else {
				if (cards[i].getJoker() != -1) {
					gameCards[gameCardsCounter] = new GameCard(
							view.getContext(), this, cardIndex, width, width,
							cards[i], cards[i].getJoker());
					row.addView(gameCards[gameCardsCounter]);
				} else {
					gameCards[gameCardsCounter] = new GameCard(
							view.getContext(), this, cardIndex, width, width,
							cards[i]);
					row.addView(gameCards[gameCardsCounter]);
				}
			}

			// gameCardsCounter indexes the gameCards field, and cardsMng and stopAnimations walk
			// that array.
			gameCardsCounter++;// for close all
			cardIndex++;
		}
		return row;
	}

	/**
	 * Steps the shown score by 50 every 10 ms until it passes the end value. For 0 to 100 it shows
	 * 0, 50 and 100, and for 100 to 0 it shows 100, 50 and "0". counter is a field, so starting a
	 * new animation moves the running one too.
	 */
	private Runnable setScoreAnimation(int start, int end, int direction) {
		counter = start;

		Runnable runnable = new Runnable() {
			public void run() {
				if (direction == 0) {
					if (counter <= end) {
						score.setText("" + counter);
						counter += 50;
						mHandler.postDelayed(this, 10);
					}

				} else if (direction == 1) {
					if (counter >= end) {
						if (counter > 0)
							score.setText("" + counter);
						else
							score.setText("0");
						counter -= 50;
						mHandler.postDelayed(this, 10);
					}
				}
			}
		};
		return runnable;
	}

	/**
	 * The step runnable is posted to mHandler from the UI thread, so every setText happens there.
	 */
	private void scoreAnimation(final Runnable scoreRunnable) {
		getActivity().runOnUiThread(new Runnable() {

			public void run() {
				mHandler.post(scoreRunnable);

			}
		});

	}
}
