package com.galdetor.mobile.am.core.utils;

import java.util.List;

public class ListUtils {

	/** Size of the list, 0 for null. */
	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}

	/** True for a null or empty list. */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
