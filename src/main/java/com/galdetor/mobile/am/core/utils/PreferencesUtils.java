package com.galdetor.mobile.am.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values in the app's default preferences file.
 */
public class PreferencesUtils {

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** The stored string, null when the key is absent. */
	public static String getString(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	/** The stored int, 0 when the key is absent. */
	public static int getInt(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}
}
