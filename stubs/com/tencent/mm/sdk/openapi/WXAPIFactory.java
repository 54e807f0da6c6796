// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): makes the stand-in WeChat API, a sign-in and
// share host that can't be had. Sign-in is always denied; a share is always answered as sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/**
	 * The last request passed to any IWXAPI.sendReq, for tests to read.
	 */
	public static volatile BaseReq lastRequest;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context);
	}
}
