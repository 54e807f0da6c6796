package com.galdetor.mobile.am.search.bean;

/**
 * One search suggestion: the keyword shown and the category it belongs to.
 */
public class SearchBean {

    private String keyword;
    private String category;

    public String getKeyword() {
        return keyword;
    }

    public String getCategory() {
        return category;
    }
}
