/*
 * Read-only holder of one message. There are no setters, so its values come only from whatever
 * fills the private fields. toString lists all six fields for logging.
 */
package com.galdetor.mobile.am.messagepage.bean;

/**
 * One private or public message of the M0002/M0005 answers; createdate is epoch milliseconds.
 */
public class MessageBean {

	private String hsid;
	private String msgtype;
	private String msgtitle;
	private String msgcontent;
	private boolean isread;
	private long createdate;

	public String getHsid() {
		return hsid;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public String getMsgtitle() {
		return msgtitle;
	}

	public String getMsgcontent() {
		return msgcontent;
	}

	/**
	 * The getter is named isIsread because the boolean field is itself called isread.
	 */
	public boolean isIsread() {
		return isread;
	}

	public long getCreatedate() {
		return createdate;
	}

	@Override
	public String toString() {
		return "MessageBean{" +
				"hsid='" + hsid + '\'' +
				", msgtype='" + msgtype + '\'' +
				", msgtitle='" + msgtitle + '\'' +
				", msgcontent='" + msgcontent + '\'' +
				", isread=" + isread +
				", createdate=" + createdate +
				'}';
	}
}
