/*
 * Event object that carries one product, a number and the image view tied to it. All three values
 * are fixed in the constructor and have no setters, so a receiver reads exactly what the sender
 * passed.
 */
package com.galdetor.mobile.am.productlist.event;

import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.productlist.bean.ProductListBean;

public class ProductListAddShoppingCartEvent {
    private ProductListBean listBean;
    private int number;
    private NetworkImageView imageView;

    public ProductListAddShoppingCartEvent(ProductListBean listBean, int number,NetworkImageView imageView) {
        this.listBean = listBean;
        this.number = number;
        this.imageView = imageView;
    }

    public ProductListBean getListBean() {
        return listBean;
    }

    public int getNumber() {
        return number;
    }

    public NetworkImageView getImageView() {
        return imageView;
    }

    @Override
    public String toString() {
        // Includes the product's own toString, which lists only part of its fields.
        return "ProductListAddShoppingCartEvent{" +
                "listBean=" + listBean +
                ", number=" + number +
                ", imageView=" + imageView +
                '}';
    }
}
