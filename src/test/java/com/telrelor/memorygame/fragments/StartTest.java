/*
 * Boots MainActivity under Robolectric on a 640 by 360 dp landscape screen. It checks that the
 * category chooser is shown and the game fragment is hidden, then renders the whole window into a
 * PNG file.
 */
package com.telrelor.memorygame.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.shinycube.android.fun4kids.preschoolmemorygameplite.MainActivity;

/**
 * Starts the app and leaves a picture of its opening screen in target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class StartTest {

	@Test
	public void opensOnTheCategoryChooser() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		GameTest.idle(500);
		CategoryFragment chooser = GameTest.fragment(activity, CategoryFragment.class);
		assertTrue(chooser.isVisible());
		assertEquals(9, ((ViewGroup) chooser.getView()).getChildCount());
		assertFalse(GameTest.fragment(activity, GameFragment.class).isVisible());

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and native graphics mode lets draw put
		// real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so if target does not exist the stream
		// constructor throws and the test fails. PNG is lossless, so the quality of 100 has no
		// effect.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
