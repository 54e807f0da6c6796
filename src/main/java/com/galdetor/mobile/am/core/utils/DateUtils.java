/*
 * Formats epoch milliseconds as date-time text in the device's default time zone, building a new
 * SimpleDateFormat on every call.
 */
package com.galdetor.mobile.am.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/** Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss", e.g. "2017-05-03 14:08:00". */
	public static String getCurrenFormatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}
}
