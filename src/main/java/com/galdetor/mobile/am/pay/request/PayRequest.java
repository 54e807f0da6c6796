/*
 * Submits an order payment under transaction code OR025, along with the user and the points and
 * coupon choices. It parses the JSON reply into a PayCallBackBean holding an order code and an
 * actual paid amount. The static builder assembles the parameters before the base request is
 * constructed. The constructor then logs the URL, order code and user id.
 */
package com.galdetor.mobile.am.pay.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.pay.bean.PayCallBackBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单支付接口
 */
public class PayRequest extends GaldetorBasePostRequest<PayCallBackBean> {

	private static final String TAG = "PayRequest";
	
	public PayRequest(String cityCode, String orderCode, String userId, String pointStatus, String number, String couponsStatus,
			String couponsId, Listener<BaseResponseBean<PayCallBackBean>> listener) {
		super(cityCode, ConstantsNetInterface.getOrderURL(),
				setPayRequestParams(orderCode, userId, pointStatus, number, couponsStatus, couponsId),
				"OR025", listener);
		Mlog.log(TAG, "url:" + ConstantsNetInterface.getOrderURL() + " orderCode " + orderCode + " userId " + userId);
		Mlog.log(TAG, "transcode:" + "OR025");
	}

	@Override
	protected PayCallBackBean parse(String orig_data) throws NetroidError {
		Mlog.log(TAG, "content:" + orig_data);
		//解析bean对象
		return orig_data == null ? null : GsonUtil.jsonToBean(orig_data, PayCallBackBean.class);
	}
	
	/**
	 * 订单支付接口——请求参数
	 */
	public static Map<String, String> setPayRequestParams(String orderCode, String userId, String pointStatus,
			String number, String couponsStatus, String couponsId) {
		Map<String, String> requestPramas = new HashMap<String, String>();
		if (!TextUtils.isEmpty(orderCode)) {
			// 订单编号
			requestPramas.put("orderCode", orderCode);
		}

		// Only orderCode is guarded. These five entries are put unconditionally, so a null
		// argument is stored as a null map value. Note that the number argument is sent under the
		// key "point", not "number".
		requestPramas.put("userId", userId);
		// 积分使用状态（是：1、否：0）
		requestPramas.put("pointStatus", pointStatus);
		// 使用积分数量
		requestPramas.put("point", number);

		// 优惠券是否使用（是：1，否：0）
		requestPramas.put("couponsStatus", couponsStatus);
		// 优惠券id
		requestPramas.put("couponsId", couponsId);

		Mlog.log(TAG, "requestPramas map:" + requestPramas);
		return requestPramas;
	}
}
