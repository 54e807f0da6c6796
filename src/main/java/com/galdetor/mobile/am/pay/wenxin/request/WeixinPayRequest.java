/*
 * Builds a POST request for order transaction OR012 that sends an order code and the price
 * actually to be paid, and turns the reply into a WeixinReqsBean. The static helper builds the
 * parameter map inside the super call. parse first maps the JSON with GsonUtil, then copies the
 * package value in by hand before it returns the bean.
 */
package com.galdetor.mobile.am.pay.wenxin.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.pay.weixin.bean.WeixinReqsBean;

import java.util.HashMap;
import java.util.Map;

public class WeixinPayRequest extends GaldetorBasePostRequest<WeixinReqsBean> {
    private final static String TAG = "WeixinPayRequest";

    public WeixinPayRequest(String cityCode, String orderCode, String actualPayPrice, Listener<BaseResponseBean<WeixinReqsBean>> listener){
        super(cityCode, ConstantsNetInterface.getOrderURL(), setWeixinPayRequestParams(orderCode, actualPayPrice), "OR012", listener);
        Mlog.log(TAG, "url:"+ConstantsNetInterface.getOrderURL());
        Mlog.log(TAG, "transcode:OR012");
    }

    @Override
    protected WeixinReqsBean parse(String content) throws NetroidError {
        Mlog.log(TAG, "content:"+content);
        WeixinReqsBean weixinReqsBean = GsonUtil.jsonToBean(content, WeixinReqsBean.class);
		
		 // package is a reserved word in Java, so no field can have that exact name. The value is
		 // instead read from the raw content by key and set through setPackage. The cast throws
		 // ClassCastException if the value is not a String.
		 Object packageValue = GsonUtil.getJsonValue(content, "package");
        weixinReqsBean.setPackage((String)packageValue);
        Mlog.log(TAG, "orderDetailBean:"+weixinReqsBean);
        return weixinReqsBean;
    }
    
    public static Map<String, String> setWeixinPayRequestParams(String orderCode,String actualPayPrice){
        Map<String, String> requestPramas = new HashMap<String, String>();
		
        if(!TextUtils.isEmpty(orderCode)){
            requestPramas.put("orderCode", orderCode);
        }
        // The price is not checked the way orderCode is, so this key is always present and holds
        // null when the caller passes null.
        requestPramas.put("actualPayPrice", actualPayPrice);
        Mlog.log(TAG, "requestPramas map:"+requestPramas);
        return requestPramas;
    }

}
