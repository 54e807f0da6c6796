/*
 * Holds an order code and an actual paid amount, both as strings. PayRequest's parse creates an
 * instance from the OR025 response JSON through GsonUtil.jsonToBean.
 */
package com.galdetor.mobile.am.pay.bean;

public class PayCallBackBean {
    private String orderCode;
    private String actualPayPrice;

    public String getActualPayPrice() {
        return actualPayPrice;
    }

    public void setActualPayPrice(String actualPayPrice) {
        this.actualPayPrice = actualPayPrice;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
