/*
 * Builds a POST request that changes the quantity of one cart item, using transaction code "S0007"
 * on the shopping URL, and parses the reply into a single ShoppingCartItemChildBean. The
 * constructor's sysName and qty are mapped to the keys "shoppingHsid" and "shoppingBuyQty" by a
 * static helper, which runs before the superclass constructor.
 */
package com.galdetor.mobile.am.shoppingcart.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingCartItemChildBean;

import java.util.HashMap;

/**
 * 购物车修改数量接口
 *
 */
public class ShoppingCartBuyQtyRequest extends GaldetorBasePostRequest<ShoppingCartItemChildBean> {

    public ShoppingCartBuyQtyRequest(String cityCode, String sysName, String qty, final Listener<BaseResponseBean<ShoppingCartItemChildBean>> listener) {
        // The value passed as sysName is sent under the key "shoppingHsid", not "sysName".
        super(cityCode, ConstantsNetInterface.getShoppingURL(), ShoppingCartBuyQtyRequest.setRequestParams(sysName, qty), "S0007", listener);

    }
    
    @Override
    protected ShoppingCartItemChildBean parse(String orig_data) throws NetroidError {
        ShoppingCartItemChildBean base = null;
        // An empty or null reply skips the JSON parse, and null is returned as the payload.
        if (!StringUtils.isEmpty(orig_data)) {
            base = GsonUtil.jsonToBean(orig_data, ShoppingCartItemChildBean.class);
        }
        return base;
    }
    
    /**
     * Each key is added only when its value is non-empty. For example, ("A1", "") yields
     * {shoppingHsid=A1} with no quantity entry.
     */
    private static HashMap<String, String> setRequestParams(String shoppingHsid, String shoppingBuyQty) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (!StringUtils.isEmpty(shoppingHsid)) {
            map.put("shoppingHsid", shoppingHsid);
        }
        // The quantity is logged before the empty check, so a null value is logged as the text
        // "null".
        Mlog.log("shoppingBuyQty"+shoppingBuyQty);
        if (!StringUtils.isEmpty(shoppingBuyQty)) {
            map.put("shoppingBuyQty", shoppingBuyQty);
        }
        return map;
    }
}
