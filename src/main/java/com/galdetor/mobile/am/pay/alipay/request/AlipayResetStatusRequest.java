/*
 * Sends the raw result string returned by Alipay to the order server under transaction code OR009
 * and ignores whatever comes back. The static builder fills the parameter map before the base
 * request is constructed, and the constructor then logs the URL and transaction code.
 */
package com.galdetor.mobile.am.pay.alipay.request;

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
 * 重置第三方支付结果状态接口——alipay
 */
public class AlipayResetStatusRequest extends GaldetorBasePostRequest<Void> {

	private static final String TAG = AlipayResetStatusRequest.class.getSimpleName();

	public AlipayResetStatusRequest(String cityCode, String result,
			Listener<BaseResponseBean<Void>> listener) {
		super(cityCode, ConstantsNetInterface.getOrderURL(),
				setAlipayResetStatusRequestParams(result),
				"OR009", listener);
		Mlog.log(TAG, "url:" + ConstantsNetInterface.getOrderURL());
		Mlog.log(TAG, "transcode:" + "OR009");
	}

	@Override
	protected Void parse(String orig_data) throws NetroidError {
		Mlog.log(TAG, "orig_data:" + orig_data);
		// The response is only logged, and returning null matches the Void type parameter, so no
		// parsed payload is produced.
		return null;
	}
	
	/**
	 * 重置第三方支付结果状态接口——alipay——请求参数
	 */
	public static Map<String, String> setAlipayResetStatusRequestParams(String result) {

		Map<String, String> requestPramas = new HashMap<String, String>();
		// A null or empty result leaves the map empty, so the base request is given no parameters
		// at all.
		if (!TextUtils.isEmpty(result)) {
			// 支付宝吐回的结果
			requestPramas.put("result", result);
		}
		Mlog.log(TAG, "requestPramas map:" + requestPramas);

		return requestPramas;
	}
}
