/*
 * Builds a POST to the order URL under transaction code OR028 and turns the JSON response into an
 * OrderDateBean with GsonUtil. Parameters come from a static helper so they can be built inside
 * the super call.
 */
package com.galdetor.mobile.am.order.request;

import android.text.TextUtils;
import android.util.Log;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.order.bean.OrderDateBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择日期
 * 
 */
public class OrderDateRequest extends GaldetorBasePostRequest<OrderDateBean> {

	/**
	 * Transaction OR028. Its builder gets no order code, so only userId is
	 * sent.
	 */
	public OrderDateRequest(String cityCode, String userid, Listener<BaseResponseBean<OrderDateBean>> listener) {
		super(cityCode, ConstantsNetInterface.getOrderURL(), setOrderDateRequestParams(userid, null),
				"OR028", listener);
	}

	@Override
	protected OrderDateBean parse(String orig_data) throws NetroidError {
		// Logs the raw response body at error level on every call.
		Log.e("orig_data--->", orig_data);
		OrderDateBean result = null;
		// A null or empty body returns null without calling Gson, so the listener must handle a
		// null result.
		if(!TextUtils.isEmpty(orig_data)){
			result = GsonUtil.jsonToBean(orig_data, OrderDateBean.class);
		}
		return result;
	}
	
	public static Map<String,String> setOrderDateRequestParams(String userId, String orderCode){
		Map<String,String> requestPramas = new HashMap<String, String>();
		requestPramas.put("userId", userId);

		// The constructor always passes null here, so the orderCode branch never runs for requests
		// this class creates.
		if(!TextUtils.isEmpty(orderCode)){
			requestPramas.put("orderCode", orderCode);
		}
		return requestPramas;
	}
}
