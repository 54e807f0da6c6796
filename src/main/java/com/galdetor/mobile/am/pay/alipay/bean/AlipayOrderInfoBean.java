package com.galdetor.mobile.am.pay.alipay.bean;

/**
 * Answer of AlipayGetOrderInfoRequest (OR005): orderInfo is the signed order string the server made,
 * handed as it is to the Alipay cashier (PayTask.pay).
 */
public class AlipayOrderInfoBean {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public String toString() {
        return "AlipayOrderInfoBean{" +
                "orderInfo='" + orderInfo + '\'' +
                '}';
    }
}
