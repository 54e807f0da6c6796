/*
 * Builds one of two POST requests, both parsed into a CategoryBean. The sysName constructor
 * targets ConstantsNetInterface.getOrderURL() with code "OR030". The userId/hsid constructor
 * targets getNewHome() with code "A0009". parse logs the raw reply and maps it with
 * GsonUtil.jsonToBean, returning null when StringUtils.isEmpty reports it empty.
 */
package com.galdetor.mobile.am.productsort.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.productsort.bean.CategoryBean;

import java.util.HashMap;
import java.util.Map;

public class ProductSortRequest extends GaldetorBasePostRequest<CategoryBean> {
    public ProductSortRequest(String cityCode,String sysName, Listener<BaseResponseBean<CategoryBean>> listener) {
        super(cityCode, ConstantsNetInterface.getOrderURL(), setParams(sysName),
                "OR030", listener);
    }

    public ProductSortRequest(String cityCode,String userId,String hsid, Listener<BaseResponseBean<CategoryBean>> listener) {
        super(cityCode, ConstantsNetInterface.getNewHome(), setParams(userId,hsid),
                "A0009", listener);
    }

    @Override
    protected CategoryBean parse(String orig_data) throws NetroidError {
        Mlog.log("ProductSortRequest-全部分类-orig_data=" + orig_data);
        CategoryBean data = null;
        if(!StringUtils.isEmpty(orig_data)) {
            data = GsonUtil.jsonToBean(orig_data, CategoryBean.class);
        }
        return data;
    }

    /**
     * Must be static because it runs inside the super(...) call, before the object exists. Every
     * key is put even when its value is null, since HashMap accepts null values; for example, a
     * null sysName gives {sysName=null}.
     */
    public static Map<String, String> setParams(String sysName) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("sysName", sysName);
        return requestPramas;
    }

    /**
     * Builds a fresh map on each call; for example, userId "u1" and hsid "h1" give {userId=u1,
     * hsid=h1}.
     */
    public static Map<String, String> setParams(String userId,String hsid) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        requestPramas.put("userId", userId);
        requestPramas.put("hsid", hsid);
        return requestPramas;
    }
}
