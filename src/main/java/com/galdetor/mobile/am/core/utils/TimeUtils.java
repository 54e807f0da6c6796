package com.galdetor.mobile.am.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}

	/** Formats epoch milliseconds as "yyyy-MM-dd HH:mm". */
	public static String getTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** Formats a count of seconds as "mm:ss", or "HH:mm:ss" from one hour up; e.g. 1735 gives "28:55". */
	public static String formatTimeValue(int sec) {
		if (sec < 0) {
			sec = 0;
		}
		int hour = sec / 3600;
		int minute = sec % 3600 / 60;
		int second = sec % 60;
		if (hour > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
		}
		return String.format(Locale.US, "%02d:%02d", minute, second);
	}
}
