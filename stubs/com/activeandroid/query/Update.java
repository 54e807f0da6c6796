// Stand-in for ActiveAndroid (small working ORM over Android's SQLite): starts an update of rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {

	private final Class<? extends Model> mType;

	public Update(Class<? extends Model> type) {
		mType = type;
	}

	/**
	 * assignments is the SET part with "?" placeholders for args, e.g. set("isread = ?", true).
	 */
	public Set set(String assignments, Object... args) {
		return new Set(mType, assignments, args);
	}
}
