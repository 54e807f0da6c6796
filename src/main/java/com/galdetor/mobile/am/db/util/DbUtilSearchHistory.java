/*
 * Stores searched keywords in the SearchHistory table through ActiveAndroid queries. Because the
 * keyword column is unique with REPLACE on conflict, a keyword is never stored twice.
 */
package com.galdetor.mobile.am.db.util;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.galdetor.mobile.am.db.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史的本地存储
 */
public class DbUtilSearchHistory {

	/**
	 * True when the keyword is already stored.
	 */
	public static boolean selBySearch(String keyword) {
		return new Select().from(SearchHistory.class).where("keyword = ?", keyword).count() > 0;
	}

	public static void addSearchHistory(String keyword) {
		SearchHistory history = new SearchHistory();
		history.keyword = keyword;
		// Saving a keyword that already exists replaces its row with a new one under a new Id, so
		// it moves to the top of selAll.
		history.save();
	}

	/**
	 * All stored keywords, newest first.
	 */
	public static List<String> selAll() {
		// Ids grow with each insert, so "Id desc" lists the newest keywords first.
		List<SearchHistory> rows = new Select().from(SearchHistory.class).orderBy("Id desc").execute();
		List<String> keywords = new ArrayList<String>();
		for (SearchHistory row : rows) {
			keywords.add(row.keyword);
		}
		return keywords;
	}

	/**
	 * 清空历史记录
	 */
	public static void delTable() {
		new Delete().from(SearchHistory.class).execute();
	}
}
