/*
 * Builds a POST request for order transaction OR019 that sends an order code and a result status,
 * and turns the reply into an UnionpayResult. The constructor gets the parameter map from the
 * static helper and passes it to the base request with the order URL and the transaction code.
 * parse is the override that maps the reply content with GsonUtil.
 */
package com.galdetor.mobile.am.pay.unionpay.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.pay.unionpay.bean.UnionpayResult;

import java.util.HashMap;
import java.util.Map;

public class UnionPayResultRequest extends GaldetorBasePostRequest<UnionpayResult> {
    private final static String TAG = "UnionPayResultRequest";

    public UnionPayResultRequest(String cityCode, String orderCode, String resultStatus, Listener<BaseResponseBean<UnionpayResult>> listener){
        // The parameter map comes from a static helper because Java allows no use of the instance
        // before the base constructor has run.
        super(cityCode, ConstantsNetInterface.getOrderURL(), setUnionPayResultRequestParams(orderCode, resultStatus), "OR019", listener);
        Mlog.log(TAG, "url:"+ConstantsNetInterface.getOrderURL());
        Mlog.log(TAG, "transcode:OR019");
    }

    @Override
    protected UnionpayResult parse(String content) throws NetroidError {
        Mlog.log(TAG, "content:"+content);
        UnionpayResult bean = GsonUtil.jsonToBean(content, UnionpayResult.class);
        Mlog.log(TAG, "UnionpayResult:"+bean);
        return bean;
    }

    public static Map<String, String> setUnionPayResultRequestParams(String orderCode, String resultStatus){
        Map<String, String> requestPramas = new HashMap<String, String>();

        // TextUtils.isEmpty is true for both null and "", so a missing order code or status drops
        // its key instead of sending an empty value. With both missing, an empty map goes out.
        if(!TextUtils.isEmpty(orderCode)){
            requestPramas.put("orderCode", orderCode);
        }
        if(!TextUtils.isEmpty(resultStatus)){
            requestPramas.put("resultStatus", resultStatus);
        }
        Mlog.log(TAG, "requestPramas map:"+requestPramas);
        return requestPramas;
    }

}
