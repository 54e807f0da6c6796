/*
 * POST request to the shopping URL with transaction code "OR001", whose result type is a plain
 * String. The constructor passes only the city code, URL, code and listener to the base class,
 * which does the sending.
 */
package com.galdetor.mobile.am.productlist.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.shoppingcart.bean.RequestAddShoppingCartBean;

import java.util.HashMap;
import java.util.Map;

public class AddCartNumRequest extends GaldetorBasePostRequest<String> {
    public AddCartNumRequest(String cityCode, Listener<BaseResponseBean<String>> listener) {
        // The URL is read again in the log line below, so a log shows the value current at that
        // moment.
        super(cityCode, ConstantsNetInterface.getShoppingURL(), "OR001", listener);
        Mlog.log("url:" + ConstantsNetInterface.getShoppingURL());
        Mlog.log("transcode:" + "OR001");
    }

    private static Map<String, String> setAddCartNumRequestParams(RequestAddShoppingCartBean cartBean) {
        Map<String, String> requestPramas = new HashMap<String, String>();
        if (cartBean != null) {
            String carBeanStr = GsonUtil.objectToJson(cartBean);
            requestPramas.put("shoppingAddCart", carBeanStr);
        }
        Mlog.log("确定加入购物车请求-requestPramas map:" + requestPramas);
        return requestPramas;
    }

    @Override
    protected String parse(String content) throws NetroidError {
        Mlog.log("确定加入购物车请求-返回值-content:" + content);
        return content;
    }
}
