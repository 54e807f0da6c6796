/*
 * Holds one line of an add-to-cart request. buyQty and price are numbers here, so a line total is
 * buyQty times price, for example 3 × 12.5 = 37.5. productPic and threeType can be set but have no
 * getters; outside this class they show up only in toString.
 */
package com.galdetor.mobile.am.shoppingcart.bean;

/**
 * One product of an add-to-cart request: quantity, unit price and chosen options.
 */
public class RequestAddShoppingCartBeanItem {

    private int buyQty;
    private double price;
    private String parameter;
    private String productCode;
    private String productName;
    private String productPic;
    private String threeType;

    public int getBuyQty() {
        return buyQty;
    }

    public void setBuyQty(int buyQty) {
        this.buyQty = buyQty;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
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

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public void setThreeType(String threeType) {
        this.threeType = threeType;
    }

    /**
     * Prints every field, including the write-only productPic and threeType, so it is the one
     * place those two can be checked in logs.
     */
    @Override
    public String toString() {
        return "RequestAddShoppingCartBeanItem{" +
                "buyQty=" + buyQty +
                ", price=" + price +
                ", parameter='" + parameter + '\'' +
                ", productCode='" + productCode + '\'' +
                ", productName='" + productName + '\'' +
                ", productPic='" + productPic + '\'' +
                ", threeType='" + threeType + '\'' +
                '}';
    }
}
