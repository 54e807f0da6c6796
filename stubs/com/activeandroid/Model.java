// Stand-in for ActiveAndroid (small working ORM over Android's SQLite): the base of a stored class.
// Each subclass is a table (@Table), each @Column field a column, plus the row id column "Id".
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

	private Long mId;

	public final Long getId() {
		return mId;
	}

	final void setId(long id) {
		mId = id;
	}

	/**
	 * Inserts a new row (a unique column's conflict action applies) or, once saved, replaces this
	 * row. Returns the row id.
	 */
	public Long save() {
		TableInfo info = TableInfo.get(getClass());
		SQLiteDatabase db = ActiveAndroid.getDatabase();
		if (mId == null) {
			mId = db.insertOrThrow(info.getName(), null, info.toValues(this));
		} else {
			ContentValues values = info.toValues(this);
			values.put(TableInfo.ID, mId);
			db.replaceOrThrow(info.getName(), null, values);
		}
		return mId;
	}
}
