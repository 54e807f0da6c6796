// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): makes the stand-in WeChat API, a sign-in, share
// and pay host that can't be had. Sign-in is always denied; a share is always answered as sent; a payment
// is answered as cancelled by the user unless a test sets nextPayErrCode.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/**
	 * The last request passed to any IWXAPI.sendReq, for tests to read.
	 */
	public static volatile BaseReq lastRequest;

	/**
	 * The errCode a PayReq is answered with: ERR_USER_CANCEL unless a test sets it (ERR_OK = paid).
	 */
	public static volatile int nextPayErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context);
	}
}
