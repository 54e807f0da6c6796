// Stand-in for ActiveAndroid (small working ORM over Android's SQLite): the table part of a Select
// or Delete, with its conditions.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From {

	private final Class<? extends Model> mType;
	private final boolean mDelete;
	private final List<String> mClauses = new ArrayList<String>();
	private final List<Object> mArgs = new ArrayList<Object>();
	private String mOrderBy;
	private Integer mLimit;

	From(Class<? extends Model> type, boolean delete) {
		mType = type;
		mDelete = delete;
	}

	/**
	 * Adds a condition with "?" placeholders for args; several conditions are joined with AND.
	 */
	public From where(String clause, Object... args) {
		mClauses.add(clause);
		Collections.addAll(mArgs, args);
		return this;
	}

	public From and(String clause, Object... args) {
		return where(clause, args);
	}

	public From orderBy(String orderBy) {
		mOrderBy = orderBy;
		return this;
	}

	public From limit(int limit) {
		mLimit = limit;
		return this;
	}

	/**
	 * Runs the query: the matching rows for a Select; for a Delete removes them and returns null.
	 */
	public <T extends Model> List<T> execute() {
		TableInfo info = TableInfo.get(mType);
		List<Object> args = new ArrayList<Object>(mArgs);
		if (mDelete) {
			Arguments.execute("DELETE FROM " + info.getName() + tail(args), args);
			return null;
		}
		List<T> rows = new ArrayList<T>();
		Cursor cursor = Arguments.query("SELECT * FROM " + info.getName() + tail(args), args);
		try {
			while (cursor.moveToNext()) {
				rows.add(info.<T>load(cursor));
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	public int count() {
		TableInfo info = TableInfo.get(mType);
		List<Object> args = new ArrayList<Object>(mArgs);
		return (int) Arguments.queryLong("SELECT COUNT(*) FROM (SELECT * FROM " + info.getName() + tail(args) + ")", args);
	}

	/** WHERE, ORDER BY and LIMIT; the limit is added to args as a parameter */
	private String tail(List<Object> args) {
		StringBuilder sql = new StringBuilder();
		for (int i = 0; i < mClauses.size(); i++) {
			sql.append(i == 0 ? " WHERE (" : " AND (").append(mClauses.get(i)).append(')');
		}
		if (mOrderBy != null) {
			sql.append(" ORDER BY ").append(mOrderBy);
		}
		if (mLimit != null) {
			sql.append(" LIMIT ?");
			args.add(mLimit);
		}
		return sql.toString();
	}
}
