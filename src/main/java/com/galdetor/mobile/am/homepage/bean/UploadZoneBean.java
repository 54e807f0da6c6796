package com.galdetor.mobile.am.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One delivery zone of the OR022 answer with its plates. It travels inside UploadImagesBean in a
 * Bundle, hence Serializable.
 */
public class UploadZoneBean implements Serializable {

    private String area;
    private String areaID;
    private String hsid;
    private ArrayList<AreaPlateBean> plateDtoList;

    public String getArea() {
        return area;
    }

    public String getAreaID() {
        return areaID;
    }

    public String getHsid() {
        return hsid;
    }

    public ArrayList<AreaPlateBean> getPlateDtoList() {
        return plateDtoList;
    }
}
