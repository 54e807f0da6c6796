package com.galdetor.mobile.am.core.utils;

public class StringUtils {

	/** True for null or "". A string of spaces is not empty. */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** True for null, "" or a string of whitespace only. */
	public static boolean isEmptyWithoutSpace(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** How many times c occurs in str; 0 for null. */
	public static int findCharNumber(String str, char c) {
		int count = 0;
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) == c) {
					count++;
				}
			}
		}
		return count;
	}
}
