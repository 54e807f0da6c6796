/*
 * Builds a POST request for order transaction OR014 that reports an order's payment result status,
 * and turns the reply into a WeixinResultBean. The static helper builds the parameters inside the
 * super call, because the instance cannot be used before the base constructor runs. parse is the
 * override that maps the reply content onto the bean with GsonUtil.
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
import com.galdetor.mobile.am.pay.weixin.bean.WeixinResultBean;

import java.util.HashMap;
import java.util.Map;

public class WeixinPayResultRequest extends GaldetorBasePostRequest<WeixinResultBean> {
    private final static String TAG = "WeixinPayResultRequest";

    public WeixinPayResultRequest(String cityCode, String orderCode, String resultStatus, Listener<BaseResponseBean<WeixinResultBean>> listener){
        super(cityCode, ConstantsNetInterface.getOrderURL(), setWeixinPayResultRequestParams(orderCode, resultStatus), "OR014", listener);
        Mlog.log(TAG, "url:"+ConstantsNetInterface.getOrderURL());
        Mlog.log(TAG, "transcode:OR014");
    }

    @Override
    protected WeixinResultBean parse(String content) throws NetroidError {
        Mlog.log(TAG, "content:"+content);
        Mlog.log(TAG, "content:"+content);
        // Any bean field whose key is missing from the reply stays null.
        WeixinResultBean weixinResultBean = GsonUtil.jsonToBean(content, WeixinResultBean.class);
        Mlog.log(TAG, "orderDetailBean:"+weixinResultBean);
        return weixinResultBean;
    }

    public static Map<String, String> setWeixinPayResultRequestParams(String orderCode, String resultStatus){
        Map<String, String> requestPramas = new HashMap<String, String>();

        // Both keys are optional. A null or empty order code or status is left out, so the map can
        // hold zero, one or two entries.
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
