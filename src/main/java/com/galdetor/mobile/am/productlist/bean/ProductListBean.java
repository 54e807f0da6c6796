/*
 * Serializable record for one product in the list, combining the catalogue data (prices, brand,
 * codes, image, category, unit) with per-user shopping state (count, currentSelectNumber,
 * buyNumber). All values are set through setters and none are checked or derived here. The int
 * fields default to 0 and the String fields to null until they are set.
 */
package com.galdetor.mobile.am.productlist.bean;

import java.io.Serializable;

/**
 * 样品明细
 */

public class ProductListBean implements Serializable {

    /**
     * Prices are kept as strings, so any arithmetic needs parsing first, and an unset price stays
     * null rather than 0.
     */
    private String agentPrice;
    private String brandName;
    private String marketPrice;
    private String parameter;
    private String productCode;
    private String productName;
    private String imageUrl;
    /**
     * Stays 0 when the source leaves it unset, so 0 cannot tell "none sold" from "not provided".
     */
    private int sellQty;
    private String threeType;
    private String unit;
    private String productPic;

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    private String firstCategory;

    public String getFirstCategory() {
        return firstCategory;
    }

    public void setFirstCategory(String firstCategory) {
        this.firstCategory = firstCategory;
    }

    /**
     * 购物车数量
     */
    private int count;
    /**
     * 二级分类
     */
    private String productCategory;
    /**
     * sku编码
     */
    private String skuCode;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }


    /**
     * The two int counters below are kept separately: currentSelectNumber is the amount picked
     * right now, while buyNumber is the running total already added for this product.
     */
    private String hsid;
    //当前选择数量
    private int currentSelectNumber;
    //当前产品下加入购物车累计数量
    private int buyNumber;

    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
    }

    public int getCurrentSelectNumber() {
        return currentSelectNumber;
    }

    public void setCurrentSelectNumber(int currentSelectNumber) {
        this.currentSelectNumber = currentSelectNumber;
    }

    public int getBuyNumber() {
        return buyNumber;
    }

    public void setBuyNumber(int buyNumber) {
        this.buyNumber = buyNumber;
    }

    public String getAgentPrice() {
        return agentPrice;
    }

    public void setAgentPrice(String agentPrice) {
        this.agentPrice = agentPrice;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getProductCode() {
        return productCode;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSellQty() {
        return sellQty;
    }

    public void setSellQty(int sellQty) {
        this.sellQty = sellQty;
    }

    public String getThreeType() {
        return threeType;
    }

    public void setThreeType(String threeType) {
        this.threeType = threeType;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        // Only the first block of fields is printed, so firstCategory, productPic, count,
        // productCategory, skuCode, hsid, currentSelectNumber and buyNumber never appear. The
        // prices and parameter are printed without quotes, so agentPrice "12.5" shows as
        // agentPrice=12.5, and null shows as agentPrice=null.
        return "ProductListBean{" +
                "agentPrice=" + agentPrice +
                ", brandName='" + brandName + '\'' +
                ", marketPrice=" + marketPrice +
                ", parameter=" + parameter +
                ", productCode='" + productCode + '\'' +
                ", productName='" + productName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", sellQty=" + sellQty +
                ", threeType='" + threeType + '\'' +
                ", unit='" + unit + '\'' +
                '}';
    }
}
