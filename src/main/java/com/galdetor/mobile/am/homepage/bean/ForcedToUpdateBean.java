package com.galdetor.mobile.am.homepage.bean;

import java.io.Serializable;

/**
 * Answer of the version check (V0001/V0002). versionCode is the text of an int; isAlert and
 * isupdate are "1" for yes. It travels in a Bundle, hence Serializable.
 */
public class ForcedToUpdateBean implements Serializable {

    private String title;
    private String msg;
    private String isupdate;
    private String url;
    private String versionCode;
    private String isAlert;
    private String versionName;

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getIsupdate() {
        return isupdate;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getIsAlert() {
        return isAlert;
    }

    public String getVersionName() {
        return versionName;
    }
}
