/*
 * Logs in with an openid and a token. The static builder maps them under the keys openid and
 * token. The constructor passes the map to GaldetorBasePostRequest with the login URL and the
 * fixed transaction code L0003. parse turns the reply into a UserLoginBean, the same type
 * UserLoginRequest returns.
 */
package com.galdetor.mobile.am.loginpage.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 微信登录请求 请求参数为openid，token
 */

public class WeixinLoginRequest extends
		GaldetorBasePostRequest<UserLoginBean> {
	private static final String TAG = "WeixinLoginRequest";

	/**
	 * Only cityCode and openid are written to the constructor log; the token is left out.
	 */
	public WeixinLoginRequest(String cityCode, String openid,
			String token, Listener<BaseResponseBean<UserLoginBean>> listener) {
		super(cityCode, ConstantsNetInterface.getLoginURL(), setUserLoginRequestParams(
				openid, token), "L0003", listener);
		Mlog.log("WeixinLoginRequest-微信登录请求cityCode=" + cityCode + 
				", openid=" + openid);
		Mlog.log(TAG, "url:" + ConstantsNetInterface.getLoginURL());
		Mlog.log(TAG, "transcode:" + "L0003");
	}

	/**
	 * Logs the raw body before the GsonUtil conversion.
	 */
	@Override
	protected UserLoginBean parse(String content) throws NetroidError {
		Mlog.log(TAG,
				"WeixinLoginRequest-微信登录请求-content:" + content);
		UserLoginBean userLoginBean = GsonUtil
				.jsonToBean(content, UserLoginBean.class);
		Mlog.log(TAG,
				"WeixinLoginRequest-微信登录请求-registVerifyBean:" + userLoginBean);
		return userLoginBean;
	}

	/**
	 * Keys are added only for non-empty values. If both values are empty, the map is empty but is
	 * still handed to the base class.
	 */
	public static Map<String, String> setUserLoginRequestParams(String openid,
			String token) {
		Map<String, String> requestPramas = new HashMap<String, String>();
		if (!TextUtils.isEmpty(openid)) {
			requestPramas.put("openid", openid);
		}
		if (!TextUtils.isEmpty(token)) {
			requestPramas.put("token", token);
		}
		// only the parameter names are logged, the map holds the token
		Mlog.log(TAG, "WeixinLoginRequest-微信登录请求-requestPramas map:"
				+ requestPramas.keySet());
		return requestPramas;
	}
}
