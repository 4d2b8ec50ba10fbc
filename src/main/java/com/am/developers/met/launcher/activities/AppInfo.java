package com.am.developers.met.launcher.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One launchable activity as the app drawer and the app search list show it.
 */
public class AppInfo {
	CharSequence title;
	Drawable icon;
	/**
	 * Starts the activity the way a home screen does.
	 */
	Intent intent;

	final void setActivity(ComponentName className, int launchFlags) {
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(className);
		intent.setFlags(launchFlags);
	}
}
