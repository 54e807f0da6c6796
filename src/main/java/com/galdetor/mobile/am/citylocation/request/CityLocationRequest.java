/*
 * Asks the server for the cities it serves. The constructor hands the city code, the
 * ConstantsNetInterface.getCITY() address and the code "C0001" to GaldetorBasePostRequest. parse
 * turns the answer text into a map from each city name to its code, which becomes the data of the
 * BaseResponseBean passed to the listener.
 */
package com.galdetor.mobile.am.citylocation.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 可用城市列表请求: the answer maps each city name to its city code.
 */
public class CityLocationRequest extends GaldetorBasePostRequest<HashMap<String, String>> {

    public CityLocationRequest(String cityCode, Listener<BaseResponseBean<HashMap<String, String>>> listener) {
        super(cityCode, ConstantsNetInterface.getCITY(), "C0001", listener);
        Mlog.log("CityLocationRequest-请求参数-cityCode=" + cityCode);
    }

    @Override
    protected HashMap<String, String> parse(String orig_data) throws NetroidError {
        Mlog.log("CityLocationRequest-请求返回值-orig_data=" + orig_data);
        // The anonymous TypeToken subclass keeps the generic type at run time, so Gson builds
        // String keys and String values.
        return (HashMap<String, String>) GsonUtil.jsonToMap(orig_data, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }
}
