package com.galdetor.mobile.am.application;

/**
 * The data part of a photo upload answer: its message and its data text.
 */
public class UploadBean {

    private String returnMsg;
    private String data;

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getData() {
        return data;
    }
}
