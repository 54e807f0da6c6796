/*
 * Carries one third-level category as three plain strings: type, name and image address. It
 * implements Serializable, but the SecondCategoryDtoDtoListBean that lists it does not, so only
 * this single entry can be serialized this way. ProductSortSecondRlvGvEvent wraps one instance of
 * it.
 */
package com.galdetor.mobile.am.productsort.bean;

import java.io.Serializable;

public class ThreeCategoryDtoDtoListBean implements Serializable {
    private String threeType;
    private String threeName;
    private String imgUrl;

    public String getThreeType() {
        return threeType;
    }

    public void setThreeType(String threeType) {
        this.threeType = threeType;
    }

    public String getThreeName() {
        return threeName;
    }

    public void setThreeName(String threeName) {
        this.threeName = threeName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public String toString() {
        return "ThreeCategoryDtoDtoListBean{" +
                "threeType='" + threeType + '\'' +
                ", threeName='" + threeName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
