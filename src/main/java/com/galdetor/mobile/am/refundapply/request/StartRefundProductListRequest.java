/*
 * Loads the products the user has already bought, for the return request form. The account name
 * goes out with the code "RF002" through the shared POST base class, and parse maps the JSON reply
 * onto StartRefundProductBean objects.
 */
package com.galdetor.mobile.am.refundapply.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.refundapply.bean.StartRefundProductBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退货申请-已购商品列表请求
 */
public class StartRefundProductListRequest extends
		GaldetorBasePostRequest<ArrayList<StartRefundProductBean>> {

	public StartRefundProductListRequest(String cityCode, String sysName,
			Listener<BaseResponseBean<ArrayList<StartRefundProductBean>>> listener) {

		super(cityCode, ConstantsNetInterface.getRefundApply(), setStartRefundProductListRequestParams(sysName),
				"RF002", listener);

		Mlog.log("获取已购商品列表请求-sysName=" + sysName );
	}

	@Override
	protected ArrayList<StartRefundProductBean> parse(String orig_data) throws NetroidError {
		Mlog.log("获取已购商品列表请求返回值-orig_data=" + orig_data);
		ArrayList<StartRefundProductBean> beans = null;
		// The type token keeps ArrayList<StartRefundProductBean> at runtime, so the converter
		// knows which class to fill for each element.
		Type type = new TypeToken<ArrayList<StartRefundProductBean>>() {
		}.getType();
		List objects = GsonUtil.jsonToList(orig_data, type);
		// A reply that converts to null, or to a list that is not an ArrayList, yields null here
		// instead of an exception.
		if (objects instanceof ArrayList) {
			beans = (ArrayList<StartRefundProductBean>) objects;
		}
		return beans;
	}

	private static Map<String, String> setStartRefundProductListRequestParams(String sysName) {

		Map<String, String> requestPramas = new HashMap<String, String>();
		// With an empty or null sysName, the map stays empty and no sysName key is sent.
		if (!TextUtils.isEmpty(sysName)) {
			requestPramas.put("sysName", sysName);
		}
		return requestPramas;
	}
}
