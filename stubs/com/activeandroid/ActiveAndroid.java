// Stand-in for ActiveAndroid: a small working ORM over Android's SQLite. This class opens the
// database (name from manifest meta-data AA_DB_NAME, else "Application.db") and runs transactions.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {

	static final String DEFAULT_DB_NAME = "Application.db";

	private static SQLiteDatabase sDatabase;

	private ActiveAndroid() {
	}

	/**
	 * Opens (or reopens) the app's database. Tables are made on first use of each model class.
	 */
	public static synchronized void initialize(Context context) {
		String name = DEFAULT_DB_NAME;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString("AA_DB_NAME") != null) {
				name = info.metaData.getString("AA_DB_NAME");
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (sDatabase != null) {
			sDatabase.close();
		}
		sDatabase = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
		TableInfo.reset();
	}

	public static synchronized SQLiteDatabase getDatabase() {
		if (sDatabase == null) {
			throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
		}
		return sDatabase;
	}

	public static void beginTransaction() {
		getDatabase().beginTransaction();
	}

	public static void setTransactionSuccessful() {
		getDatabase().setTransactionSuccessful();
	}

	public static void endTransaction() {
		getDatabase().endTransaction();
	}
}
