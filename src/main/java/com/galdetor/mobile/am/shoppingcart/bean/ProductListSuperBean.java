package com.galdetor.mobile.am.shoppingcart.bean;

import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Answer of the product search: the products found and the brand names among them.
 */
public class ProductListSuperBean {

    private ArrayList<CategoryProductBean> searchInfos;
    private String[] brands;

    public ArrayList<CategoryProductBean> getSearchInfos() {
        return searchInfos;
    }

    public String[] getBrands() {
        return brands;
    }

    @Override
    public String toString() {
        return "ProductListSuperBean{" +
                "searchInfos=" + searchInfos +
                ", brands=" + Arrays.toString(brands) +
                '}';
    }
}
