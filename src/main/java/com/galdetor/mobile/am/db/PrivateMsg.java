package com.galdetor.mobile.am.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * 私信: one private message of a user (sysName) as stored on the phone. A message fetched again
 * replaces its row, matched by hsid.
 */
@Table(name = "PrivateMsg")
public class PrivateMsg extends Model {

	@Column(name = "sysName")
	public String sysName;

	@Column(name = "hsid", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
	public String hsid;

	@Column(name = "msgType")
	public String msgType;

	@Column(name = "msgtitle")
	public String msgtitle;

	@Column(name = "msgContent")
	public String msgContent;

	@Column(name = "isread")
	public boolean isread;

	@Column(name = "createdate")
	public Date createDate;
}
