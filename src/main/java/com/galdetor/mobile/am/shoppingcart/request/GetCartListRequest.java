/*
 * Fetches the shopping cart as a list of grouped items from the shopping URL under transaction
 * code S0004. Unlike the other cart requests, it uses the base constructor that takes no parameter
 * map. parse turns the JSON array into ShoppingCartItemBean objects. getShoppingCartItemCount then
 * totals the child items across those groups.
 */
package com.galdetor.mobile.am.shoppingcart.request;

import com.google.gson.reflect.TypeToken;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingCartItemBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingCartItemChildBean;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 获取购物车列表
 */
public class GetCartListRequest extends GaldetorBasePostRequest<ArrayList<ShoppingCartItemBean>> {


    private final static String TAG = GetCartListRequest.class.getSimpleName();

    public GetCartListRequest(String cityCode, Listener<BaseResponseBean<ArrayList<ShoppingCartItemBean>>> listener) {
        super(cityCode,
                ConstantsNetInterface.getShoppingURL(),
                "S0004", listener);
        Mlog.log(TAG + "购物车列表查询请求");
    }

    /**
     * 解析请求返回数据
     *
     * @throws NetroidError
     */
    @Override
    protected ArrayList<ShoppingCartItemBean> parse(String content) throws NetroidError {
        Mlog.log(TAG+"购物车列表查询-请求返回值-content:" + content);

        // Content goes straight to GsonUtil.jsonToList. The TypeToken keeps ShoppingCartItemBean
        // as the element type despite erasure.
        Type type = new TypeToken<ArrayList<ShoppingCartItemBean>>() {
        }.getType();
        ArrayList<ShoppingCartItemBean> list = (ArrayList<ShoppingCartItemBean>) GsonUtil.jsonToList(content, type);
        Mlog.log(TAG+"购物车列表查询-解析之后-list:" + list);

        return list;
    }

    /**
     * 获取购物车里面的商品实际的数量
     * @param itemBeans
     * @return
     */
    public int getShoppingCartItemCount(ArrayList<ShoppingCartItemBean> itemBeans){
        int childCountAll = 0;
        if (!ListUtils.isEmpty(itemBeans)) {
            for (int i = 0; i < itemBeans.size(); i++) {
                ShoppingCartItemBean itemBean = itemBeans.get(i);
                ArrayList<ShoppingCartItemChildBean> childBeans = itemBean
                        .getShoppingCartDtoList();

                if (!ListUtils.isEmpty(childBeans)) {
                    childCountAll += childBeans.size();
                }

            }
        }

        return childCountAll;
    }
}
