/*
 * Carries a product to be added to the cart along with an image view and a flag on whether to
 * animate. The one-argument constructor leaves imageView null and needAnimate false, so a handler
 * reading them must allow for that.
 */
package com.galdetor.mobile.am.shoppingcart.event;

import android.widget.ImageView;

import com.galdetor.mobile.am.shoppingcart.bean.CategoryProductSuperBean;

/**
 * 产品超市 添加购物车
 */

public class ShoppingcartAddSuperEvent {

    private CategoryProductSuperBean listBean;
    private ImageView imageView;
    private boolean needAnimate;

    public ShoppingcartAddSuperEvent(CategoryProductSuperBean listBean, ImageView imageView, boolean needAnimate) {
        this.listBean = listBean;
        this.imageView = imageView;
        this.needAnimate = needAnimate;
    }

    public ShoppingcartAddSuperEvent(CategoryProductSuperBean listBean) {
        this.listBean = listBean;
    }

    public CategoryProductSuperBean getListBean() {
        return listBean;
    }

    public boolean isNeedAnimate() {
        return needAnimate;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * needAnimate is not printed, and imageView prints through the view's own toString.
     */
    @Override
    public String toString() {
        return "ShoppingcartAddSuperEvent{" +
                "listBean=" + listBean +
                ", imageView=" + imageView +
                '}';
    }
}
