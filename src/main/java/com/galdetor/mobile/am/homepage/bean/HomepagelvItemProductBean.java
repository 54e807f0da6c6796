package com.galdetor.mobile.am.homepage.bean;

/**
 * A home list product; only its image path is ever set.
 */
public class HomepagelvItemProductBean {

    private String imgPath;

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
