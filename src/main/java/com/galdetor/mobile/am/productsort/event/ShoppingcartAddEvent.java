/*
 * Event carrying a CategoryProductBean to add to the shopping cart, optionally with an ImageView
 * and a flag that asks for animation.
 */
package com.galdetor.mobile.am.productsort.event;

import android.widget.ImageView;

import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;

public class ShoppingcartAddEvent {
    private CategoryProductBean listBean;
    private ImageView imageView;
    private boolean needAnimate;

    public ShoppingcartAddEvent(
            CategoryProductBean listBean, ImageView imageView, boolean needAnimate) {
        this.listBean = listBean;
        this.imageView = imageView;
        this.needAnimate = needAnimate;
    }

    /**
     * Leaves imageView null and needAnimate false. With the three-argument constructor,
     * needAnimate can be true while the view is still null.
     */
    public ShoppingcartAddEvent(
            CategoryProductBean listBean) {
        this.listBean = listBean;
    }

    public CategoryProductBean getListBean() {
        return listBean;
    }

    public boolean isNeedAnimate() {
        return needAnimate;
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public String toString() {
        return "ShoppingcartAddEvent{" +
                "listBean=" + listBean +
                ", imageView=" + imageView +
                '}';
    }
}
