// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat's answer to a request, carried in the
// extras of the intent that starts the app's wxapi.WXEntryActivity (wxapi.WXPayEntryActivity for a payment).
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	static final String KEY_CLASS = "wx_stand_in_resp_class";

	public int errCode;
	public String transaction;
	/** The user's openid for the app: only on a granted sign-in, which the stand-in never gives. */
	public String openId;

	void toBundle(Bundle bundle) {
		bundle.putString(KEY_CLASS, getClass().getName());
		bundle.putInt("wx_stand_in_errcode", errCode);
		bundle.putString("wx_stand_in_transaction", transaction);
	}

	void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("wx_stand_in_errcode");
		transaction = bundle.getString("wx_stand_in_transaction");
	}
}
