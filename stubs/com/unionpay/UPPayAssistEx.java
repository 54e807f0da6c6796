// Stand-in for the UnionPay payment plugin (com.unionpay.UPPayAssistEx): the UnionPay cashier, a billing
// service that can't be had. Like the real plugin it opens its pay screen (com.unionpay.uppay.PayActivity)
// for result on the calling activity; the screen answers "cancel" in the "pay_result" extra, unless a
// test sets nextPayResult to "success" (paid).
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

	/** The "pay_result" the pay screen answers: "cancel" unless a test sets it ("success", "fail"). */
	public static volatile String nextPayResult = "cancel";

	/**
	 * Opens the pay screen for the transaction number orderInfo; the answer comes back to the activity's
	 * onActivityResult with request code 10 and the extra "pay_result".
	 */
	public static void startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		((Activity) context).startActivityForResult(intent, 10);
	}
}
