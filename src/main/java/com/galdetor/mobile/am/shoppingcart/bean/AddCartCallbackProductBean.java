package com.galdetor.mobile.am.shoppingcart.bean;

import java.io.Serializable;

/**
 * One SKU line of the FR002 answer. totalPrice is the text of a number; parameter is
 * "name|markup". It travels inside AddCartCallbackBean in a Bundle, hence Serializable.
 */
public class AddCartCallbackProductBean implements Serializable {

    private String skuName;
    private String productCode;
    private String pPrice;
    private String unit;
    private int qty;
    private String totalPrice;
    private String parameter;

    public String getSkuName() {
        return skuName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getpPrice() {
        return pPrice;
    }

    public String getUnit() {
        return unit;
    }

    public int getQty() {
        return qty;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getParameter() {
        return parameter;
    }

    @Override
    public String toString() {
        return "AddCartCallbackProductBean{" +
                "skuName='" + skuName + '\'' +
                ", productCode='" + productCode + '\'' +
                ", pPrice='" + pPrice + '\'' +
                ", unit='" + unit + '\'' +
                ", qty=" + qty +
                ", totalPrice='" + totalPrice + '\'' +
                ", parameter='" + parameter + '\'' +
                '}';
    }
}
