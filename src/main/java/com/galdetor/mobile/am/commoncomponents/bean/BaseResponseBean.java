/*
 * Holds one server answer with its return code and message, its paging counters and the parsed
 * data of type T.
 */
package com.galdetor.mobile.am.commoncomponents.bean;

/**
 * 服务器应答: data 为 GaldetorBasePostRequest.parse 的结果
 */
public class BaseResponseBean<T> {

	private T data;

	private String returnCode;

	private String returnMsg;

	/**
	 * curPage and totalPageCount stay 0 unless set, for example in answers that have no paging.
	 */
	private int curPage;

	private int totalPageCount;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getTotalPageCount() {
		return totalPageCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}
}
