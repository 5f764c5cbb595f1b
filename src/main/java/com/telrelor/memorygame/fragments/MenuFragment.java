package com.telrelor.memorygame.fragments;

import android.support.v4.app.Fragment;

/**
 * The menu screen; GameFragment only keeps a reference to it.
 */
public class MenuFragment extends Fragment {
}
