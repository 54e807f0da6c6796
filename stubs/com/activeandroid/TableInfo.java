// Stand-in for ActiveAndroid (small working ORM over Android's SQLite): a model class's table, made
// from its annotations and created (if not there) on first use after ActiveAndroid.initialize.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {

	static final String ID = "Id";

	/** tables known to exist in the open database; cleared when it is reopened */
	private static final Map<Class<?>, TableInfo> sTables = new HashMap<Class<?>, TableInfo>();

	private final Class<? extends Model> mType;
	private final String mName;
	private final List<Field> mFields = new ArrayList<Field>();
	private final List<String> mColumns = new ArrayList<String>();

	public static synchronized TableInfo get(Class<? extends Model> type) {
		TableInfo info = sTables.get(type);
		if (info == null) {
			info = new TableInfo(type);
			// The table is made here, on a model class's first use after the database opens;
			// ActiveAndroid itself creates its tables when the database is first created.
			ActiveAndroid.getDatabase().execSQL(info.createSql());
			sTables.put(type, info);
		}
		return info;
	}

	static synchronized void reset() {
		sTables.clear();
	}

	private TableInfo(Class<? extends Model> type) {
		mType = type;
		Table table = type.getAnnotation(Table.class);
		mName = table != null ? table.name() : type.getSimpleName();
		for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column != null && !Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					mFields.add(field);
					mColumns.add(column.name().isEmpty() ? field.getName() : column.name());
				}
			}
		}
	}

	public String getName() {
		return mName;
	}

	private String createSql() {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mName).append(" (")
				.append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (int i = 0; i < mFields.size(); i++) {
			Field field = mFields.get(i);
			sql.append(", ").append(mColumns.get(i)).append(' ').append(sqlType(field));
			Column column = field.getAnnotation(Column.class);
			if (column.unique()) {
				sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
			}
		}
		return sql.append(')').toString();
	}

	private static String sqlType(Field field) {
		Class<?> t = field.getType();
		if (t == String.class) {
			return "TEXT";
		}
		if (t == boolean.class || t == Boolean.class || t == int.class || t == Integer.class || t == long.class
				|| t == Long.class || t == Date.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		// Other field types fail here; ActiveAndroid also stores fields such as enums and
		// references to other models.
		throw new IllegalArgumentException("Unsupported column type " + t.getName() + " of "
				+ field.getDeclaringClass().getName() + "." + field.getName());
	}

	ContentValues toValues(Model model) {
		ContentValues values = new ContentValues();
		try {
			for (int i = 0; i < mFields.size(); i++) {
				String column = mColumns.get(i);
				Object value = mFields.get(i).get(model);
				if (value == null) {
					values.putNull(column);
				} else if (value instanceof String) {
					values.put(column, (String) value);
				} else if (value instanceof Boolean) {
					values.put(column, ((Boolean) value) ? 1 : 0);
				} else if (value instanceof Date) {
					values.put(column, ((Date) value).getTime());
				} else if (value instanceof Integer || value instanceof Long) {
					values.put(column, ((Number) value).longValue());
				} else {
					values.put(column, ((Number) value).doubleValue());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	/**
	 * Builds a model from the cursor's current row (a "SELECT *" row of this table).
	 */
	@SuppressWarnings("unchecked")
	public <T extends Model> T load(Cursor cursor) {
		try {
			Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
			constructor.setAccessible(true);
			Model model = constructor.newInstance();
			model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
			for (int i = 0; i < mFields.size(); i++) {
				Field field = mFields.get(i);
				int index = cursor.getColumnIndexOrThrow(mColumns.get(i));
				Class<?> t = field.getType();
				if (cursor.isNull(index)) {
					if (!t.isPrimitive()) {
						field.set(model, null);
					}
				} else if (t == String.class) {
					field.set(model, cursor.getString(index));
				} else if (t == boolean.class || t == Boolean.class) {
					field.set(model, cursor.getLong(index) != 0);
				} else if (t == int.class || t == Integer.class) {
					field.set(model, cursor.getInt(index));
				} else if (t == long.class || t == Long.class) {
					field.set(model, cursor.getLong(index));
				} else if (t == Date.class) {
					field.set(model, new Date(cursor.getLong(index)));
				} else if (t == double.class || t == Double.class) {
					field.set(model, cursor.getDouble(index));
				} else {
					field.set(model, cursor.getFloat(index));
				}
			}
			return (T) model;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot build " + mType.getName() + " from a row", e);
		}
	}
}
