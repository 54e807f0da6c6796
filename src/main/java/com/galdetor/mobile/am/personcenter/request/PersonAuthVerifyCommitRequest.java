/*
 * Sends a verification commit with user id, phone number, code and bdName to the register URL
 * under interface code R0009, and turns the reply into a UserLoginBean. The whole request is built
 * in the constructor, which hands the base request the city code, URL, parameter map, code and
 * listener. The parse override is where the reply text becomes the bean.
 */
package com.galdetor.mobile.am.personcenter.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;

import java.util.HashMap;

public class PersonAuthVerifyCommitRequest extends GaldetorBasePostRequest<UserLoginBean> {

	/**
	 * @description：访问“注册验证”接口接口，反馈异步请求的结果给Listener
	 * @param cityCode 服务地代码
	 * @param userId 用户id
	 * @param phoneNo 手机号号码
	 * @param authCode 验证码
	 * @param listener 回调处理接口
	 */
	public PersonAuthVerifyCommitRequest(String cityCode,String userId,String phoneNo,String authCode,
				String bdName,Listener<BaseResponseBean<UserLoginBean>> listener) {
		// setParams is static because its map must be passed as an argument to super, before any
		// instance state exists.
		super(cityCode, ConstantsNetInterface.getRegistURL(), setParams(userId, phoneNo, authCode,bdName), "R0009", listener);
	}

	@Override
	protected UserLoginBean parse(String orig_data) throws NetroidError {
		Mlog.log("PersonAuthVerifyCommitRequest-用户登录-orig_data="+orig_data);
		UserLoginBean instance=null;
		// A body that StringUtils.isEmpty reports empty is not parsed, and the result stays null.
		if(!StringUtils.isEmpty(orig_data)){
			instance = GsonUtil.jsonToBean(orig_data,  UserLoginBean.class);
		}
		return instance;
	}

	/**
	 * @description ：设置通用参数
	 * @param phoneNo
	 * @param authCode
	 * @return
	 */
	private static HashMap<String,String> setParams(String userId,String phoneNo,String authCode,String bdName){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("phoneNo",phoneNo);
		map.put("authCode",authCode);
		// Each argument is stored as given, and a null one goes into the map as a null value.
		map.put("bdName",bdName);
		return map;
	}

}
