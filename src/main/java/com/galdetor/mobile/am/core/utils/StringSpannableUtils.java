package com.galdetor.mobile.am.core.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class StringSpannableUtils {

	/**
	 * start + middle + end, with start and end in the colour normalColorRes and middle in
	 * lightColorRes (colour resource ids). Null parts count as "".
	 */
	public static SpannableStringBuilder getSpannableString(Context context, String start, String middle,
			String end, int normalColorRes, int lightColorRes) {
		int normalColor = context.getResources().getColor(normalColorRes);
		int lightColor = context.getResources().getColor(lightColorRes);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		append(builder, start, normalColor);
		append(builder, middle, lightColor);
		append(builder, end, normalColor);
		return builder;
	}

	private static void append(SpannableStringBuilder builder, String text, int color) {
		if (text == null || text.length() == 0) {
			return;
		}
		int from = builder.length();
		builder.append(text);
		builder.setSpan(new ForegroundColorSpan(color), from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
