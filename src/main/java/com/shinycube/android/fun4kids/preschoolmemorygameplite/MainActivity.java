/*
 * Builds the one SoundEffect and every screen fragment, wires their references to each other, and
 * adds them all in a single transaction to the activity's content view. Only the category chooser
 * stays visible; the others sit hidden, so later moves between screens are show and hide calls
 * through CategoryFragment.transact rather than replacements. The references are all set before
 * the commit, so they are in place before any screen can be tapped.
 */
package com.shinycube.android.fun4kids.preschoolmemorygameplite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.telrelor.memorygame.fragments.AnimationFragment;
import com.telrelor.memorygame.fragments.CategoryFragment;
import com.telrelor.memorygame.fragments.GameFragment;
import com.telrelor.memorygame.fragments.LevelFragment;
import com.telrelor.memorygame.fragments.MenuFragment;
import com.telrelor.memorygame.fragments.PauseFragment;
import com.telrelor.memorygame.fragments.ScoreFragment;
import com.telrelor.tools.SoundEffect;

/**
 * Makes every screen, hands each its partners, and opens on the category chooser.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The screens are made anew with their partners, so none is restored from a saved state.
		super.onCreate(null);
		// Handed to GameFragment only, so one sample table serves every sound played there.
		SoundEffect sound = new SoundEffect(this);
		CategoryFragment categoryFragment = new CategoryFragment();
		LevelFragment levelFragment = new LevelFragment();
		GameFragment gameFragment = new GameFragment();
		AnimationFragment animation = new AnimationFragment();
		PauseFragment pauseFragment = new PauseFragment();
		ScoreFragment scoreScreen = new ScoreFragment();
		MenuFragment menu = new MenuFragment();

		gameFragment.setSound(sound);
		gameFragment.setLevelFragment(levelFragment);
		gameFragment.setLevelFragmetn(levelFragment);
		gameFragment.setMenu(menu);
		gameFragment.setPauseFragment(pauseFragment);
		gameFragment.setScoreScreen(scoreScreen);
		gameFragment.setAnimation(animation);
		categoryFragment.setLevelFragment(levelFragment);
		levelFragment.setGameFragment(gameFragment);
		animation.setGameFragment(gameFragment);
		pauseFragment.setGameFragment(gameFragment);
		scoreScreen.setGameFragment(gameFragment);
		scoreScreen.setLevelFragment(levelFragment);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Views added later to the same container draw above earlier ones, so the overlay, pause
		// and score screens lie over the board.
		for (Fragment fragment : new Fragment[] { categoryFragment, levelFragment,
				gameFragment, animation, pauseFragment, scoreScreen, menu }) {
			ft.add(android.R.id.content, fragment);
			// Every screen but the chooser starts hidden, so the app opens on the chooser.
			if (fragment != categoryFragment) {
				ft.hide(fragment);
			}
		}
		ft.commit();
	}
}
