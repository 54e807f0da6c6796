package com.galdetor.mobile.am.pay.weixin.bean;

/**
 * Answer of WeixinPayRequest (OR012). "package" is a Java keyword, so that JSON value is kept in
 * packageValue, set by hand through setPackage.
 */
public class WeixinReqsBean {

    private String packageValue;

    public void setPackage(String packageValue) {
        this.packageValue = packageValue;
    }

    @Override
    public String toString() {
        return "WeixinReqsBean{" +
                "packageValue='" + packageValue + '\'' +
                '}';
    }
}
