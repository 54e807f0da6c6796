/*
 * Holds the reply to the payment result query. GsonUtil.jsonToBean in WeixinPayResultRequest fills
 * it from JSON keys that match the field names.
 */
package com.galdetor.mobile.am.pay.weixin.bean;

public class WeixinResultBean {
    String sec;
    String orderStatus;
    String orderCode;
    String payStatus;

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getSec() {
        return sec;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    /**
     * Reports only orderCode, under the label appid, so log lines show none of the other three
     * fields.
     */
    @Override
    public String toString() {
        return "appid="+orderCode;
    }
}
