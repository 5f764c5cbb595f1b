/*
 * Builds the category chooser in code as a three-column grid with one button per row of
 * App.CATEGORY_AND_IMAGES, nine in all. A tap hides this screen and asks LevelFragment to show
 * that category's levels. transact is shared by every screen to show or hide itself with the same
 * pair of animations.
 */
package com.telrelor.memorygame.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import com.shinycube.android.fun4kids.preschoolmemorygameplite.App;
import com.shinycube.android.fun4kids.preschoolmemorygameplite.R;

/**
 * The opening screen: a button per category opens its level list.
 */
public class CategoryFragment extends Fragment {

	/**
	 * App uses CATEGORY1 for letter cards and CATEGORY4 for number cards.
	 */
	public static final int CATEGORY1 = 1, CATEGORY2 = 2, CATEGORY3 = 3,
			CATEGORY4 = 4, CATEGORY5 = 5, CATEGORY6 = 6, CATEGORY8 = 8;

	private LevelFragment levelFragment;

	public void setLevelFragment(LevelFragment levelFragment) {
		this.levelFragment = levelFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GridLayout list = new GridLayout(inflater.getContext());
		list.setColumnCount(3);
		// The button count follows the card table, so a new category row there adds a button.
		for (int i = 0; i < App.CATEGORY_AND_IMAGES.length; i++) {
			final int category = i;
			Button button = new Button(inflater.getContext());
			button.setText(getString(R.string.category, category));
			button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Two separate transactions, committed in this order: this screen hides, then
					// the level list shows.
					transact(CategoryFragment.this, false);
					levelFragment.show(category);
				}
			});
			list.addView(button);
		}
		return list;
	}

	/**
	 * Shows or hides a screen with the same animations as GameFragment's show and hide.
	 */
	static void transact(Fragment fragment, boolean show) {
		FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
		if (show) {
			ft.setCustomAnimations(R.anim.fragment_slide_bottom_to_enter,
					R.anim.fragment_slide_top_to_bottom);
			ft.show(fragment);
		} else {
			ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_left_exit);
			ft.hide(fragment);
		}
		// Lets the transaction go through even after the activity's state has been saved, at the
		// cost of that change not being kept in the saved state.
		ft.commitAllowingStateLoss();
	}
}
