/*
 * A plain data holder for one product line, with a getter and setter pair for most fields and a
 * toString for logs. The only setter with logic is setTempParameter, which turns the stored text
 * "null" back into a real null so that code reading the chosen options sees one form for "nothing
 * chosen". brandName, popularName, specialNote, minPrice and maxPrice have getters but no setters,
 * so a bean built by hand through its setters leaves those five null.
 */
package com.galdetor.mobile.am.productsort.bean;

import java.io.Serializable;

/**
 * One product or SKU as lists, the local cart and the attribute dialog handle it. middlePrice may
 * be a range "a~b"; parameter holds the attribute options and tempParameter the chosen ones; count
 * is the quantity in the local cart. It travels in a Bundle, hence Serializable.
 */
public class CategoryProductBean implements Serializable {

    private String skuId;
    private String skuCode;
    private String productName;
    private String productCode;
    /**
     * Kept as text because it may be a single price or a range such as "12.5~18"; anything that
     * needs a number must split on "~" first.
     */
    private String middlePrice;
    private String imageUrl;
    /**
     * parameter holds the options a product offers, while tempParameter holds the ones picked; the
     * two are set apart and neither is checked against the other.
     */
    private String parameter;
    private String tempParameter;
    private String unit;
    private String hsid;
    private String deliveryCycle;
    private String sellQty;
    private String productJson;
    /**
     * Quantity in the local cart; a new bean starts at 0 because int fields default to 0.
     */
    private int count;
    private String brandName;
    private String popularName;
    private String specialNote;
    private String minPrice;
    private String maxPrice;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getMiddlePrice() {
        return middlePrice;
    }

    public void setMiddlePrice(String middlePrice) {
        this.middlePrice = middlePrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getTempParameter() {
        return tempParameter;
    }

    /**
     * Only the exact, lower-case text "null" is mapped: "NULL", "" or " null" are stored as given,
     * and a real null passes through unchanged.
     */
    public void setTempParameter(String tempParameter) {
        // the local cart keeps "no options chosen" as the text "null": read back, it is null again
        this.tempParameter = "null".equals(tempParameter) ? null : tempParameter;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
    }

    public String getDeliveryCycle() {
        return deliveryCycle;
    }

    public void setDeliveryCycle(String deliveryCycle) {
        this.deliveryCycle = deliveryCycle;
    }

    public String getSellQty() {
        return sellQty;
    }

    public void setSellQty(String sellQty) {
        this.sellQty = sellQty;
    }

    public String getProductJson() {
        return productJson;
    }

    public void setProductJson(String productJson) {
        this.productJson = productJson;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getPopularName() {
        return popularName;
    }

    public String getSpecialNote() {
        return specialNote;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    /**
     * Null fields print inside quotes, as 'null', so this text cannot tell a null field from one
     * holding the word "null"; tempParameter never holds that word because of its setter.
     */
    @Override
    public String toString() {
        return "CategoryProductBean{" +
                "skuId='" + skuId + '\'' +
                ", skuCode='" + skuCode + '\'' +
                ", productName='" + productName + '\'' +
                ", productCode='" + productCode + '\'' +
                ", middlePrice='" + middlePrice + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", parameter='" + parameter + '\'' +
                ", tempParameter='" + tempParameter + '\'' +
                ", unit='" + unit + '\'' +
                ", hsid='" + hsid + '\'' +
                ", deliveryCycle='" + deliveryCycle + '\'' +
                ", sellQty='" + sellQty + '\'' +
                ", productJson='" + productJson + '\'' +
                ", count=" + count +
                ", brandName='" + brandName + '\'' +
                ", popularName='" + popularName + '\'' +
                ", specialNote='" + specialNote + '\'' +
                ", minPrice='" + minPrice + '\'' +
                ", maxPrice='" + maxPrice + '\'' +
                '}';
    }
}
