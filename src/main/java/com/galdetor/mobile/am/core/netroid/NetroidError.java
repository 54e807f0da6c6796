/*
 * Carries the server's returnCode and returnMsg; returnMsg is also the exception message, so
 * getMessage and getReturnMsg return the same text.
 */
package com.galdetor.mobile.am.core.netroid;

/**
 * 网络请求错误。服务器返回的非成功应答带有 returnCode/returnMsg；
 * 网络故障或应答无法解析时 returnCode 为 null，returnMsg 说明原因。
 */
public class NetroidError extends Exception {

	private final String returnCode;

	private final String returnMsg;

	public NetroidError(String returnCode, String returnMsg) {
		super(returnMsg);
		this.returnCode = returnCode;
		this.returnMsg = returnMsg;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	@Override
	public String toString() {
		// Both fields appear here, and this is what the request's error log line prints.
		return "NetroidError{returnCode=" + returnCode + ", returnMsg=" + returnMsg + "}";
	}
}
