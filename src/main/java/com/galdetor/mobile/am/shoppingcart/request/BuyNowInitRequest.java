/*
 * Requests buy-now initialization data for a user and an optional product from the product list
 * URL under transaction code G0003. Parameters come from a static helper evaluated before super
 * runs. parse converts a JSON array reply into an ArrayList of BuyNowGenerateBean.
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
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.shoppingcart.bean.BuyNowGenerateBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BuyNowInitRequest extends GaldetorBasePostRequest<ArrayList<BuyNowGenerateBean>> {

    public BuyNowInitRequest(String cityCode, String uid, String productId,Listener<BaseResponseBean<ArrayList<BuyNowGenerateBean>>> listener) {
        super(cityCode,
                ConstantsNetInterface.getProductsListUrl(), setBuyNowInitRequestParams(uid, productId),
                "G0003", listener);
        Mlog.log("立即购买初始化-url:" + ConstantsNetInterface.getProductsListUrl() + "立即购买初始化-transcode:G0003");
    }

    /**
     * 设置立即购买初始化请求所需要的参数
     *
     * @return
     */
    private static Map<String, String> setBuyNowInitRequestParams(String uid,String productId) {
        // userId is put every time, even when uid is null or empty. productId is added only when
        // TextUtils.isEmpty is false, so a null or zero-length id leaves it out.
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("userId", uid);
        if(!TextUtils.isEmpty(productId)){
            requestPramas.put("productId", productId);

        }
        Mlog.log("立即购买初始化-请求参数-requestPramas map:" + requestPramas);
        return requestPramas;
    }

    /**
     * 解析请求返回数据
     */
    @Override
    protected ArrayList<BuyNowGenerateBean> parse(String orig_data) throws NetroidError {
        Mlog.log("立即购买初始化-orig_data=" + orig_data);
        ArrayList<BuyNowGenerateBean> list = null;
        if (!StringUtils.isEmpty(orig_data)) {
            // An anonymous TypeToken subclass keeps the full generic type
            // ArrayList<BuyNowGenerateBean>, which a plain class literal would lose to erasure, so
            // the elements come back typed as BuyNowGenerateBean. Empty content skips this and
            // returns null.
            Type type = new TypeToken<ArrayList<BuyNowGenerateBean>>() {
            }.getType();
            list = (ArrayList<BuyNowGenerateBean>) GsonUtil.jsonToList(orig_data, type);
        }
        return list;
    }
}
