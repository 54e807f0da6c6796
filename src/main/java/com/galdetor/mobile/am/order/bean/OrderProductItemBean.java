/*
 * One product line of an order. It holds the name, quantity, picture, price text, unit, parameter
 * text and city. It can be filled by parsing or built field by field through its setters. Being
 * Serializable, it can travel inside an OrderListItemBean placed in a Bundle. toString prints
 * every field for logging.
 */
package com.galdetor.mobile.am.order.bean;

import java.io.Serializable;

/**
 * One product line of an order. It travels inside OrderListItemBean in a Bundle, hence
 * Serializable.
 */
public class OrderProductItemBean implements Serializable {

    private String threeType;
    private String productCode;
    private String productName;
    /**
     * The quantity is a plain int; nothing here checks that it is positive.
     */
    private int buyQty;
    private String productPic;
    /**
     * The price is kept as text while goodsPayment is a double. Code that does arithmetic with
     * productPrice has to parse it first, and a value that is not a number fails at that point,
     * not here.
     */
    private String productPrice;
    private double goodsPayment;
    private String unit;
    private String parameter;
    /**
     * Like productPrice, this is text. It is stored and returned unchanged, with no check on its
     * format.
     */
    private String parameterPrice;
    private String cityCode;

    public String getThreeType() {
        return threeType;
    }

    public void setThreeType(String threeType) {
        this.threeType = threeType;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getBuyQty() {
        return buyQty;
    }

    public void setBuyQty(int buyQty) {
        this.buyQty = buyQty;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getProductPrice() {
        return productPrice;
    }

    /**
     * goodsPayment can be set here, but the class itself reads it only in toString.
     */
    public void setGoodsPayment(double goodsPayment) {
        this.goodsPayment = goodsPayment;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getParameterPrice() {
        return parameterPrice;
    }

    public void setParameterPrice(String parameterPrice) {
        this.parameterPrice = parameterPrice;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    public String toString() {
        return "OrderProductItemBean{" +
                "threeType='" + threeType + '\'' +
                ", productCode='" + productCode + '\'' +
                ", productName='" + productName + '\'' +
                ", buyQty=" + buyQty +
                ", productPic='" + productPic + '\'' +
                ", productPrice='" + productPrice + '\'' +
                ", goodsPayment=" + goodsPayment +
                ", unit='" + unit + '\'' +
                ", parameter='" + parameter + '\'' +
                ", parameterPrice='" + parameterPrice + '\'' +
                ", cityCode='" + cityCode + '\'' +
                '}';
    }
}
