/*
 * Builds a POST request for order transaction OR017 that carries only an order code, and converts
 * the reply into an UnionpayReqsBean through GsonUtil. The parameter map is made by the static
 * helper inside the super call, because no instance member may be used before the base constructor
 * runs. parse is the override that turns the reply content into the bean.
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
import com.galdetor.mobile.am.pay.unionpay.bean.UnionpayReqsBean;

import java.util.HashMap;
import java.util.Map;

public class UnionpayRequest extends GaldetorBasePostRequest<UnionpayReqsBean> {
    private final static String TAG = "UnionpayRequest";

    public UnionpayRequest(String cityCode, String orderCode, Listener<BaseResponseBean<UnionpayReqsBean>> listener){
        super(cityCode, ConstantsNetInterface.getOrderURL(), setUnionpayRequestParams(orderCode), "OR017", listener);
        Mlog.log(TAG, "url:"+ConstantsNetInterface.getOrderURL());
        Mlog.log(TAG, "transcode:OR017");
    }

    @Override
    protected UnionpayReqsBean parse(String content) throws NetroidError {
        Mlog.log(TAG, "content:"+content);
        UnionpayReqsBean unionpayReqsBean = GsonUtil.jsonToBean(content, UnionpayReqsBean.class);
        Mlog.log(TAG, "orderDetailBean:"+unionpayReqsBean);
        return unionpayReqsBean;
    }

    public static Map<String, String> setUnionpayRequestParams(String orderCode){
        Map<String, String> requestPramas = new HashMap<String, String>();

        // A null or empty order code is left out, so the request then goes out with an empty
        // parameter map.
        if(!TextUtils.isEmpty(orderCode)){
            requestPramas.put("orderCode", orderCode);
        }
        Mlog.log(TAG, "requestPramas map:"+requestPramas);
        return requestPramas;
    }

}
