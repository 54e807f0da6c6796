/*
 * Serializable holder for a list of upload zone entries, with no checks on the list.
 */
package com.galdetor.mobile.am.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadImagesBean implements Serializable {
    private ArrayList<UploadZoneBean> zoneDtoList;

    public ArrayList<UploadZoneBean> getZoneDtoList() {
        return zoneDtoList;
    }

    public void setZoneDtoList(ArrayList<UploadZoneBean> zoneDtoList) {
        this.zoneDtoList = zoneDtoList;
    }
}
