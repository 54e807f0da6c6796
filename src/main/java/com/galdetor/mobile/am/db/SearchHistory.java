package com.galdetor.mobile.am.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 搜索历史: one keyword the user searched; a keyword is stored once.
 */
@Table(name = "SearchHistory")
public class SearchHistory extends Model {

	@Column(name = "keyword", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
	public String keyword;
}
