package com.galdetor.mobile.am.core.log;

import android.util.Log;

/**
 * App log: writes debug lines through android.util.Log.
 */
public class Mlog {
	private static final String TAG = "Galdetor";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
