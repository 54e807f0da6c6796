/*
 * Sends a request that carries only a phone number to the register URL. The static builder makes
 * the map, and the constructor passes it to GaldetorBasePostRequest with the city code and the
 * caller's transaction code. parse maps the response body to a RegistVerifyBean via GsonUtil.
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
import com.galdetor.mobile.am.loginpage.bean.RegistVerifyBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:第三方登录绑定手机号
 */

public class LoginBindVerifyRequest extends GaldetorBasePostRequest<RegistVerifyBean> {

	private static final String TAG = "LoginBindVerifyRequest";

	public LoginBindVerifyRequest(String cityCode,String phoneNum,
			String transCode,Listener<BaseResponseBean<RegistVerifyBean>> listener) {

		super(cityCode, ConstantsNetInterface.getRegistURL(),
				setRegistPhoneRequestParams(phoneNum), transCode, listener);
		Mlog.log(TAG, "url:" + ConstantsNetInterface.getRegistURL());
		Mlog.log(TAG, "transcode:" + transCode);
	}

	/**
	 * Logs the raw body before conversion, so the server's reply text is recorded whatever
	 * GsonUtil makes of it.
	 */
	@Override
	protected RegistVerifyBean parse(String content) throws NetroidError {
		Mlog.log(TAG,
				"获取验证码-请求返回值-content:" + content);
		RegistVerifyBean registVerifyBean = GsonUtil.jsonToBean(
				content, RegistVerifyBean.class);
		Mlog.log(TAG, "registVerifyBean:" + registVerifyBean);
		return registVerifyBean;
	}

	/**
	 * Differs from RegistVerifyRequest only in the key, which is phoneNo rather than userName. A
	 * null or empty phone number yields an empty map, and that map is still passed to the base
	 * class.
	 */
	public static Map<String, String> setRegistPhoneRequestParams(String phoneNum) {
		Map<String, String> requestPramas = new HashMap<String, String>();
		if (!TextUtils.isEmpty(phoneNum)) {
			requestPramas.put("phoneNo", phoneNum);
		}
		Mlog.log(TAG, "获取验证码-请求参数-requestPramas map:" + requestPramas);
		return requestPramas;
	}
}
