/*
 * Sends the product search as an HTTP GET as soon as the constructor runs; creating the object is
 * the request. The arguments become query parameters, and the reply text is decoded into a
 * ProductListSuperBean. The result goes to the ProductListRequestListener: onSuccess or onFailure
 * first, then onFinish. The object keeps only the listener, and nothing here retries or cancels.
 */
package com.galdetor.mobile.am.productlist.request;

import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.shoppingcart.bean.ProductListSuperBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.apache.http.Header;

public class ProductListRequest {

    private ProductListRequestListener listRequestListener;

    /**
     * userFlag comes fourth here but eighth in setParams, so reordering either list needs the call
     * below checked by name, not position.
     */
    public ProductListRequest(String userId, String version, String cityCode, String userFlag,String category, String keyword,
                              String orderByName, String orderByType, String minPrice, String maxPrice, String brandName, ProductListRequestListener listener) {
        listRequestListener = listener;
        Mlog.log("ProductListRequest-搜索请求-"+ConstantsNetInterface.getSearchList()+", SS001");
        Mlog.log("ProductListRequest-搜索请求-category="+category+", keyword="+keyword+", orderByName="+orderByName+", orderByType="+orderByType+", userFlag="+userFlag);
        HashMap<String, String> map = setParams(userId, version, cityCode, category, keyword, orderByName, orderByType, userFlag, minPrice, maxPrice,brandName);
        AsyncHttpClient client = new AsyncHttpClient();
        // Limits only connecting to 3000 ms; how long the response may take is left to the
        // client's default.
        client.setConnectTimeout(3000);
        client.get(ConstantsNetInterface.getSearchList(), new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String orig_data = new String(responseBody);
                // An empty body reaches onSuccess as null, so listeners must handle a null
                // response even on success.
                listRequestListener.onSuccess(parse(orig_data));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // No status code or error is passed on, so the listener cannot tell a timeout from
                // a server error.
                listRequestListener.onFailure();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The library calls onFinish after both success and failure, so shared cleanup
                // such as hiding a progress indicator belongs in the listener's onFinish.
                listRequestListener.onFinish();
            }
        });
    }

    protected ProductListSuperBean parse(String orig_data) {
        Mlog.log("ProductListRequest-请求返回值-orig_data=" + orig_data);
        // An empty or null string returns null without calling Gson.
        return (!StringUtils.isEmpty(orig_data)) ? GsonUtil.jsonToBean(orig_data, ProductListSuperBean.class) : null;
    }

    /**
     * 构建搜索请求参数
     */
    private static RequestParams getRequestParams(String cityCode, String category, String keyword,
                                                  String orderByName, String orderByType, String userFlag, String minPrice, String maxPrice) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("cityCode", cityCode);
        httpParams.put("category", category);
        httpParams.put("keyword", keyword);
        httpParams.put("orderByName", orderByName);
        httpParams.put("orderByType", orderByType);
        httpParams.put("userFlag", userFlag);
        httpParams.put("minPrice", minPrice);
        httpParams.put("maxPrice", maxPrice);
        return httpParams;
    }

    /**
     * The map keys are the server's query names; the brand key is written "brandname" in lower
     * case, unlike the camelCase keys around it.
     */
    private static HashMap<String, String> setParams(String userId, String version, String cityCode, String category,
                                                     String keyword, String orderByName, String orderByType, String userFlag, String minPrice, String maxPrice, String brandName) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("userId", userId);
        maps.put("version", version);
        maps.put("cityCode", cityCode);
        maps.put("category", category);
        maps.put("keyword", keyword);
        maps.put("orderByName", orderByName);
        maps.put("orderByType", orderByType);
        maps.put("userFlag", userFlag);
        maps.put("minPrice", minPrice);
        maps.put("maxPrice", maxPrice);
        maps.put("brandname", brandName);
        return maps;
    }

    /**
     * For each request, onSuccess or onFailure is called first, and onFinish follows.
     */
    public interface ProductListRequestListener {
        void onSuccess(ProductListSuperBean response);

        void onFailure();

        void onFinish();
    }
}
