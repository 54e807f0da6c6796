/*
 * Asks the shopping URL, under transaction code S0002, to delete the cart entry identified by
 * hsid. The reply body is passed through unparsed as a String.
 */
package com.galdetor.mobile.am.shoppingcart.request;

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
 * 删除购物车
 */
public class DeleteCartRequest extends GaldetorBasePostRequest<String> {

    public DeleteCartRequest(String cityCode, String hsid, Listener<BaseResponseBean<String>> listener) {
        super(cityCode,
                ConstantsNetInterface.getShoppingURL(), setDeleteCartRequestParams(hsid),
                "S0002", listener);
        Mlog.log("购物车-删除-url:" + ConstantsNetInterface.getShoppingURL() + "购物车-删除-transcode:S0002, hsid=" + hsid);
    }

    /**
     * 设置删除购物车请求所需要的参数
     *
     * @return
     */
    private static Map<String, String> setDeleteCartRequestParams(String hsid) {
        // hsid is included only when non-empty; a null or empty hsid sends the request with an
        // empty map.
        Map<String, String> requestPramas = new HashMap<String, String>();
        if(!TextUtils.isEmpty(hsid)){
            requestPramas.put("hsid", hsid);
        }
        Mlog.log("购物车-删除-请求参数-requestPramas map:" + requestPramas);
        return requestPramas;
    }

    /**
     * Returns the body exactly as received, null or empty included, which leaves its meaning to
     * the listener.
     */
    @Override
    protected String parse(String content) throws NetroidError {
        Mlog.log("购物车-删除-请求返回值-content:" + content);

        return content;
    }
}
