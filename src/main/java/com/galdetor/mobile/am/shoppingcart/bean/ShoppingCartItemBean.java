/*
 * Groups cart lines under one category string, holding the lines as a list of
 * ShoppingCartItemChildBean; it only stores and returns them.
 */
package com.galdetor.mobile.am.shoppingcart.bean;

import java.util.ArrayList;

public class ShoppingCartItemBean {

    /**
     * The list is kept by reference and stays null until set, so a group read before
     * setShoppingCartDtoList has no list.
     */
    private ArrayList<ShoppingCartItemChildBean> shoppingCartDtoList;
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public ArrayList<ShoppingCartItemChildBean> getShoppingCartDtoList() {
        return shoppingCartDtoList;
    }

    public void setShoppingCartDtoList(ArrayList<ShoppingCartItemChildBean> shoppingCartDtoList) {
        this.shoppingCartDtoList = shoppingCartDtoList;
    }

    @Override
    public String toString() {
        return "ShoppingCartItemBean{" +
                "shoppingCartDtoList=" + shoppingCartDtoList +
                ", category='" + category + '\'' +
                '}';
    }


}
