// Stand-in for ActiveAndroid (small working ORM over Android's SQLite): starts a delete of rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

	public From from(Class<? extends Model> type) {
		return new From(type, true);
	}
}
