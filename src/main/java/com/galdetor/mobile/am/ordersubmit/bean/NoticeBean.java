/*
 * Holds one note's text and its checked flag, which OrderSubmitSelectNoteAdapter reads to fill and
 * mark each row.
 */
package com.galdetor.mobile.am.ordersubmit.bean;

public class NoticeBean {

	private String data;
	private Boolean isCheak;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Boolean getIsCheak() {
		return isCheak;
	}

	public void setIsCheak(Boolean isCheak) {
		this.isCheak = isCheak;
	}

}
