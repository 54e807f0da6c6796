/*
 * Holds the category result that ProductSortRequest parses from a reply: a first-level category
 * list, a second-level category list, and a map from String keys to lists of CategoryProductBean.
 * Each field stays null until its setter runs. Each getter returns the stored object itself, so
 * changes made through it show up in this bean.
 */
package com.galdetor.mobile.am.productsort.bean;

import com.galdetor.mobile.am.productlist.bean.FirstCategoryBean;
import com.galdetor.mobile.am.productlist.bean.SecondCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryBean {
    /**
     * Each key maps to one whole product list. As a HashMap, it keeps no key order.
     */
    private HashMap<String,ArrayList<CategoryProductBean>> hsitoryProductMap;
    private ArrayList<FirstCategoryBean> firstCategoryDto;
    private ArrayList<SecondCategoryBean> secondCategoryDto;

    public HashMap<String, ArrayList<CategoryProductBean>> getHsitoryProductMap() {
        return hsitoryProductMap;
    }

    public void setHsitoryProductMap(HashMap<String, ArrayList<CategoryProductBean>> hsitoryProductMap) {
        this.hsitoryProductMap = hsitoryProductMap;
    }

    public ArrayList<FirstCategoryBean> getFirstCategoryDto() {
        return firstCategoryDto;
    }

    public void setFirstCategoryDto(ArrayList<FirstCategoryBean> firstCategoryDto) {
        this.firstCategoryDto = firstCategoryDto;
    }

    public ArrayList<SecondCategoryBean> getSecondCategoryDto() {
        return secondCategoryDto;
    }

    public void setSecondCategoryDto(ArrayList<SecondCategoryBean> secondCategoryDto) {
        this.secondCategoryDto = secondCategoryDto;
    }
}
