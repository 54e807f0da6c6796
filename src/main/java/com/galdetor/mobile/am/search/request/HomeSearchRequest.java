/*
 * Sends a keyword search as a POST request and turns the response text into a list of SearchBean.
 * The constructor builds the parameter map with the static helper and hands the city code, search
 * endpoint, the "SS002" code and the listener to GaldetorBasePostRequest. parse converts the raw
 * response into the bean list.
 */
package com.galdetor.mobile.am.search.request;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.search.bean.SearchBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索请求
 */
public class HomeSearchRequest extends GaldetorBasePostRequest<ArrayList<SearchBean>> {
    /**
     * @param cityCode 城市code
     * @param keyword 搜索关键字
     */
    public HomeSearchRequest(String cityCode, String keyword, Listener<BaseResponseBean<ArrayList<SearchBean>>> listener) {
        // The parameters come from a static method because instance methods cannot be called
        // before super() completes.
        super(cityCode, ConstantsNetInterface.getSEARCH(), setHomeTilesListRequestParams(keyword), "SS002", listener);
        Mlog.log("商品搜索请求-keyword="+keyword);
    }
    @Override
    protected ArrayList<SearchBean> parse(String orig_data) throws NetroidError {
        Mlog.log("商品搜索请求-返回值="+orig_data);
        ArrayList<SearchBean> list=new ArrayList<>();
        // An empty response yields an empty list rather than null.
        if (!StringUtils.isEmpty(orig_data)) {
            Type type=new  TypeToken<ArrayList<SearchBean>>(){}.getType();
            List<?> mList=GsonUtil.jsonToList(orig_data,type);
            // Only elements that deserialized as SearchBean are copied; any other element is
            // skipped.
            for (int i = 0; i < mList.size(); i++) {
                Object obj=mList.get(i);
                if (obj instanceof SearchBean){
                    list.add((SearchBean) obj);
                }
            }
        }
        return list;
    }
    public static Map<String,String> setHomeTilesListRequestParams(String keyword){
        Map<String,String> params= new HashMap<>();
        // An empty keyword is left out, so the request may be sent with no parameters.
        if (!StringUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        return params;
    }
}
