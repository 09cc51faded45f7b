/*
 * Counts launches in its own private preferences and, once both the launch and day thresholds are
 * met, shows a rate dialog that shares those preferences. Each app_launched call counts one
 * launch, and showRateDialog's buttons decide whether later calls keep counting.
 */
package com.ralberex.pwftcsi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Reminder to rate the app. It counts launches and, once LAUNCHES_UNTIL_PROMPT launches and
 * DAYS_UNTIL_PROMPT days since the first one have passed, asks the user to rate the app.
 */
public class AppRater {

	static final String PREFS_NAME = "apprater";
	static final int DAYS_UNTIL_PROMPT = 3;
	static final int LAUNCHES_UNTIL_PROMPT = 7;
	
	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Once dontshowagain is set, this returns before counting, so launches are no longer
		// recorded.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		
		// The increment comes before the check, so the seventh call gives 7 and meets the
		// threshold.
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no first launch has been recorded yet, so this call records the current
		// time.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
		}
		prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).apply();
		
		// 24L makes the product long: 3 days is 3*24*60*60*1000 = 259,200,000 ms after the first
		// launch.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			showRateDialog(mContext, prefs);
		}
	}
	
	private static void showRateDialog(Context mContext, SharedPreferences prefs) {
		// Rate and No thanks set dontshowagain; Remind me later has no listener and only
		// dismisses, so the next call that passes both checks shows the dialog again.
		new AlertDialog.Builder(mContext)
			.setTitle("Rate this app")
			.setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate", (dialog, which) -> {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + mContext.getPackageName())));
				prefs.edit().putBoolean("dontshowagain", true).apply();
			})
			.setNeutralButton("Remind me later", null)
			.setNegativeButton("No thanks", (dialog, which) ->
				prefs.edit().putBoolean("dontshowagain", true).apply())
			.show();
	}
}
