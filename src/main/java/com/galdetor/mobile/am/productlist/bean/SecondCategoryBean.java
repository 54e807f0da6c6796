/*
 * Second-level category holding its hsid, its name and the list of CategoryProductBean entries
 * under it; unlike FirstCategoryBean it is not Serializable.
 */
package com.galdetor.mobile.am.productlist.bean;

import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;

import java.util.ArrayList;

/**
 * 二级分类
 */
public class SecondCategoryBean {

    private String hsid;
    private String categoryName;

    /**
     * Null until set; the getter returns this same list object, so a caller that changes the list
     * also changes this bean.
     */
    private ArrayList<CategoryProductBean> categoryProductDto;

    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
    }

    public ArrayList<CategoryProductBean> getCategoryProductDto() {
        return categoryProductDto;
    }

    public void setCategoryProductDto(ArrayList<CategoryProductBean> categoryProductDto) {
        this.categoryProductDto = categoryProductDto;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
