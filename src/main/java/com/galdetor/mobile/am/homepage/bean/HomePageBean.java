/*
 * Holds the two lists the home page header needs: banner entries and first-level category icons.
 * The accessors named BanneDtoList read and write the field banneList, whose name differs from
 * theirs.
 */
package com.galdetor.mobile.am.homepage.bean;

import java.util.ArrayList;

public class HomePageBean {
    /**
     * 轮播图
     */
    ArrayList<BannerBean> banneList;
    /**
     * 主页一级分类图标
     */
    ArrayList<HomeCategoryBean> categoryHomeDto;

    public ArrayList<HomeCategoryBean> getCategoryHomeDto() {
        return categoryHomeDto;
    }

    public void setCategoryHomeDto(ArrayList<HomeCategoryBean> categoryHomeDto) {
        this.categoryHomeDto = categoryHomeDto;
    }

    public ArrayList<BannerBean> getBanneDtoList() {
        return banneList;
    }

    public void setBanneDtoList(ArrayList<BannerBean> banneDtoList) {
        this.banneList = banneDtoList;
    }

}
