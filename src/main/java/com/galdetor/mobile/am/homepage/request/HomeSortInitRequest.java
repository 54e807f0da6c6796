/*
 * Fetches a city's first-level categories from the same endpoint as the home page request, under
 * transaction code A0010. parse turns a non-empty body into a list of FirstCategoryBean.
 */
package com.galdetor.mobile.am.homepage.request;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.productlist.bean.FirstCategoryBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeSortInitRequest extends GaldetorBasePostRequest<ArrayList<FirstCategoryBean>> {

    public HomeSortInitRequest(
            String cityCode, Listener<BaseResponseBean<ArrayList<FirstCategoryBean>>> listener) {
        // This base constructor takes no parameter map, so only the city code and transaction code
        // reach the base request.
        super(cityCode,ConstantsNetInterface.getNewHome(), "A0010", listener);
        Mlog.log("HomeSortInitReequest-请求参数-cityCode="+cityCode);
    }

    @Override
    protected ArrayList<FirstCategoryBean> parse(String orig_data) throws NetroidError {
        Mlog.log("HomeSortInitReequest-请求返回值-orig_data="+orig_data);
        // A null or empty body yields null rather than an empty list, so callers must check for
        // null.
        if(!StringUtils.isEmpty(orig_data)) {
            Type type = new TypeToken<ArrayList<FirstCategoryBean>>() {
            }.getType();
            ArrayList<FirstCategoryBean> firstCategoryBeens = (ArrayList<FirstCategoryBean>) GsonUtil.<FirstCategoryBean>jsonToList(orig_data,type);
            return firstCategoryBeens;
        }
        return null;
    }

    /**
     * Builds a cityCode map and leaves the key out when the code is empty.
     */
    private static HashMap<String, String> setParams(String cityCode) {
        HashMap<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(cityCode)) {
            params.put("cityCode", cityCode);
        }
        return params;
    }
}
