/*
 * Sends a phone-binding call. The constructor builds the parameter map through the static builder
 * and hands it to GaldetorBasePostRequest, together with the register URL, the city code and a
 * caller-supplied transaction code. parse turns the response body into a RegistVerifyBean with
 * GsonUtil.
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
 * Description:绑定手机号请求类
 */

public class LoginBindRequest extends GaldetorBasePostRequest<RegistVerifyBean> {

	private static final String TAG = "RegistVerifyRequest";

	/**
	 * Unlike the login requests, the transaction code comes from the caller. The URL is the
	 * register URL that the other registration requests in this package also use.
	 */
	public LoginBindRequest(String userId, String suggestPerson,
			String cityCode,String phoneNum,String vCode, String areaID, String plateID, String uutoken,
			String transCode,Listener<BaseResponseBean<RegistVerifyBean>> listener) {
		// The builder is static because Java allows no instance calls inside super(...) arguments.
		super(cityCode, ConstantsNetInterface.getRegistURL(),
				setRegistPhoneRequestParams(userId, suggestPerson, phoneNum, vCode, areaID, plateID, uutoken), transCode, listener);
		Mlog.log(TAG, "LoginBindRequest-绑定手机号-url:"
				+ ConstantsNetInterface.getRegistURL());
		Mlog.log(TAG, "LoginBindRequest-绑定手机号-transcode:" + transCode);
	}

	@Override
	protected RegistVerifyBean parse(String content) throws NetroidError {
		Mlog.log(TAG, "LoginBindRequest-绑定手机号--content:" + content);
		RegistVerifyBean registVerifyBean = GsonUtil
				.jsonToBean(content, RegistVerifyBean.class);
		Mlog.log(TAG, "LoginBindRequest-绑定手机号-registVerifyBean:"
				+ registVerifyBean);
		return registVerifyBean;
	}

	/**
	 * Six keys are always put, even for null or empty values. authCode is added only when vCode is
	 * non-empty, so a vCode of "" gives six entries and "1234" gives seven.
	 */
	public static Map<String, String> setRegistPhoneRequestParams(String userId, String suggestPerson,
			String phoneNum,String vCode, String areaID, String plateID, String uutoken) {
		Map<String, String> requestPramas = new HashMap<String, String>();
		requestPramas.put("userId", userId);
		requestPramas.put("areaID", areaID);
		requestPramas.put("plateID", plateID);
		requestPramas.put("suggestPerson", suggestPerson);
		requestPramas.put("phoneNo", phoneNum);
		requestPramas.put("uutoken", uutoken);
		if (!TextUtils.isEmpty(vCode)) {
			requestPramas.put("authCode", vCode);
		}
		// only the parameter names are logged, the map holds the user token
		Mlog.log(TAG, "LoginBindRequest-绑定手机号-requestPramas map:"
				+ requestPramas.keySet());
		return requestPramas;
	}
}
