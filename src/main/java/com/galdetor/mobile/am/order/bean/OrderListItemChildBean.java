/*
 * Summary of one order as shown in a list: code, status, total price, a list of product items, a
 * separate sec value set from outside, and a start timestamp taken from the clock when the
 * instance is constructed. Plain getters and setters expose the values with no checks.
 */
package com.galdetor.mobile.am.order.bean;

import com.galdetor.mobile.am.core.utils.TimeUtils;

import java.util.ArrayList;

public class OrderListItemChildBean {

    private String orderCode;

    private String orderStatus;

    private double totalPrice;

    /**
     * Has a getter but no setter, so it keeps the value the constructor wrote.
     */
    private long countDownTimeStampStart ;

    /**
     * Set only through its setter; nothing in this class relates it to the start timestamp.
     */
    private double sec;

    public long getCountDownTimeStampStart() {
        return countDownTimeStampStart;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getSec() {
        return sec;
    }

    public void setSec(double sec) {
        this.sec = sec;
    }

    public ArrayList<OrderProductItemBean> getOrderExpandDtoList() {
        return orderExpandDtoList;
    }

    public void setOrderExpandDtoList(ArrayList<OrderProductItemBean> orderExpandDtoList) {
        this.orderExpandDtoList = orderExpandDtoList;
    }

    /**
     * Declared after its accessors, which is legal because a field is in scope throughout its
     * class; it is null until set.
     */
    private ArrayList<OrderProductItemBean> orderExpandDtoList;

    /**
     * Reads the current time through TimeUtils once, so each instance keeps the moment it was
     * built; later setter calls do not reset it.
     */
    public OrderListItemChildBean(){
        countDownTimeStampStart = TimeUtils.getCurrentTimeInLong();
    }

    @Override
    public String toString() {
        // The start timestamp is not part of this text, so two beans that print alike may still
        // differ in it.
        return "OrderListItemChildBean{" +
                "orderCode='" + orderCode + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", totalPrice=" + totalPrice +
                ", sec=" + sec +
                ", orderExpandDtoList=" + orderExpandDtoList +
                '}';
    }
}
