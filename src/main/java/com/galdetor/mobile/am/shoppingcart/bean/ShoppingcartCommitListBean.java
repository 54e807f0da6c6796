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

    @Override
    public String toString() {
        return "ShoppingcartCommitListBean{" +
                "freightList=" + freightList +
                '}';
    }
}
