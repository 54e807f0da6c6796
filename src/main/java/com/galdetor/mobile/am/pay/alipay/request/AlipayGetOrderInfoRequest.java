/*
 * Asks the order server, under transaction code OR005, for Alipay order information for an order
 * and its actual paid amount, then turns the JSON reply into an AlipayOrderInfoBean. The static
 * helper builds the parameter map inside the super call, and the constructor then logs the URL and
 * transaction code. parse runs later on the response content, and its return value is the
 * request's typed result.
 */
package com.galdetor.mobile.am.pay.alipay.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.pay.alipay.bean.AlipayOrderInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付——生成订单信息
 */
public class AlipayGetOrderInfoRequest extends GaldetorBasePostRequest<AlipayOrderInfoBean> {

	private static final String TAG = AlipayGetOrderInfoRequest.class.getSimpleName();
	
	public AlipayGetOrderInfoRequest(String cityCode, String orderCode,String actualPayPrice,
			Listener<BaseResponseBean<AlipayOrderInfoBean>> listener) {
		super(cityCode, ConstantsNetInterface.getOrderURL(),
				setAlipayGetOrderInfoRequestParams(orderCode,actualPayPrice),
				"OR005", listener);
		Mlog.log(TAG, "url:" + ConstantsNetInterface.getOrderURL());
		Mlog.log(TAG, "transcode:" + "OR005");
	}

	@Override
	protected AlipayOrderInfoBean parse(String content) throws NetroidError {
		Mlog.log(TAG, "content:" + content);
		//解析bean对象
		AlipayOrderInfoBean alipayOrderInfoBean = GsonUtil.jsonToBean(content, AlipayOrderInfoBean.class);
		Mlog.log(TAG, "alipayOrderInfoBean:" + alipayOrderInfoBean);
		return alipayOrderInfoBean;
	}
	
	/**
	 * 支付宝支付——生成订单信息——请求参数
	 */
	public static Map<String, String> setAlipayGetOrderInfoRequestParams(String orderCode,String actualPayPrice) {
		// Unlike the other builders in these requests, this one adds both keys with no emptiness
		// check. A null orderCode or actualPayPrice is therefore stored as a null value, which
		// HashMap permits.
		Map<String, String> requestPramas = new HashMap<String, String>();
		// 订单编号
		requestPramas.put("orderCode", orderCode);
		// 实付金额
		requestPramas.put("actualPayPrice",actualPayPrice);
		Mlog.log(TAG, "requestPramas map:" + requestPramas);
		return requestPramas;
	}
}
