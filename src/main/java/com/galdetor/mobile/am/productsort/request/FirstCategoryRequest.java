/*
 * Builds the POST request for first-level categories and turns its raw reply into a list of
 * FirstCategoryDtoListBean. The constructor passes the city id, the URL from
 * ConstantsNetInterface.getNewHome(), no parameter map and the code "A0001" to
 * GaldetorBasePostRequest. parse logs the raw text, returns null when StringUtils.isEmpty reports
 * it empty, and otherwise decodes it with Gson.
 */
package com.galdetor.mobile.am.productsort.request;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.productsort.bean.FirstCategoryDtoListBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * “获取商城的一级分类”的请求
 */
public class FirstCategoryRequest extends GaldetorBasePostRequest<ArrayList<FirstCategoryDtoListBean>> {

    public FirstCategoryRequest(String cityId,
            Listener<BaseResponseBean<ArrayList<FirstCategoryDtoListBean>>> listener) {
        super(cityId, ConstantsNetInterface.getNewHome(), null,
                "A0001", listener);
    }

    @Override
    protected ArrayList<FirstCategoryDtoListBean> parse(String orig_data) throws NetroidError {
        Mlog.log("FirstCategoryRequest-获取一级分类请求返回值-orig_data=" + orig_data);
        ArrayList<FirstCategoryDtoListBean> data = null;
        if (!StringUtils.isEmpty(orig_data)) {
            // The anonymous TypeToken subclass keeps the full generic type
            // ArrayList<FirstCategoryDtoListBean>, which erasure would otherwise drop. This lets
            // Gson build elements of that class instead of generic maps.
            Type token = new TypeToken<ArrayList<FirstCategoryDtoListBean>>() {
            }.getType();
            data = (ArrayList<FirstCategoryDtoListBean>) GsonUtil.jsonToList(orig_data, token);
        }
        return data;
    }
}
