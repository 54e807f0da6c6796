// Stand-in for ActiveAndroid (small working ORM over Android's SQLite): starts a query for rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

	public From from(Class<? extends Model> type) {
		return new From(type, false);
	}
}
