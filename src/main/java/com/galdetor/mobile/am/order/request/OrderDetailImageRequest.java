/*
 * Builds a POST to the order URL under transaction code OR023 with an optional orderCode. parse
 * maps the JSON response to an OderDetailImagBean through GsonUtil. The static helper builds the
 * parameters inside the super call, and each step logs its inputs or results.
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
import com.galdetor.mobile.am.order.bean.OderDetailImagBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单明细请求(带图片)
 * 
 */
public class OrderDetailImageRequest extends GaldetorBasePostRequest<OderDetailImagBean> {

	private static final String TAG = OrderDetailImageRequest.class.getSimpleName();
	
	public OrderDetailImageRequest(String cityCode, String orderCode, Listener<BaseResponseBean<OderDetailImagBean>> listener) {
		super(cityCode, ConstantsNetInterface.getOrderURL(), setOrderDetailImageRequestParams(orderCode),
				"OR023", listener);
		Mlog.log("OrderDetailImageRequest-获取订单详情-orderCode=" + orderCode + ", url=" + ConstantsNetInterface.getOrderURL()
				+ ", transcode=OR004");
	}

	@Override
	protected OderDetailImagBean parse(String content) throws NetroidError {
		Mlog.log(TAG, "OrderDetailImageRequest-获取订单详情-请求返回值-content:" + content);
		// Unlike the date request, the body goes to GsonUtil with no empty-string check first.
		// Whatever the converter returns for empty input is passed on to the listener.
		OderDetailImagBean OderDetailImagBean = GsonUtil.jsonToBean(content, OderDetailImagBean.class);
		Mlog.log(TAG, "OderDetailImagBean:" + OderDetailImagBean);
		return OderDetailImagBean;
	}
	
	public static Map<String,String> setOrderDetailImageRequestParams(String orderCode){
		Map<String,String> requestPramas = new HashMap<String, String>();
		// An empty or null orderCode produces an empty parameter map, and the request is still
		// built and sent with no parameters.
		if(!TextUtils.isEmpty(orderCode)){
			requestPramas.put("orderCode", orderCode);
		}
		Mlog.log(TAG, "OrderDetailImageRequest-获取订单详情-请求参数-requestPramas map:" + requestPramas);
		return requestPramas;
	}
}
