/*
 * Builds a promotion query for the given hsids. The constructor makes a map holding at most one
 * hsid entry, passes it with the shopping URL and transaction code S0005 to
 * GaldetorBasePostRequest, and logs the URL and code. parse turns the content into a list of
 * OrderSaleoffBean using a TypeToken.
 */
package com.galdetor.mobile.am.ordersubmit.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.ordersubmit.bean.OrderSaleoffBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description：在线营销查询
 */

public class GetSalesoffRequest extends GaldetorBasePostRequest<ArrayList<OrderSaleoffBean>> {
    private static final String TAG = "GetSalesoffRequest";

    /**
     * hsids is passed through as one string under the single key hsid; nothing here splits or
     * joins it.
     */
    public GetSalesoffRequest(String cityCode, String hsids,
                              Listener<BaseResponseBean<ArrayList<OrderSaleoffBean>>> listener) {
        super(cityCode,
                ConstantsNetInterface.getShoppingURL(),
                setDeleteCartRequestParams(hsids), "S0005",
                listener);
        Mlog.log(TAG, "url:" + ConstantsNetInterface.getShoppingURL());
        Mlog.log(TAG, "transcode:S0005");
    }

    private static Map<String, String> setDeleteCartRequestParams(String hsid) {
        final Map<String, String> requestPramas = new HashMap<>();

        // A null or empty hsid leaves the map empty instead of sending a blank hsid.
        if (!TextUtils.isEmpty(hsid)) {
            requestPramas.put("hsid", hsid);
        }
        Mlog.log(TAG, "requestPramas map:" + requestPramas);

        return requestPramas;
    }

    @Override
    protected ArrayList<OrderSaleoffBean> parse(String content) throws NetroidError {
        Mlog.log(TAG, "content:" + content);
        // The TypeToken subclass preserves the OrderSaleoffBean element type, so the raw ArrayList
        // cast below holds those beans rather than generic maps.
        Type type = new TypeToken<ArrayList<OrderSaleoffBean>>() {
        }.getType();
        // Unlike the other list requests, there is no empty check here: the content goes straight
        // to GsonUtil.jsonToList.
        ArrayList<OrderSaleoffBean> list = (ArrayList) GsonUtil.jsonToList(content, type);
        Mlog.log(TAG, "list:" + list);
        return list;
    }
}
