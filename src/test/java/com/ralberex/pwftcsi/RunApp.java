package com.ralberex.pwftcsi;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: launches the app as Android does (PWFTApplication, then the launcher
 * activity PWFTActivity) with Robolectric as its host, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		PWFTActivity activity = Robolectric.buildActivity(PWFTActivity.class, launcher).setup().get();
		for (int id : new int[] { R.id.tvTips, R.id.tvVerse1, R.id.tvVerse2, R.id.tvVerse3 }) {
			System.out.println(((TextView) activity.findViewById(id)).getText());
		}
	}
}
