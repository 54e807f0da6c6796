/*
 * Reports an Alipay payment outcome (the result text, its status and the order code) to the order
 * server under transaction code OR009. It then parses the JSON reply into an AlipayResult. The
 * static builder assembles the parameters inside the super call and the constructor logs the URL
 * and transaction code. parse later converts the response into the typed result.
 */
package com.galdetor.mobile.am.pay.alipay.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.pay.alipay.bean.AlipayResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 回调第三方支付结果接口——alipay
 */
public class AlipayResultBackToServerRequest extends GaldetorBasePostRequest<AlipayResult> {

	private static final String TAG = AlipayResultBackToServerRequest.class.getSimpleName();

	public AlipayResultBackToServerRequest(String cityCode, String result,String resultStatus,String orderCode,
			Listener<BaseResponseBean<AlipayResult>> listener) {
		super(cityCode, ConstantsNetInterface.getOrderURL(),
				setAlipayResultBackToServerRequestParams(result,resultStatus,orderCode),
				"OR009", listener);
		Mlog.log(TAG, "url:" + ConstantsNetInterface.getOrderURL());
		Mlog.log(TAG, "transcode:" + "OR009");
	}


	@Override
	protected AlipayResult parse(String orig_data) throws NetroidError {
		Mlog.log(TAG, "orig_data:" + orig_data);
		//解析bean对象
		AlipayResult alipayResult = GsonUtil.jsonToBean(orig_data, AlipayResult.class);
		Mlog.log(TAG, "alipayResult:" + alipayResult);
		return alipayResult;
	}
	
	/**
	 * 回调第三方支付结果接口——alipay——请求参数
	 */
	public static Map<String, String> setAlipayResultBackToServerRequestParams(String result,String resultStatus,String orderCode) {

		// Each of the three values is added only when TextUtils.isEmpty is false, so null or ""
		// inputs are dropped. For example, result "x" with resultStatus null and orderCode ""
		// produces a map holding only the result entry.
		Map<String, String> requestPramas = new HashMap<String, String>();
		if (!TextUtils.isEmpty(result)) {
			// 支付宝返回的结果
			requestPramas.put("result", result);
		}
		if (!TextUtils.isEmpty(resultStatus)) {
			// 支付宝返回的结果状态
			requestPramas.put("resultStatus", resultStatus);
		}
		if (!TextUtils.isEmpty(orderCode)) {
			// 订单编号
			requestPramas.put("orderCode", orderCode);
		}
		Mlog.log(TAG, "requestPramas map:" + requestPramas);

		return requestPramas;
	}
}
