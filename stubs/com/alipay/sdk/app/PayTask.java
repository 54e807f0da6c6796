// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): the Alipay cashier, a billing service that
// can't be had. Every payment is answered as cancelled by the user (resultStatus 6001); only a test may
// set nextResultStatus to "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The resultStatus of the answers pay() gives: "6001" (cancelled by the user) unless a test sets it. */
	public static volatile String nextResultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * Pays the signed order string. The real cashier blocks until the user is done, so callers run it
	 * off the main thread. Answers "resultStatus={code};memo={text};result={text}"; result carries the
	 * order string back when paid and is empty otherwise.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = nextResultStatus;
		String memo;
		String result = "";
		if ("9000".equals(status)) {
			memo = "支付成功";
			result = orderInfo;
		} else if ("6001".equals(status)) {
			memo = "用户中途取消";
		} else {
			memo = "支付未完成";
		}
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
	}
}
