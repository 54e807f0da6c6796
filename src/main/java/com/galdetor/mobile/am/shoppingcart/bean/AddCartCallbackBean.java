/*
 * Holds the reply to an add-to-cart call as plain fields with getters and setters and no logic: a
 * price kept as a string, the returned product entries, an array of SKU ids and a map of
 * delivery-way flags.
 */
package com.galdetor.mobile.am.shoppingcart.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 添加购物车 回调 最外层
 */
public class AddCartCallbackBean implements Serializable
{

    private String productPrice;
    private ArrayList<AddCartCallbackProductBean> skuDtoList;

    public String getProductPrice()
    {
        return productPrice;
    }

    public void setProductPrice(String productPrice)
    {
        this.productPrice = productPrice;
    }

    public ArrayList<AddCartCallbackProductBean> getSkuDtoList()
    {
        return skuDtoList;
    }

    public void setSkuDtoList(ArrayList<AddCartCallbackProductBean> skuDtoList)
    {
        this.skuDtoList = skuDtoList;
    }

    /**
     * Unset fields stay null, and the getters hand back the stored array or map itself rather than
     * a copy.
     */
    private String[] errorSkuId;
    /**
     * LinkedHashMap keeps keys in insertion order, so iterating it returns the delivery ways in
     * the order they were put in.
     */
    private LinkedHashMap<String, Boolean> deliveryWayDto;

    public String[] getErrorSkuId()
    {
        return errorSkuId;
    }

    public void setErrorSkuId(String[] errorSkuId)
    {
        this.errorSkuId = errorSkuId;
    }

    public LinkedHashMap<String, Boolean> getDeliveryWayDto()
    {
        return deliveryWayDto;
    }

    public void setDeliveryWayDto(LinkedHashMap<String, Boolean> deliveryWayDto)
    {
        this.deliveryWayDto = deliveryWayDto;
    }
}
