package com.galdetor.mobile.am.magic.utils;

import java.util.Set;

public class SetUtil {

	/** True for a null or empty set. */
	public static boolean isEmpty(Set<?> set) {
		return set == null || set.isEmpty();
	}
}
