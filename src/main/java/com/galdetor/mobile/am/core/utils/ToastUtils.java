/*
 * Shows a toast with the given text, short unless a duration is passed.
 */
package com.galdetor.mobile.am.core.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	/** duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
	public static void show(Context context, String text, int duration) {
		// makeText needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, text, duration).show();
	}
}
