package com.galdetor.mobile.am.shoppingcart.bean;

/**
 * A product line of the older mini-cart adapter: name, chosen options, price range and count.
 */
public class CategoryProductSuperBean {

    private String tempParameter;
    private String productName;
    private String minPrice;
    private String maxPrice;
    private int count;

    public String getTempParameter() {
        return tempParameter;
    }

    public String getProductName() {
        return productName;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
