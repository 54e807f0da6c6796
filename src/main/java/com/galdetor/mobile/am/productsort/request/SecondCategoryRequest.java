/*
 * Builds the POST request for the second-level categories under one first-level category and
 * decodes the reply into a list of SecondCategoryDtoDtoListBean. The constructor sends the URL
 * from getNewHome(), the code "A0003" and a map built from firstType and firstCode. parse logs the
 * raw text and returns null when StringUtils.isEmpty reports it empty. Otherwise it lets Gson
 * build the list through a TypeToken, which keeps the element type despite erasure.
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
import com.galdetor.mobile.am.productsort.bean.SecondCategoryDtoDtoListBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * “获取商城的二级分类”的请求
 */
public class SecondCategoryRequest extends GaldetorBasePostRequest<ArrayList<SecondCategoryDtoDtoListBean>> {

    public SecondCategoryRequest(String cityId, String firstType,
            String firstCode,
            Listener<BaseResponseBean<ArrayList<SecondCategoryDtoDtoListBean>>> listener) {
        super(cityId, ConstantsNetInterface.getNewHome(), setParams(firstType, firstCode),
                "A0003", listener);
    }

    @Override
    protected ArrayList<SecondCategoryDtoDtoListBean> parse(String orig_data) throws NetroidError {
        Mlog.log("SecondCategoryRequest-获取二级分类请求返回值-orig_data=" + orig_data);
        ArrayList<SecondCategoryDtoDtoListBean> data = null;
        if (!StringUtils.isEmpty(orig_data)) {
            Type token = new TypeToken<ArrayList<SecondCategoryDtoDtoListBean>>() {
            }.getType();
            data = (ArrayList<SecondCategoryDtoDtoListBean>) GsonUtil.jsonToList(orig_data, token);
        }
        return data;
    }

    /**
     * Adds each key only when StringUtils.isEmpty does not report its value empty, so the map can
     * be empty but is never null. For example, firstType "2" with a firstCode reported empty sends
     * just {firstType=2}. Being static lets it run inside the super(...) call.
     */
    private static HashMap<String, String> setParams(String firstType, String firstCode) {
        HashMap<String, String> bizContent = new HashMap<String, String>();
        if (!StringUtils.isEmpty(firstType)) {
            bizContent.put("firstType", firstType);
        }

        if (!StringUtils.isEmpty(firstCode)) {
            bizContent.put("firstCode", firstCode);
        }
        return bizContent;
    }
}
