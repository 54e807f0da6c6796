/*
 * Requests the detail of one transport order by its code, using transaction OR026 on the order
 * URL, and turns the response text into a TransportDetailBean for the listener.
 */
package com.galdetor.mobile.am.transport.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.transport.bean.TransportDetailBean;

import java.util.HashMap;
import java.util.Map;

public class TransportDetailRequest  extends GaldetorBasePostRequest<TransportDetailBean> {
	
	private static final String TAG = TransportDetailRequest.class
			.getSimpleName();
	
	public TransportDetailRequest(String cityCode, String orderCode,
			Listener<BaseResponseBean<TransportDetailBean>> listener) {
		// Parameters come from a static helper because an argument to super() cannot use instance
		// state; the logging follows because nothing may precede super().
		super(cityCode, ConstantsNetInterface.getOrderURL(), 
				setTransportDetailRequestParams(orderCode), "OR026", 
				listener);
		Mlog.log(TAG, "url:" + ConstantsNetInterface.getOrderURL());
		Mlog.log(TAG, "transcode:OR026");
	}
	
	
	@Override
	protected TransportDetailBean parse(String content) throws NetroidError {
		Mlog.log(TAG, "contacts---》" + content);
        // Whatever the conversion returns, null included, is passed back as the parsed result
        // without a check.
        TransportDetailBean transportDetailBean = GsonUtil.jsonToBean(content, TransportDetailBean.class);
		return transportDetailBean;
	}

	public static Map<String, String> setTransportDetailRequestParams(String orderCode) {
		Map<String, String> requestPramas = new HashMap<String, String>();
		// TextUtils.isEmpty treats null and an empty string alike: either yields an empty map, so
		// the request goes out without an orderCode key.
		if(!TextUtils.isEmpty(orderCode)){
            requestPramas.put("orderCode", orderCode);
        }

        Mlog.log(TAG,"requestPramas map:" + requestPramas);
		return requestPramas;
	}
	
}
