package com.galdetor.mobile.am.homepage.bean;

/**
 * One banner of the home carousel: the image to show and the link it opens.
 */
public class BannerBean {

    private String imgPath;
    private String url;

    public String getImgPath() {
        return imgPath;
    }

    public String getUrl() {
        return url;
    }
}
