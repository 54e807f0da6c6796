package com.galdetor.mobile.am.order.bean;

/**
 * Answer of the merge-pay request: the code of the merged order to pay.
 */
public class OrderMergeBean {

    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }
}
