/*
 * Holds one city's home page content: its city code, a list of class sections and a list of
 * advertising product entries. Each class section, a HomepagelvItemBean, holds its own list of
 * product entries.
 */
package com.galdetor.mobile.am.homepage.bean;

import java.util.ArrayList;

public class HomepageItemBean {

    private String cityCode;

    private ArrayList<HomepagelvItemBean> homeClassDto;

    private ArrayList<HomepagelvItemProductBean> homeAdvActivityDtoList;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public ArrayList<HomepagelvItemBean> getHomeClassDto() {
        return homeClassDto;
    }

    public void setHomeClassDto(ArrayList<HomepagelvItemBean> homeClassDto) {
        this.homeClassDto = homeClassDto;
    }

    public ArrayList<HomepagelvItemProductBean> getHomeAdvActivityDtoList() {
        return homeAdvActivityDtoList;
    }

    public void setHomeAdvActivityDtoList(ArrayList<HomepagelvItemProductBean> homeAdvActivityDtoList) {
        this.homeAdvActivityDtoList = homeAdvActivityDtoList;
    }

    @Override
    public String toString() {
        // Nested lists print through their elements' toString, so each class section prints its
        // own type label and product list.
        return "HomepageItemBean{" +
                "cityCode='" + cityCode + '\'' +
                ", homeClassDto=" + homeClassDto +
                ", homeAdvActivityDtoList=" + homeAdvActivityDtoList +
                '}';
    }
}
