/*
 * Builds a POST to the order URL under transaction code OR007, using parameters built by a static
 * helper inside the super call. The response body is logged and then thrown away, so parse always
 * returns null.
 */
package com.galdetor.mobile.am.order.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单取消请求
 * 
 */
public class OrderCancelRequest extends GaldetorBasePostRequest<Void> {

	private static final String TAG = OrderCancelRequest.class.getSimpleName();
	
	public OrderCancelRequest(String userId, String cityCode, String orderCode, String orderStatus, 
			Listener<BaseResponseBean<Void>> listener) {
		super(cityCode, ConstantsNetInterface.getOrderURL(), setOrderCancelRequestParams(userId, orderCode, orderStatus),
				"OR007", listener);
		Mlog.log(TAG, "url:" + ConstantsNetInterface.getOrderURL());
		Mlog.log(TAG, "transcode:OR007");
	}

	@Override
	protected Void parse(String orig_data) throws NetroidError {
		Mlog.log(TAG, "content:" + orig_data);
		Void result = null;		//此接口只返回CODE
		return result;
	}
	
	/**
	 * The helper is static because it runs inside the super(...) argument list, where instance
	 * methods cannot be used yet.
	 */
	public static Map<String,String> setOrderCancelRequestParams(String userId, String orderCode, String orderStatus){
		Map<String,String> requestPramas = new HashMap<String, String>();
		requestPramas.put("userId", userId);

		// orderCode and orderStatus are added together, and only when orderCode is non-empty. A
		// null orderStatus is still stored under its key, because HashMap accepts null values.
		if(!TextUtils.isEmpty(orderCode)){
			requestPramas.put("orderCode", orderCode);
			requestPramas.put("orderStatus", orderStatus);
		}
		Mlog.log(TAG, "requestPramas map:" + requestPramas);
		return requestPramas;
	}
}
