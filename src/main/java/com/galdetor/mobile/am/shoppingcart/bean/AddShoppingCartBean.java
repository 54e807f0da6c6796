/*
 * Pairs one product with a list of suggested products, both as AddShoppingCartChildBean, behind
 * plain getters and setters.
 */
package com.galdetor.mobile.am.shoppingcart.bean;

import java.util.ArrayList;

public class AddShoppingCartBean{

    private AddShoppingCartChildBean saleToProduct;
    /**
     * Stored by reference; an unset list stays null, and toString prints null for it rather than
     * failing.
     */
    private ArrayList<AddShoppingCartChildBean> suggestSaleToProduct;

    public AddShoppingCartChildBean getSaleToProduct() {
        return saleToProduct;
    }

    public void setSaleToProduct(AddShoppingCartChildBean saleToProduct) {
        this.saleToProduct = saleToProduct;
    }

    public ArrayList<AddShoppingCartChildBean> getSuggestSaleToProduct() {
        return suggestSaleToProduct;
    }

    public void setSuggestSaleToProduct(ArrayList<AddShoppingCartChildBean> suggestSaleToProduct) {
        this.suggestSaleToProduct = suggestSaleToProduct;
    }

    /**
     * String concatenation calls each child's toString, so the output nests the child fields.
     */
    @Override
    public String toString() {
        return "AddShoppingCartBean{" +
                "saleToProduct=" + saleToProduct +
                ", suggestSaleToProduct=" + suggestSaleToProduct +
                '}';
    }


}
