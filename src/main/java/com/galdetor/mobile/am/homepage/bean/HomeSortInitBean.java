/*
 * Serializable holder for a first-level category's name, ID and sort value.
 */
package com.galdetor.mobile.am.homepage.bean;

import java.io.Serializable;

public class HomeSortInitBean implements Serializable {

    /**
     * 一级分类名称
     */
    private String categoryName;
    /**
     * 分类ID
     */
    private String hsid;

    /**
     * An int, so it reads 0 when never set.
     */
    private int sort;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getHsid() {
        return hsid;
    }

    public void setHsid(String hsid) {
        this.hsid = hsid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
