package com.galdetor.mobile.am.shoppingcart.bean;

import java.io.Serializable;

/**
 * The freight of one delivery area (S0003). Lists of it travel in a Bundle, hence Serializable.
 */
public class CartItemDeliveryBean implements Serializable {

    private String area;
    private int freight;

    public String getArea() {
        return area;
    }

    public int getFreight() {
        return freight;
    }

    @Override
    public String toString() {
        return "CartItemDeliveryBean{" +
                "area='" + area + '\'' +
                ", freight=" + freight +
                '}';
    }
}
