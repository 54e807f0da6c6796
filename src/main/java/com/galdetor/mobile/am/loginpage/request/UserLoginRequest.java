/*
 * Covers login and logout against the login URL. Each constructor calls its own overload of
 * setUserLoginRequestParams, chosen by argument count, and fixes the transaction code: L0001 for
 * the phone-and-password constructor and L0002 for the sysname one. parse converts the reply to a
 * UserLoginBean via GsonUtil. WeixinLoginRequest uses the same URL and bean with L0003.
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
 * Description: 登录操作
 */

public class UserLoginRequest extends
		GaldetorBasePostRequest<UserLoginBean> {

	private static final String TAG = UserLoginRequest.class.getSimpleName();

	// 登录请求
	public UserLoginRequest(String cityCode, String phoneNum, String password,
			Listener<BaseResponseBean<UserLoginBean>> listener) {
		// The transaction code is hard-coded here, unlike in the registration requests, so callers
		// cannot change the operation.
		super(cityCode, ConstantsNetInterface.getLoginURL(), setUserLoginRequestParams(phoneNum, password),
				"L0001", listener);
		Mlog.log(TAG, "url:" + ConstantsNetInterface.getLoginURL());
		Mlog.log("UserLoginRequest-用户登录-phoneNum=" + phoneNum + ", listener=" + listener);
	}

	// 退出登录请求
	public UserLoginRequest(String cityCode, String sysname,
			Listener<BaseResponseBean<UserLoginBean>> listener) {
		// Shares parse with login, so a logout reply is read into the same UserLoginBean type.
		super(cityCode, ConstantsNetInterface.getLoginURL(), setUserLoginRequestParams(sysname), "L0002", listener);
		Mlog.log("UserLoginRequest-退出登录-listener=" + listener);
		Mlog.log(TAG, "UserLoginRequest-退出登录url:" + ConstantsNetInterface.getLoginURL());
		Mlog.log(TAG, "UserLoginRequest-退出登录transcode:" + "L0002");
	}
	@Override
	protected UserLoginBean parse(String content) throws NetroidError {
		Mlog.log(TAG, "UserLoginRequest-登录操作请求返回值-content:" + content);
		UserLoginBean o = GsonUtil
				.jsonToBean(content, UserLoginBean.class);
		Mlog.log(TAG, "registVerifyBean:" + o);
		return o;
	}

	/**
	 * Each field is put only when non-empty. An empty password gives a map holding just userName,
	 * and if both are empty the map is empty.
	 */
	public static Map<String, String> setUserLoginRequestParams(String phoneNum, String password) {
		Map<String, String> requestPramas = new HashMap<String, String>();
		if (!TextUtils.isEmpty(phoneNum)) {
			requestPramas.put("userName", phoneNum);
		}
		if (!TextUtils.isEmpty(password)) {
			requestPramas.put("userPwd", password);
		}
		// only the parameter names are logged, the map holds the password
		Mlog.log(TAG, "用户登录请求参数-requestPramas map:" + requestPramas.keySet());
		return requestPramas;
	}

	/**
	 * This one-argument overload is used by the logout constructor. An empty sysname yields an
	 * empty map.
	 */
	public static Map<String, String> setUserLoginRequestParams(String sysname) {
		Map<String, String> requestPramas = new HashMap<String, String>();
		if (!TextUtils.isEmpty(sysname)) {
			requestPramas.put("sysname", sysname);
		}
		Mlog.log(TAG, "用户退出登录请求参数-requestPramas map:" + requestPramas);
		return requestPramas;
	}
}
