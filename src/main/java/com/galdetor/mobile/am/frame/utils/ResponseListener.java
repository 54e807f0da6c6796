/*
 * Base network listener that handles errors in one place and leaves success handling to
 * subclasses. It logs every error, sends the user to login on the not-logged-in code unless
 * anonymous access was allowed, otherwise toasts the server's message, and toasts a generic
 * message when no return code exists.
 */
package com.galdetor.mobile.am.frame.utils;

import android.content.Context;

import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;

public abstract class ResponseListener<T> extends Listener<T> {
	
	private boolean isAllowEnterWithoutLogon = false;
	
	private Context mContext;
	public ResponseListener(Context context) {
		mContext = context;
	}

	/**
	 * 设置 不需要登录也可以访问
	 */
	public void setAllowEnterWithoutLogon(boolean isAllowEnterWithoutLogon) {
		this.isAllowEnterWithoutLogon = isAllowEnterWithoutLogon;
	}
	
	@Override
	public void onError(NetroidError error) {
		Mlog.log("ResponseListener-onError=" + error);
		if (error!= null && !StringUtils.isEmpty(error.getReturnCode())) {
			if ((!isAllowEnterWithoutLogon)&&(error.getReturnCode().equals("0000004"))) { //"0000004"为未登录的error code
				Mlog.log("ResponseListener-onError-后台返回请先登录-error=" + error);
				GaldetorAmApplication.gotoLogin(mContext,null);
			} else if (!StringUtils.isEmpty(error.getReturnMsg())) {
				ToastUtils.show(mContext, error.getReturnMsg());
			}
		} else {
			ToastUtils.show(mContext, "服务器离家出走了，请稍后再试！ " + "0x0003");
		}
	}
}
