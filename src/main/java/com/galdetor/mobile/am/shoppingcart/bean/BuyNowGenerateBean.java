/*
 * Holds one SKU; only skuName has a setter, so the other fields keep whatever the bean was filled
 * with. price stays text, while stockQty is an int that reads 0 when never filled.
 */
package com.galdetor.mobile.am.shoppingcart.bean;

/**
 * One SKU of a product (G0003): name, price, picture and stock.
 */
public class BuyNowGenerateBean {

    private String skuName;
    private String price;
    private String skuId;
    private String skuCode;
    private String skuImage;
    private int stockQty;

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getPrice() {
        return price;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public String getSkuImage() {
        return skuImage;
    }

    public int getStockQty() {
        return stockQty;
    }
}
