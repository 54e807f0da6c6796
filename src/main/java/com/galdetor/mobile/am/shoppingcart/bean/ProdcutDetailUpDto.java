package com.galdetor.mobile.am.shoppingcart.bean;

/**
 * The upper part of a product detail (G0002): name, code, price, unit, sold quantity (the text of
 * an int) and picture URLs.
 */
public class ProdcutDetailUpDto {

    private String productName;
    private String productCode;
    private String middlePrice;
    private String unit;
    private String sellQty;
    private String[] images;

    public String getProductName() {
        return productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getMiddlePrice() {
        return middlePrice;
    }

    public String getUnit() {
        return unit;
    }

    public String getSellQty() {
        return sellQty;
    }

    public String[] getImages() {
        return images;
    }
}
