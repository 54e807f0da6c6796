/*
 * Builds its parameter map before the base constructor runs and keeps the response data as a plain
 * string; the base request receives the city code, the interface, the map and "A0006" at
 * construction.
 */
package com.galdetor.mobile.am.productsample.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;

import java.util.HashMap;

/**
 * 免费申请样品：把收货人、手机号、地址和商品种类提交到新首页接口（"A0006"，与读取商品种类的
 * "A0005" 同一接口），返回的 data 原样作为字符串交给调用方。
 */
public class SampleProductRequest extends GaldetorBasePostRequest<String> {

    public SampleProductRequest(String cityCode, String name, String phone, String address, String threeType, Listener<BaseResponseBean<String>> listener) {
        super(cityCode, ConstantsNetInterface.getNewHome(), setParams(name, phone, address, threeType), "A0006", listener);
    }

    @Override
    protected String parse(String data) throws NetroidError {
        // Returns the data string unchanged, so any further decoding is left to the listener.
        return data;
    }

    /**
     * This method is static because it runs inside the super(...) call, where Java allows no call
     * to an instance method.
     */
    private static HashMap<String, String> setParams(String name, String phone, String address, String threeType) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("name", name);
        hashMap.put("phone", phone);
        hashMap.put("address", address);
        hashMap.put("threeType", threeType);
        return hashMap;
    }
}
