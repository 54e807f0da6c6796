package com.galdetor.mobile.am.homepage.bean;

/**
 * Element type of the HomePageSuperRequest list. Nothing reads its content, so it declares no
 * fields.
 */
public class HomePageSuperItemBean {
}
