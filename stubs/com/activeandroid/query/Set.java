// Stand-in for ActiveAndroid (small working ORM over Android's SQLite): an update's SET part and its
// conditions.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Set {

	private final Class<? extends Model> mType;
	private final String mAssignments;
	private final List<String> mClauses = new ArrayList<String>();
	private final List<Object> mArgs = new ArrayList<Object>();

	Set(Class<? extends Model> type, String assignments, Object[] args) {
		mType = type;
		mAssignments = assignments;
		Collections.addAll(mArgs, args);
	}

	/**
	 * Adds a condition with "?" placeholders for args; several conditions are joined with AND.
	 */
	public Set where(String clause, Object... args) {
		mClauses.add(clause);
		Collections.addAll(mArgs, args);
		return this;
	}

	public void execute() {
		StringBuilder sql = new StringBuilder("UPDATE ").append(TableInfo.get(mType).getName()).append(" SET ")
				.append(mAssignments);
		for (int i = 0; i < mClauses.size(); i++) {
			sql.append(i == 0 ? " WHERE (" : " AND (").append(mClauses.get(i)).append(')');
		}
		Arguments.execute(sql.toString(), mArgs);
	}
}
