package com.galdetor.mobile.am.magic.utils;

public class IntegerUtils {

	/** True when str parses as an int (Integer.parseInt). */
	public static boolean isInteger(String str) {
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
