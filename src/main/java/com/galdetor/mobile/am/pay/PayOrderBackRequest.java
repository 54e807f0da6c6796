/*
 * Builds the POST request that sends an order code to the order URL under transaction code OR024
 * and gives the raw response text back unchanged. The static parameter builder runs inside the
 * super call, so the map exists before the base request is constructed. After that, the
 * constructor only logs.
 */
package com.galdetor.mobile.am.pay;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;

import java.util.HashMap;
import java.util.Map;

public class PayOrderBackRequest extends GaldetorBasePostRequest<String> {

    private static final String TAG = PayOrderBackRequest.class.getSimpleName();

    public PayOrderBackRequest(String cityCode, String orderCode,
            Listener<BaseResponseBean<String>> listener) {
        super(cityCode, ConstantsNetInterface.getOrderURL(),
                setPayOrderBackRequestParams(orderCode), "OR024",
                listener);
        Mlog.log("PayOrderBackRequest-返回订单号" + "-orderCode=" + orderCode + ", url=" + ConstantsNetInterface.getOrderURL() + ", transcode="
                + "OR004");
    }

    @Override
    protected String parse(String content) throws NetroidError {
        Mlog.log(TAG, "PayOrderBackRequest-返回订单号" + "-请求返回值-content:" + content);
        // No parsing is done here, and the result is the response body string itself.
        return content;
    }

    public static Map<String, String> setPayOrderBackRequestParams(String orderCode) {

        Map<String, String> requestPramas = new HashMap<String, String>();
        // TextUtils.isEmpty is true for both null and "", so either input gives an empty map
        // rather than an entry with a null or blank order code.
        if (!TextUtils.isEmpty(orderCode)) {
            // 订单编号
            requestPramas.put("orderCode", orderCode);
        }

        Mlog.log(TAG, "PayOrderBackRequest-返回订单号" + "-请求参数-requestPramas map:" + requestPramas);
        return requestPramas;
    }

}
