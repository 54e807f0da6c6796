package com.galdetor.mobile.am.homepage.bean;

/**
 * One first-level category icon of the home grid; categoryId is the hsid the sort page opens.
 */
public class HomeCategoryBean {

    private String imgPath;
    private String categoryName;
    private String categoryId;

    public String getImgPath() {
        return imgPath;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
