/*
 * One order from the order list together with its product lines. It carries the pay countdown as
 * sec plus the moment this object was built. Setters let app code adjust the status, prices and
 * products after parsing. Being Serializable, the bean and its product list can be put into a
 * Bundle and restored from it.
 */
package com.galdetor.mobile.am.order.bean;

import com.galdetor.mobile.am.core.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One order of the order list (OR003) with its products. sec is the seconds left to pay, counted
 * from countDownTimeStampStart, the moment this object was built (Gson builds it through the
 * no-argument constructor). It travels in a Bundle, hence Serializable.
 */
public class OrderListItemBean implements Serializable {

    private String orderCode;
    private String orderStatus;
    private String payStatus;
    private double paving;
    private double actualPayPrice;
    private double totalPrice;
    private double freight;
    /**
     * Declared as ArrayList, which is Serializable, so the product list and its Serializable
     * elements go into the Bundle along with the order. A null list stays null.
     */
    private ArrayList<OrderProductItemBean> orderExpandDtoList;
    private String isFlag;
    private String orderType;
    /**
     * Worked example: if sec is 900 and 120 seconds have passed since countDownTimeStampStart, the
     * caller shows 780 seconds left. setSec lets a caller store a new remaining value.
     */
    private int sec;
    private long countDownTimeStampStart;
    private String[] images;

    /**
     * Keep this no-argument constructor, because it is the only place that stamps the start time.
     * Restoring from a Bundle uses Java serialization, which does not run this constructor for a
     * Serializable class. The restored copy therefore keeps the original stamp and sec, and its
     * countdown is still measured from the first build.
     */
    public OrderListItemBean() {
        countDownTimeStampStart = TimeUtils.getCurrentTimeInLong();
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

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public double getPaving() {
        return paving;
    }

    public void setPaving(double paving) {
        this.paving = paving;
    }

    public double getActualPayPrice() {
        return actualPayPrice;
    }

    public void setActualPayPrice(double actualPayPrice) {
        this.actualPayPrice = actualPayPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public ArrayList<OrderProductItemBean> getOrderExpandDtoList() {
        return orderExpandDtoList;
    }

    public void setOrderExpandDtoList(ArrayList<OrderProductItemBean> orderExpandDtoList) {
        this.orderExpandDtoList = orderExpandDtoList;
    }

    public String getIsFlag() {
        return isFlag;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public long getCountDownTimeStampStart() {
        return countDownTimeStampStart;
    }

    public String[] getImages() {
        return images;
    }

    @Override
    public String toString() {
        return "OrderListItemBean{" +
                "orderCode='" + orderCode + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", paving=" + paving +
                ", actualPayPrice=" + actualPayPrice +
                ", totalPrice=" + totalPrice +
                ", freight=" + freight +
                ", orderExpandDtoList=" + orderExpandDtoList +
                ", isFlag='" + isFlag + '\'' +
                ", orderType='" + orderType + '\'' +
                ", sec=" + sec +
                ", countDownTimeStampStart=" + countDownTimeStampStart +
                ", images=" + Arrays.toString(images) +
                '}';
    }
}
