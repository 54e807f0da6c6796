// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat itself. A SendAuth.Req is answered
// with ERR_AUTH_DENIED, a SendMessageToWX.Req with ERR_OK, as the real host does: by starting
// <app package>.wxapi.WXEntryActivity with the response in the intent extras. A PayReq is answered with
// WXAPIFactory.nextPayErrCode (ERR_USER_CANCEL unless a test sets it) to <app package>.wxapi.WXPayEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

class StandInWXAPI implements IWXAPI {

	private final Context mContext;

	StandInWXAPI(Context context) {
		mContext = context;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		WXAPIFactory.lastRequest = req;
		BaseResp resp;
		String entryActivity = ".wxapi.WXEntryActivity";
		if (req instanceof SendAuth.Req) {
			resp = new SendAuth.Resp();
			resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
		} else if (req instanceof SendMessageToWX.Req) {
			resp = new SendMessageToWX.Resp();
			resp.errCode = BaseResp.ErrCode.ERR_OK;
		} else if (req instanceof PayReq) {
			resp = new PayResp();
			resp.errCode = WXAPIFactory.nextPayErrCode;
			entryActivity = ".wxapi.WXPayEntryActivity";
		} else {
			return false;
		}
		resp.transaction = req.transaction;

		Bundle extras = new Bundle();
		resp.toBundle(extras);
		String packageName = mContext.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(packageName, packageName + entryActivity);
		intent.putExtras(extras);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle extras = intent == null ? null : intent.getExtras();
		String className = extras == null ? null : extras.getString(BaseResp.KEY_CLASS);
		if (className == null) {
			return false;
		}
		BaseResp resp;
		try {
			resp = (BaseResp) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			return false;
		}
		resp.fromBundle(extras);
		handler.onResp(resp);
		return true;
	}
}
