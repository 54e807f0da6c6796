/*
 * Sends an order code and a delivery flag to the order URL under transaction code OR029.
 * UpDateBean is the declared result type, but the response content is not read.
 */
package com.galdetor.mobile.am.pay.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.pay.bean.UpDateBean;

import java.util.HashMap;
import java.util.Map;

public class UpDateRequest extends GaldetorBasePostRequest<UpDateBean> {


    public UpDateRequest(String cityCode, String orderCode, String deliveryFlag,
                         Listener<BaseResponseBean<UpDateBean>> listener) {
        super(cityCode, ConstantsNetInterface.getOrderURL(),
                setUpDateRequestParams(orderCode, deliveryFlag),
                "OR029", listener);

    }

    @Override
    protected UpDateBean parse(String orig_data) throws NetroidError {
        // Returns null for any content, so no UpDateBean is ever built from the reply.
        return null;
    }

    public static Map<String, String> setUpDateRequestParams(String orderCode, String deliveryFlag) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        // Both keys are put with no emptiness check, so null arguments become null values in the
        // map. Unlike most requests here, nothing is logged.
        requestPramas.put("orderCode", orderCode);
        requestPramas.put("deliveryFlag", deliveryFlag);
        return requestPramas;
    }
}
