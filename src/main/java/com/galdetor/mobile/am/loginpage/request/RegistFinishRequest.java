/*
 * Sends the final step of registering or resetting a password. The static builder packs the phone
 * number, verification code and password, plus area, plate and suggestPerson, into a map. The
 * constructor passes that map to GaldetorBasePostRequest with the register URL, the city code and
 * the caller's transaction code. parse converts the reply to a RegistVerifyBean through GsonUtil.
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
 * Description:找回密码
 */

public class RegistFinishRequest extends GaldetorBasePostRequest<RegistVerifyBean>{

	private static final String TAG = "RegistVerifyRequest";
	/**
	 * The same constructor serves both flows. Nothing here tells them apart except the transaction
	 * code the caller passes.
	 */
	public RegistFinishRequest(String suggestPerson, String cityCode, String phoneNum,
			String vCode,String password,String areaID, String plateID,String transCode,
			Listener<BaseResponseBean<RegistVerifyBean>> listener) {
		super(cityCode, ConstantsNetInterface.getRegistURL(),
				setRegistPhoneRequestParams(suggestPerson, phoneNum, vCode, password, areaID, plateID), transCode, listener);
		Mlog.log(TAG, "RegistFinishRequest-用户注册找回密码请求-url:" + ConstantsNetInterface.getRegistURL());
		Mlog.log(TAG, "RegistFinishRequest-用户注册找回密码请求-transcode:"+transCode);
	} @Override
	protected RegistVerifyBean parse(String content) throws NetroidError {
		Mlog.log(TAG, "RegistFinishRequest-用户注册找回密码请求--content:" + content);
		RegistVerifyBean registVerifyBean = GsonUtil.jsonToBean(
				content, RegistVerifyBean.class);
		Mlog.log(TAG, "RegistFinishRequest-用户注册找回密码请求-registVerifyBean:" + registVerifyBean);
		return registVerifyBean;
	}

	/**
	 * areaID, plateID and suggestPerson are always put, even when null. userName, vcode and
	 * userPwd are put only when non-empty, so a call with an empty password yields five entries.
	 * The keys differ from LoginBindRequest, which uses phoneNo and authCode where this uses
	 * userName and vcode.
	 */
	public static Map<String, String> setRegistPhoneRequestParams(String suggestPerson,String phoneNum,
			String vCode,String password, String areaID, String plateID) {
		Map<String, String> requestPramas = new HashMap<String, String>();
		requestPramas.put("areaID", areaID);
		requestPramas.put("plateID", plateID);
		requestPramas.put("suggestPerson",suggestPerson);
		if (!TextUtils.isEmpty(phoneNum)) {
			requestPramas.put("userName", phoneNum);
		}
		if (!TextUtils.isEmpty(vCode)) {
			requestPramas.put("vcode", vCode);
		}
		if(!TextUtils.isEmpty(password)){
			requestPramas.put("userPwd", password);
		}
		// only the parameter names are logged, the map holds the password
		Mlog.log(TAG, "RegistFinishRequest-用户注册找回密码请求-requestPramas map:" + requestPramas.keySet());
		return requestPramas;
	}
}
