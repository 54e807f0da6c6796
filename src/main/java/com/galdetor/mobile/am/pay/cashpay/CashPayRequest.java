/*
 * Sends an order code to the order URL under transaction code OR020 and returns the response text
 * unchanged. Unlike the other requests here, its constructor takes a ResponseListener and nothing
 * is logged.
 */
package com.galdetor.mobile.am.pay.cashpay;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class CashPayRequest extends GaldetorBasePostRequest<String> {

    public CashPayRequest(String cityCode, String orderCode, ResponseListener<BaseResponseBean<String>> listener) {
        super(cityCode, ConstantsNetInterface.getOrderURL(), cashRequestParams(orderCode), "OR020", listener);
    }
    @Override
    protected String parse(String orig_data) throws NetroidError {
        return orig_data;
    }

    private static Map<String, String> cashRequestParams(String orderCode) {
        Map<String,String> maps = new HashMap<>();
        // An order code that StringUtils.isEmpty reports as empty is left out, which gives an
        // empty map. The builder is private, so only this constructor calls it.
        if(!StringUtils.isEmpty(orderCode)){
            maps.put("orderCode",orderCode);
        }
        return maps;
    }
}
