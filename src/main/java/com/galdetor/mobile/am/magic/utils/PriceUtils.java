package com.galdetor.mobile.am.magic.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PriceUtils {

	/** The price with two decimals, e.g. 37.5 gives "37.50"; callers parse it back with Double.parseDouble. */
	public static String priceFormatPoint(double price) {
		return priceFormat(price, "0.00");
	}

	/** The price in a DecimalFormat pattern, e.g. (37.5, "￥ 0.00") gives "￥ 37.50"; halves round up. */
	public static String priceFormat(double price, String pattern) {
		DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(price);
	}
}
