/*
 * A read-only holder for one first-level category: it has no setters or constructor arguments, so
 * its three fields are only ever filled from outside, and toString prints them for logs.
 */
package com.galdetor.mobile.am.productsort.bean;

/**
 * One first-level category of the FirstCategoryRequest list.
 */
public class FirstCategoryDtoListBean {

    private String firstName;
    private String firstType;
    private String firstCode;

    public String getFirstName() {
        return firstName;
    }

    public String getFirstType() {
        return firstType;
    }

    public String getFirstCode() {
        return firstCode;
    }

    @Override
    public String toString() {
        return "FirstCategoryDtoListBean{" +
                "firstName='" + firstName + '\'' +
                ", firstType='" + firstType + '\'' +
                ", firstCode='" + firstCode + '\'' +
                '}';
    }
}
