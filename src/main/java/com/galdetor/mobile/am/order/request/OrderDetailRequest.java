/*
 * Builds a POST to the order URL under transaction code OR004 with an optional orderCode. parse
 * maps the JSON response to an OrderDetailBean through GsonUtil. The static helper builds the
 * parameters inside the super call, and the constructor, parse and helper each log what they
 * handle.
 */
package com.galdetor.mobile.am.order.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.order.bean.OrderDetailBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单明细请求
 * 
 */
public class OrderDetailRequest extends GaldetorBasePostRequest<OrderDetailBean> {

	private static final String TAG = OrderDetailRequest.class.getSimpleName();
	
	public OrderDetailRequest(String cityCode, String orderCode, Listener<BaseResponseBean<OrderDetailBean>> listener) {
		super(cityCode, ConstantsNetInterface.getOrderURL(), setOrderDetailRequestParams(orderCode),
				"OR004", listener);
		Mlog.log("OrderDetailRequest-获取订单详情-orderCode=" + orderCode + ", url=" + ConstantsNetInterface.getOrderURL()
				+ ", transcode=OR004");
	}

	@Override
	protected OrderDetailBean parse(String content) throws NetroidError {
		Mlog.log(TAG, "OrderDetailRequest-获取订单详情-请求返回值-content:" + content);
		// The content goes straight to GsonUtil with no empty-string check. Whatever the converter
		// returns for empty input reaches the listener unchanged.
		OrderDetailBean orderDetailBean = GsonUtil.jsonToBean(content, OrderDetailBean.class);
		Mlog.log(TAG, "orderDetailBean:" + orderDetailBean);
		return orderDetailBean;
	}
	
	public static Map<String,String> setOrderDetailRequestParams(String orderCode){
		Map<String,String> requestPramas = new HashMap<String, String>();
		// An empty or null orderCode produces an empty parameter map, and the request is still
		// sent with no parameters.
		if(!TextUtils.isEmpty(orderCode)){
			requestPramas.put("orderCode", orderCode);
		}
		Mlog.log(TAG, "OrderDetailRequest-获取订单详情-请求参数-requestPramas map:" + requestPramas);
		return requestPramas;
	}
}
