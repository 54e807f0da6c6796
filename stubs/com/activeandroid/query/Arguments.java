// Stand-in for ActiveAndroid (small working ORM over Android's SQLite): runs a statement with its
// values bound as SQL parameters (boolean as 0/1, Date as epoch milliseconds).
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.ActiveAndroid;

import java.util.Date;
import java.util.List;

final class Arguments {

	private Arguments() {
	}

	static Cursor query(String sql, final List<Object> args) {
		return ActiveAndroid.getDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
			@Override
			public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
				bind(query, args);
				return new SQLiteCursor(driver, editTable, query);
			}
		}, sql, null, null);
	}

	static long queryLong(String sql, List<Object> args) {
		SQLiteStatement statement = ActiveAndroid.getDatabase().compileStatement(sql);
		try {
			bind(statement, args);
			return statement.simpleQueryForLong();
		} finally {
			statement.close();
		}
	}

	static void execute(String sql, List<Object> args) {
		SQLiteStatement statement = ActiveAndroid.getDatabase().compileStatement(sql);
		try {
			bind(statement, args);
			statement.executeUpdateDelete();
		} finally {
			statement.close();
		}
	}

	private static void bind(SQLiteProgram program, List<Object> args) {
		for (int i = 0; i < args.size(); i++) {
			Object value = args.get(i);
			int index = i + 1;
			if (value == null) {
				program.bindNull(index);
			} else if (value instanceof Boolean) {
				program.bindLong(index, ((Boolean) value) ? 1 : 0);
			} else if (value instanceof Date) {
				program.bindLong(index, ((Date) value).getTime());
			} else if (value instanceof Float || value instanceof Double) {
				program.bindDouble(index, ((Number) value).doubleValue());
			} else if (value instanceof Number) {
				program.bindLong(index, ((Number) value).longValue());
			} else {
				program.bindString(index, value.toString());
			}
		}
	}
}
