/*
 * Builds the POST request for the photo upload page of one city and parses the reply into an
 * UploadImagesBean. The constructor builds the parameter map from the city code and passes it with
 * the upload URL and the code "OR022" to GaldetorBasePostRequest. parse then turns the raw reply
 * text into the bean.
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
 * 拍照上传页面数据请求
 * 
 */

public class UploadImagRequest extends GaldetorBasePostRequest<UploadImagesBean>
{

	/**
	 * @param listener 回调
	 */
	public UploadImagRequest(String cityCode, Listener<BaseResponseBean<UploadImagesBean>> listener) {
		// setParams is static because nothing on the instance can be used inside the super call.
		// The city code goes both to the base class and into the parameter map.
		super(cityCode, ConstantsNetInterface.getUploadImagsUrl(), setParams(cityCode), "OR022", listener);
		Mlog.log("UploadImagRequest-拍照上传页面请求-cityCode=" + cityCode);
	}

	@Override
	protected UploadImagesBean parse(String orig_data) throws NetroidError {
		Mlog.log("UploadImagRequest-请求返回值-orig_data=" + orig_data);
		// An empty reply gives null rather than an empty bean.
		return !StringUtils.isEmpty(orig_data) ? GsonUtil.jsonToBean(orig_data, UploadImagesBean.class) : null;
	}

	// 上传参数
	private static HashMap<String, String> setParams(String cityCode) {
		HashMap<String, String> params = new HashMap<>();
		// A blank city code gives an empty map, so no cityCode key is sent at all, rather than a
		// key with an empty value.
		if (!StringUtils.isEmpty(cityCode)) {
			params.put("cityCode", cityCode);// 城市
		}
		return params;
	}

}
