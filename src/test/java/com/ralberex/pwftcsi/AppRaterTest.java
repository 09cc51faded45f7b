/*
 * Drives AppRater through full PWFTActivity launches under Robolectric, and checks when the rate
 * dialog appears and what each button does. It fakes launch counts and elapsed days by writing
 * AppRater's preferences directly.
 */
package com.ralberex.pwftcsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	/**
	 * Uses the same preference file as AppRater, so values written here are what app_launched
	 * reads.
	 */
	private final SharedPreferences prefs =
			RuntimeEnvironment.getApplication().getSharedPreferences(AppRater.PREFS_NAME, Context.MODE_PRIVATE);

	private AlertDialog launch() {
		// Clearing old dialogs makes the result null whenever this launch shows none.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(PWFTActivity.class).setup();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void firstLaunchDaysAgo(int days) {
		// Moves the first launch back by the given days; commit writes synchronously, so the next
		// launch reads it.
		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - days * 24L * 60 * 60 * 1000).commit();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs queued main-thread work so the click has fully taken effect before the next launch.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void asksOnlyOnceLaunchesAndDaysAreMetAndNotAgainAfterNoThanks() {
		for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
			assertNull(launch());
		}
		// Seventh launch: the count is 7, but the first launch was just recorded.
		assertNull(launch()); // enough launches, but not enough days
		// Two days back is still one day short.
		firstLaunchDaysAgo(AppRater.DAYS_UNTIL_PROMPT - 1);
		assertNull(launch());
		// Exactly three days passes, because the check uses >=.
		firstLaunchDaysAgo(AppRater.DAYS_UNTIL_PROMPT);
		click(launch(), AlertDialog.BUTTON_NEGATIVE);
		assertNull(launch());
	}

	@Test
	public void rateOpensTheStorePageAndRemindMeLaterAsksAgain() {
		// The next launch raises the count to 8, so only the date decides.
		prefs.edit().putLong("launch_count", AppRater.LAUNCHES_UNTIL_PROMPT).commit();
		firstLaunchDaysAgo(AppRater.DAYS_UNTIL_PROMPT);
		click(launch(), AlertDialog.BUTTON_NEUTRAL);
		// Remind me later left dontshowagain unset, so this launch asks again.
		click(launch(), AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.ralberex.pwftcsi", market.getDataString());
		// Rate set dontshowagain, so no dialog appears.
		assertNull(launch());
	}
}
