/*
 * Gives the units for cache lifetimes. toMillis multiplies the unit's milliseconds by amount, in
 * long arithmetic: DAYS.toMillis(2) is 172 800 000.
 */
package com.galdetor.mobile.am.core.netroid;

/**
 * 缓存有效期的时间单位
 */
public enum TimeUnit {
	MINUTES(60 * 1000L), DAYS(24 * 60 * 60 * 1000L);

	private final long millis;

	TimeUnit(long millis) {
		this.millis = millis;
	}

	public long toMillis(int amount) {
		return millis * amount;
	}
}
