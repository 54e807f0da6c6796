/*
 * Wraps one ThreeCategoryDtoDtoListBean, the data of a grid item, in an event object. The bean is
 * fixed at construction and is null if null is passed.
 */
package com.galdetor.mobile.am.productsort.event;

import com.galdetor.mobile.am.productsort.bean.ThreeCategoryDtoDtoListBean;

/**
 * GridView 项的事件，携带三级分类数据
 */
public class ProductSortSecondRlvGvEvent {
    private ThreeCategoryDtoDtoListBean bean;
    public ProductSortSecondRlvGvEvent(ThreeCategoryDtoDtoListBean bean) {
        this.bean = bean;
    }

    public ThreeCategoryDtoDtoListBean getBean() {
        return bean;
    }

    @Override
    public String toString() {
        return "ProductSortSecondRlvGvEvent{" +
                "bean=" + bean +
                '}';
    }
}
