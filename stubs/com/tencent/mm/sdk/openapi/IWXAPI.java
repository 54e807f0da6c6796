// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/**
	 * Answers by starting the app's wxapi.WXEntryActivity (wxapi.WXPayEntryActivity for a PayReq) with the
	 * response in the extras.
	 */
	boolean sendReq(BaseReq req);

	/**
	 * Reads a response out of an intent built by sendReq and passes it to handler.onResp; false
	 * when the intent carries none.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
