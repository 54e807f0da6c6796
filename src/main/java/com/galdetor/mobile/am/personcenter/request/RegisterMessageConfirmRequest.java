/*
 * Sends a phone number to the register URL under interface code R0009 and parses the reply into a
 * RegisterMessageBean. It shares URL and code with PersonAuthVerifyCommitRequest but sends only
 * phoneNo, where that class also sends userId, authCode and bdName.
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
import com.galdetor.mobile.am.personcenter.bean.RegisterMessageBean;

import java.util.HashMap;

public class RegisterMessageConfirmRequest extends GaldetorBasePostRequest<RegisterMessageBean> {

	/**
	 * @description：访问“注册 短信验证码”接口接口，反馈异步请求的结果给Listener
	 * @param phoneNo 预留电话号码
	 * @param listener 回调处理接口
	 */
	public RegisterMessageConfirmRequest(String phoneNo,Listener<BaseResponseBean<RegisterMessageBean>> listener) {
		// Callers give no city code here; the constructor supplies a fixed one to super.
		super("", ConstantsNetInterface.getRegistURL(), setParams(phoneNo), "R0009", listener);
	}

	@Override
	protected RegisterMessageBean parse(String orig_data) throws NetroidError {
		Mlog.log("RegisterMessageConfirmRequest-用户登录-orig_data="+orig_data);
		RegisterMessageBean instance=null;
		// A body that StringUtils.isEmpty reports empty leaves the bean null.
		if(!StringUtils.isEmpty(orig_data)){
			instance = GsonUtil.jsonToBean(orig_data, RegisterMessageBean.class);
		}
		return instance;
	}

	/**
	 * @description ：设置通用参数
	 * @param phoneNo
	 * @return
	 */
	private static HashMap<String,String> setParams(String phoneNo){
		HashMap<String, String> map = new HashMap<String, String>();
		// phoneNo is the only parameter in the map.
		map.put("phoneNo", phoneNo);
		return map;
	}

}
