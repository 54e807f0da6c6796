package com.galdetor.mobile.am.shoppingcart.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShoppingcartCommitListBean implements Serializable{



    /**
     * Package-private, so classes in this package can reach the list without the setter.
     */
    ArrayList<ShoppingcartCommitBean> freightList;

    public ArrayList<ShoppingcartCommitBean> getFreightList() {
        return freightList;
    }

    public void setFreightList(ArrayList<ShoppingcartCommitBean> freightList) {
        this.freightList = freightList;
    }

    /**
     * Drops the lines of a SKU the server no longer sells, so they are not priced or ordered.
     */
    public void removeSku(String skuId) {
        for (int i = freightList.size() - 1; i >= 0; i--) {
            if (skuId.equals(freightList.get(i).getSkuId())) {
                freightList.remove(i);
            }
        }
    }

    @Override
    public String toString() {
        return "ShoppingcartCommitListBean{" +
                "freightList=" + freightList +
                '}';
    }
}
