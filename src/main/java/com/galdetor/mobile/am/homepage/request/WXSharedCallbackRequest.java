/*
 * Builds the POST request sent after a WeChat share callback and parses the reply into an
 * UploadImagesBean. The base class gets the city code, the coupon URL, the code "CO002" and a
 * parameter map built from the user id. parse converts the raw reply, and an empty reply gives
 * null.
 */
package com.galdetor.mobile.am.homepage.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.homepage.bean.UploadImagesBean;

import java.util.HashMap;

/**
 * 微信分享回调后通知后台
 * 
 */
public class WXSharedCallbackRequest extends GaldetorBasePostRequest<UploadImagesBean>
{

	/**
	 * @param listener 回调
	 */
	public WXSharedCallbackRequest(String cityCode, String userId, Listener<BaseResponseBean<UploadImagesBean>> listener) {
		// The city code goes only to the base constructor. The posted parameters carry just the
		// user id.
		super(cityCode, ConstantsNetInterface.getCouponUrl(), setParams(userId), "CO002", listener);
		Mlog.log("WXSharedCallbackRequest-微信分享回调后通知后台-cityCode=" + cityCode);
	}

	@Override
	protected UploadImagesBean parse(String orig_data) throws NetroidError {
		Mlog.log("WXSharedCallbackRequest-请求返回值-orig_data=" + orig_data);
		// The reply is read into UploadImagesBean, the same bean type UploadImagRequest uses, and
		// an empty reply gives null.
		return !StringUtils.isEmpty(orig_data) ? GsonUtil.jsonToBean(orig_data, UploadImagesBean.class) : null;
	}

	// 上传参数
	private static HashMap<String, String> setParams(String userId) {
		HashMap<String, String> params = new HashMap<>();
		// A blank user id gives an empty parameter map with no userId key.
		if (!StringUtils.isEmpty(userId)) {
			params.put("userId", userId);// 用戶
		}
		return params;
	}

}
