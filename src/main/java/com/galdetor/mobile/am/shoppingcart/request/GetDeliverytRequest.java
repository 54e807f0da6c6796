/*
 * Builds a POST request for cart delivery-fee lookups and turns its JSON reply into a list of
 * delivery beans. The constructor sends the shopping ids to the shopping URL with transaction code
 * "S0003" and logs the URL and code. The parse override turns the reply into an ArrayList of
 * CartItemDeliveryBean.
 */
package com.galdetor.mobile.am.shoppingcart.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.shoppingcart.bean.CartItemDeliveryBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 购物车运费查询
 */
public class GetDeliverytRequest extends GaldetorBasePostRequest<ArrayList<CartItemDeliveryBean>> {
    
    private static final  String TAG = "GetDeliverytRequest";
    /**
     * The parameter map is built by a static helper inside the super(...) call, because no
     * instance method can run before the superclass constructor.
     */
    public GetDeliverytRequest(String cityCode, String shoppingids, final Listener<BaseResponseBean<ArrayList<CartItemDeliveryBean>>> listener) {
        super(cityCode, ConstantsNetInterface.getShoppingURL(), GetDeliverytRequest.setDeliveryRequestParams(shoppingids), "S0003", listener);
        
        Mlog.log(TAG, "GetDeliverytRequest-购物车运费查询-url:"+ConstantsNetInterface.getShoppingURL());
        Mlog.log(TAG, "GetDeliverytRequest-购物车运费查询-transcode:S0003");
    }
    
    /**
     * The ids go under the key "sysName"; a null or empty value leaves the map empty, so the
     * request is sent without that parameter.
     */
    private static Map<String, String> setDeliveryRequestParams(String shoppingids) {
    	Map<String, String> requestPramas = new HashMap<String, String>();
        if (!TextUtils.isEmpty(shoppingids)) {
            requestPramas.put("sysName", shoppingids);
        }
        Mlog.log(TAG, "GetDeliverytRequest-requestPramas map:"+requestPramas);
        return requestPramas;
    }

    @Override
    protected ArrayList<CartItemDeliveryBean> parse(String content) throws NetroidError {
        Mlog.log(TAG, "content:"+content);
        // The anonymous TypeToken subclass keeps the full generic type
        // ArrayList<CartItemDeliveryBean>, which a plain class literal would lose to erasure.
        Type type = new TypeToken<ArrayList<CartItemDeliveryBean>>() {}.getType();
        // The list from jsonToList is cast to ArrayList and returned as the payload for the
        // listener's response bean.
        ArrayList<CartItemDeliveryBean> list = (ArrayList) GsonUtil.jsonToList(content, type);
        Mlog.log(TAG, "list:"+list);
        return list;
    }
}
