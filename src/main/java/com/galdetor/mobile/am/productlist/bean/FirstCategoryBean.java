/*
 * Serializable pair of a top-level category's hsid and its display name, with plain getters and
 * setters and no other logic.
 */
package com.galdetor.mobile.am.productlist.bean;

import java.io.Serializable;

/**
 * 一级分类
 */
public class FirstCategoryBean implements Serializable {

    private String hsid;
    private String categoryName;

    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
