/*
 * Builds a POST request to the endpoint from ConstantsNetInterface.getNewHome(), tagged "A0005",
 * whose body is an optional sysName parameter, and turns the response data string into a
 * string-to-string map through Gson.
 */
package com.galdetor.mobile.am.productsample.request;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ThreeTypesRequest extends GaldetorBasePostRequest<HashMap<String, String>> {


    public ThreeTypesRequest(String sysName, String cityCode, Listener<BaseResponseBean<HashMap<String, String>>> listener) {
        // setParams is static because it runs while the super constructor's arguments are
        // evaluated, before the instance exists.
        super(cityCode, ConstantsNetInterface.getNewHome(), setParams(sysName), "A0005", listener);
    }

    @Override
    protected HashMap<String, String> parse(String data) throws NetroidError {
        HashMap<String, String> hashMap = null;
        // Null or empty data skips parsing, so the result is null rather than an empty map.
        if (!StringUtils.isEmpty(data)) {
            // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type, so
            // Gson can build a typed map.
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            hashMap = (HashMap<String, String>) GsonUtil.jsonToMap(data, type);
        }
        return hashMap;
    }

    private static HashMap<String, String> setParams(String sysName) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // An empty sysName leaves the map empty, so the request carries no sysName key at all.
        if (!StringUtils.isEmpty(sysName)) {
            hashMap.put("sysName", sysName);
        }
        return hashMap;
    }
}
