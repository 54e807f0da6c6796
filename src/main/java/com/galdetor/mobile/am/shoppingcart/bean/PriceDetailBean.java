package com.galdetor.mobile.am.shoppingcart.bean;

/**
 * One line of a price breakdown: a label and its formatted amount.
 */
public class PriceDetailBean {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
