/*
 * Describes one second-level category by its type and name, together with the third-level entries
 * under it. SecondCategoryRequest.parse returns a list of these. toString prints the nested list
 * through each ThreeCategoryDtoDtoListBean.toString.
 */
package com.galdetor.mobile.am.productsort.bean;

import java.util.ArrayList;

public class SecondCategoryDtoDtoListBean {
    private String secondType;
    private String secondName;
    /**
     * Stays null until set, and the setter keeps the given list itself rather than a copy.
     */
    private ArrayList<ThreeCategoryDtoDtoListBean> threeCategoryDtoList;

    public String getSecondType() {
        return secondType;
    }

    public void setSecondType(String secondType) {
        this.secondType = secondType;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public ArrayList<ThreeCategoryDtoDtoListBean> getThreeCategoryDtoList() {
        return threeCategoryDtoList;
    }

    public void setThreeCategoryDtoList(ArrayList<ThreeCategoryDtoDtoListBean> threeCategoryDtoList) {
        this.threeCategoryDtoList = threeCategoryDtoList;
    }

    @Override
    public String toString() {
        return "SecondCategoryDtoDtoListBean{" +
                "secondType='" + secondType + '\'' +
                ", secondName='" + secondName + '\'' +
                ", threeCategoryDtoList=" + threeCategoryDtoList +
                '}';
    }
}
