package com.galdetor.mobile.am.personcenter.bean;

/**
 * 分享的js bean
 */
public class ShareBean {
}
