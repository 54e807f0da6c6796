/*
 * Requests one product's details through GaldetorBasePostRequest with transaction code G0002 and
 * turns the response body into a ProductDetailBean. The constructor builds the parameter map with
 * the static helper, then hands it to the base request with the URL and listener. parse converts
 * the returned string.
 */
package com.galdetor.mobile.am.productdetail.request;

import android.text.TextUtils;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.productdetail.bean.ProductDetailBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情请求
 */
public class ProductDetailRequest extends GaldetorBasePostRequest<ProductDetailBean> {

    public ProductDetailRequest(String cityCode, String productId, String threeType, String userId, Listener<BaseResponseBean<ProductDetailBean>> listener) {
        // The map is built by a static call because no other statement can run before super in a
        // constructor.
        super(cityCode,
                ConstantsNetInterface.getProductsListUrl(),
                setProductDetailRequestParams(productId, threeType, userId),
                "G0002",//交易编码
                listener);
        Mlog.log("url:" + ConstantsNetInterface.getProductsListUrl());
        Mlog.log("transcode:G0002");
    }

    @Override
    protected ProductDetailBean parse(String orig_data) throws NetroidError {
        Mlog.log("获取商品详情-requestPramas orig_data:" + orig_data);
        // An empty body yields null instead of a bean, so the parsed result can be null.
        if(!StringUtils.isEmpty(orig_data)){
            return GsonUtil.jsonToBean(orig_data,ProductDetailBean.class);
        }else{
            return null;
        }

    }

    /**
     * 组装商品详情请求参数
     *
     * @return 请求参数
     */
    public static Map<String, String> setProductDetailRequestParams(String productId,
                                                                    String threeType, String userId) {
        Map<String, String> requestPramas = new HashMap<>();
        // TextUtils.isEmpty is true for null or zero length, so such values are left out. For
        // example, productId P1, an empty threeType and userId U9 give {productId=P1, userId=U9}.
        if (!TextUtils.isEmpty(productId)) {
            requestPramas.put("productId", productId);
        }
        if (!TextUtils.isEmpty(threeType)) {
            requestPramas.put("threeType", threeType);
        }
        // userId is added without a check; HashMap accepts a null value, so a null id stays in the
        // map as a key with a null value.
        requestPramas.put("userId", userId);

        Mlog.log("获取商品详情-requestPramas map:" + requestPramas);
        return requestPramas;
    }
}
