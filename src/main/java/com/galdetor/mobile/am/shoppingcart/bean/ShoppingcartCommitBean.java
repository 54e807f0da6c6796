/*
 * Holds one cart line to be sent to the server. Only skuId has a getter; parameter, skuCode and
 * qty are write-only here and are read back only by toString or by whatever serializes the object.
 */
package com.galdetor.mobile.am.shoppingcart.bean;

import java.io.Serializable;

/**
 * One local-cart line sent to FR002 as JSON (receiveFreightDto). It travels inside
 * ShoppingcartCommitListBean in a Bundle, hence Serializable.
 */
public class ShoppingcartCommitBean implements Serializable {

    private String skuId;
    private String parameter;
    private String skuCode;
    /**
     * Quantity of the line; an unset bean sends 0.
     */
    private int qty;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    @Override
    public String toString() {
        return "ShoppingcartCommitBean{" +
                "skuId='" + skuId + '\'' +
                ", parameter='" + parameter + '\'' +
                ", skuCode='" + skuCode + '\'' +
                ", qty=" + qty +
                '}';
    }
}
