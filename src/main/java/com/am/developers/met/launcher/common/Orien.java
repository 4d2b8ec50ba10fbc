/*
 * Reads the screen orientation saved for the active theme and applies it to the given activity.
 * The theme name selects which store SharedPrefs reads "screenOrientationKey" from; it defaults to
 * the Default class name plus the file-name suffix resource, and the orientation defaults to
 * "portrait". Any value other than the three matched strings leaves the requested orientation
 * unchanged.
 */
package com.am.developers.met.launcher.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher2.free.R;

public class Orien
{
	private static String TAG = Orien.class.getSimpleName();

	public static void load(Activity activity)
	{
		String savedTheme = SharedPrefs.getThemeName(activity, activity.getString(R.string.ThemeNameKey),
				Default.class.getSimpleName() + activity.getString(R.string.fileNameSuffix));
		String screenOrien = SharedPrefs.getString(activity, "screenOrientationKey", "portrait", savedTheme);
		if (screenOrien.contentEquals("portrait"))
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else if (screenOrien.contentEquals("landscape"))
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else if (screenOrien.contentEquals("follow system"))
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}
}
