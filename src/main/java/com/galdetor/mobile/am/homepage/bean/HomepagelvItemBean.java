/*
 * Holds one home page class section: its second-level type label and the product entries listed
 * under it. Several of these make up a HomepageItemBean.
 */
package com.galdetor.mobile.am.homepage.bean;

import java.util.ArrayList;

public class HomepagelvItemBean {

    private String secondType;

    private ArrayList<HomepagelvItemProductBean> homeClassActivityDtoList;

    public String getSecondType() {
        return secondType;
    }

    public void setSecondType(String secondType) {
        this.secondType = secondType;
    }

    public ArrayList<HomepagelvItemProductBean> getHomeClassActivityDtoList() {
        return homeClassActivityDtoList;
    }

    public void setHomeClassActivityDtoList(ArrayList<HomepagelvItemProductBean> homeClassActivityDtoList) {
        this.homeClassActivityDtoList = homeClassActivityDtoList;
    }

    @Override
    public String toString() {
        // The product list prints through the toString of its elements.
        return "HomepagelvItemBean{" +
                "secondType='" + secondType + '\'' +
                ", homeClassActivityDtoList=" + homeClassActivityDtoList +
                '}';
    }
}
