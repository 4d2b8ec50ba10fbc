package com.am.developers.met.launcher.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values in the private SharedPreferences file named by fileName. Each
 * theme keeps its settings in its own file; the name of the current theme's file is kept in the
 * app's default preferences.
 */
public class SharedPrefs
{
	private static SharedPreferences prefs(Context context, String fileName)
	{
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue, String fileName)
	{
		return prefs(context, fileName).getString(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue, String fileName)
	{
		return prefs(context, fileName).getInt(key, defValue);
	}

	public static boolean getBool(Context context, String key, boolean defValue, String fileName)
	{
		return prefs(context, fileName).getBoolean(key, defValue);
	}

	/**
	 * A null value removes the key, so the next read gives the caller's default.
	 */
	public static void saveString(Context context, String key, String value, String fileName)
	{
		prefs(context, fileName).edit().putString(key, value).commit();
	}

	public static void saveInt(Context context, String key, int value, String fileName)
	{
		prefs(context, fileName).edit().putInt(key, value).commit();
	}

	public static void saveBool(Context context, String key, boolean value, String fileName)
	{
		prefs(context, fileName).edit().putBoolean(key, value).commit();
	}

	/**
	 * The current theme's file name, theme class name plus fileNameSuffix, as saveThemeName left
	 * it.
	 */
	public static String getThemeName(Context context, String key, String defValue)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void saveThemeName(Context context, String key, String themeFileName)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, themeFileName).commit();
	}
}
