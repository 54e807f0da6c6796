/*
 * Fetches the new home page content for a city by posting cityCode and version to the new-home
 * endpoint under transaction code A0007. The response body is parsed as a JSON array of
 * HomePageSuperItemBean. The constructor only builds the request and does not queue it.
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
import com.galdetor.mobile.am.homepage.bean.HomePageSuperItemBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class HomePageSuperRequest extends GaldetorBasePostRequest<ArrayList<HomePageSuperItemBean>> {

    public HomePageSuperRequest(String city_code, String version, Listener<BaseResponseBean<ArrayList<HomePageSuperItemBean>>> listener) {
        super(city_code,ConstantsNetInterface.getNewHome(), setParams(city_code, version), "A0007", listener);
        Mlog.log("HomePageSuperRequest-请求参数-cityCode="+city_code);
    }

    @Override
    protected ArrayList<HomePageSuperItemBean> parse(String orig_data) throws NetroidError {
        Mlog.log("HomePageSuperRequest-请求返回值-orig_data="+orig_data);
        // The anonymous TypeToken subclass keeps the element type, which erasure would otherwise
        // drop from ArrayList, so Gson can build the right element objects.
        Type type = new TypeToken<ArrayList<HomePageSuperItemBean>>() {
        }.getType();
        ArrayList<HomePageSuperItemBean> homepageItemBeans = (ArrayList<HomePageSuperItemBean>) GsonUtil.<HomePageSuperItemBean>jsonToList(orig_data,type);
        return homepageItemBeans;
    }

    private static HashMap<String, String> setParams(String cityCode, String version) {
        HashMap<String, String> params = new HashMap<>();
        // Both keys are sent only with a non-empty city code; an empty or null code gives an empty
        // map. The version value itself is not checked and may be null.
        if (!StringUtils.isEmpty(cityCode)) {
            params.put("cityCode", cityCode);
            params.put("version", version);
        }
        return params;
    }
}
