/*
 * Builds the request for the list of order note options. The constructor needs only a listener and
 * supplies GaldetorAmApplication.CityCode, the order URL, an empty parameter map and transaction
 * code OR016. parse turns the JSON array in the content into a list of strings.
 */
package com.galdetor.mobile.am.ordersubmit.request;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description：订单备注查询
 */
public class OrderSubmitRemarkRequest extends GaldetorBasePostRequest<ArrayList<String>> {

    public OrderSubmitRemarkRequest(Listener<BaseResponseBean<ArrayList<String>>> listener) {
        // CityCode is read once, when the request is constructed, so a later change to that static
        // field does not affect a request already built.
        super(GaldetorAmApplication.CityCode, ConstantsNetInterface.getOrderURL(),  new HashMap<String, String>(), "OR016", listener);
    }

    @Override
    protected ArrayList<String> parse(String orig_data) throws NetroidError {
        Mlog.log("OrderSubmitRemarkRequest-备注事宜查询-请求返回值-" + orig_data);
        // Null, not an empty list, is returned when StringUtils.isEmpty reports the content empty,
        // so callers must check for null.
        ArrayList<String> orderSubmitRemarks = null;
        if (!StringUtils.isEmpty(orig_data)) {
            // The TypeToken subclass carries the String element type through erasure for
            // GsonUtil.jsonToList.
            Type typeToken = new TypeToken<ArrayList<String>>() {
            }.getType();
            orderSubmitRemarks = (ArrayList<String>) GsonUtil.jsonToList(orig_data, typeToken);
        }
        return orderSubmitRemarks;
    }


}
