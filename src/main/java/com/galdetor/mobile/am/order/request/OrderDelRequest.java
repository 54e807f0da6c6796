/*
 * Builds a POST to the order URL under transaction code OR006 carrying userId and, when present,
 * orderCode. The response body is only logged, so parse always returns null.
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
 * 订单删除请求
 * 
 */
public class OrderDelRequest extends GaldetorBasePostRequest<Void> {

	private static final String TAG = OrderDelRequest.class.getSimpleName();
	
	public OrderDelRequest(String userId, String cityCode, String orderCode, Listener<BaseResponseBean<Void>> listener) {
		super(cityCode, ConstantsNetInterface.getOrderURL(), setOrderDelRequestParams(userId, orderCode),
				"OR006", listener);
		Mlog.log(TAG, "url:" + ConstantsNetInterface.getOrderURL());
		Mlog.log(TAG, "transcode:OR006");
	}

	@Override
	protected Void parse(String orig_data) throws NetroidError {
		Mlog.log(TAG, "content:" + orig_data);
		Void result = null;		//此接口只返回CODE,所以接口定义为空
		return result;
	}
	
	/**
	 * Static so it can run inside the super(...) argument list before the instance exists.
	 */
	public static Map<String,String> setOrderDelRequestParams(String userId, String orderCode){
		Map<String,String> requestPramas = new HashMap<String, String>();
		requestPramas.put("userId", userId);

		// An empty or null orderCode leaves the map with userId alone, and the request is still
		// sent.
		if(!TextUtils.isEmpty(orderCode)){
			requestPramas.put("orderCode", orderCode);
		}
		Mlog.log(TAG, "requestPramas map:" + requestPramas);
		return requestPramas;
	}
}
