/*
 * Builds the freight and paving fee request. The constructor turns area, delivery way, paving,
 * user id and the cart into a string map. It passes that map with the freight URL and transaction
 * code FR001 to GaldetorBasePostRequest and logs them. parse does no JSON mapping, so the typed
 * result is the raw response text.
 */
package com.galdetor.mobile.am.ordersubmit.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * @description：运费铺装费请求
 */

public class PavingDeliveryRequest extends GaldetorBasePostRequest<String> {
    private static final String TAG = PavingDeliveryRequest.class.getSimpleName();

    /**
     * The cart bean type matches the one AddOrderRequest takes, and both send it under
     * receiveFreightDto through GsonUtil.objectToJson, so the cart is serialized the same way in
     * both requests.
     */
    public PavingDeliveryRequest(String cityCode, String area, String hsid, String deliveryWay,
                                 String paving, String userId,
                                 ShoppingcartCommitListBean cartBean,
                                 Listener<BaseResponseBean<String>> listener) {
        super(cityCode,
                ConstantsNetInterface.getFreightURL(),
                setAddOrderSubmitRequestParams(area, hsid, deliveryWay, paving, userId, cartBean), "FR001",
                listener);
        Mlog.log("运费铺装费请求 , area=" + hsid + ",deliveryWay=" + deliveryWay + ", paving=" + paving);
        Mlog.log(TAG, ("url:" + ConstantsNetInterface.getFreightURL()));
        Mlog.log(TAG, ("transcode:FR001"));
    }

    /**
     * Shares its name with the builder in AddOrderRequest but sends only the freight-related
     * subset; each call makes a new HashMap.
     */
    private static Map<String, String> setAddOrderSubmitRequestParams(String area, String hsid, String deliveryWay,
                                                                      String paving, String userId,
                                                                      ShoppingcartCommitListBean cartBean) {
        final Map<String, String> requestPramas = new HashMap<>();

        // A null cart leaves receiveFreightDto out of the map entirely.
        if (cartBean != null) {
            final String carBeanStr = GsonUtil.objectToJson(cartBean);
            requestPramas.put("receiveFreightDto", carBeanStr);
        }
        if (!TextUtils.isEmpty(area)) {
            requestPramas.put("areaID", hsid);
        }
        // Each optional value is added only when TextUtils.isEmpty is false, so null and "" both
        // drop the key; deliveryWay "" with paving "1" yields a paving entry but no deliveryWay
        // entry.
        if (!TextUtils.isEmpty(deliveryWay)) {
            requestPramas.put("deliveryWay", deliveryWay);
        }
        if (!TextUtils.isEmpty(paving)) {
            requestPramas.put("paving", paving);
        }
        // userId is optional as well; an empty one sends no userId key at all.
        if (!TextUtils.isEmpty(userId)) {

            requestPramas.put("userId", userId);
        }

        Mlog.log(TAG, "运费铺装费请求-requestPramas map:" + requestPramas);
        return requestPramas;
    }

    /**
     * Logs the content and returns that same string unchanged, including null if the content
     * passed in is null.
     */
    @Override
    protected String parse(String content) throws NetroidError {
        Mlog.log(TAG, "PavingDeliveryRequest-运费铺装费请求--content:" + content);
        String s = content;
        return s;
    }
}
