/*
 * Mutable data holder for one order's full detail: its code, status, money amounts, creation
 * timestamp, payment data, receiver and delivery data, configuration strings and its list of
 * product items. Each field has a plain getter and setter that do no checks or conversion, so
 * nothing here keeps totals consistent with freight or items. Callers fill the bean field by field
 * and read it back for display, and toString builds a one-line text dump for logging.
 */
package com.galdetor.mobile.am.order.bean;

import java.util.ArrayList;

public class OrderDetailBean {
    private String                    orderCode;                 // 订单编号
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * editing the returned list changes this bean's contents. It stays null until set.
     */
    private ArrayList<OrderProductItemBean> orderProductDtoList;       // 订单商品清单
    private String                    orderStatus;               // 订单状态
    /**
     * freight, totalPrice and actualPayPrice are doubles that default to 0.0, so an unset amount
     * reads as zero rather than as missing. Binary doubles can carry rounding, for example 0.1 +
     * 0.2 gives 0.30000000000000004, so format them before showing.
     */
    private double                    freight;                   // 快递费用
    private double                    totalPrice;                // 订单总价
    private double                    actualPayPrice;            // 实际支付价格
    private String                    receiverAddress;           // 收货地址
    /**
     * Held as a raw long that defaults to 0 when never set; nothing here converts it, so its unit
     * is whatever the producer wrote.
     */
    private long                      createdate;                // 订单发起时间戳
    private String                    payCode;                   // 支付编号
    private String                    payStatus;                 // 支付状态
    private String                    bak2;
    private String                    unit;                      // 单位
    private String                    paving;                    // 铺砖
    private String                    parameter;                 // 配置参数
    /**
     * Unlike the double amounts above, parameterPrice and servicePrice are kept as strings, so any
     * arithmetic on them needs parsing by the caller.
     */
    private String                    parameterPrice;            // 配置价格
    private String                    floorNum;//楼层
    private String                    hasLift;//是否有电梯
    private String                    receiverName;//收货人姓名
    private String                    servicePrice;//服务费

    public String getFloorNum() {
        return floorNum;
    }

    public void setFloorNum(String floorNum) {
        this.floorNum = floorNum;
    }

    public String getHasLift() {
        return hasLift;
    }

    public void setHasLift(String hasLift) {
        this.hasLift = hasLift;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public ArrayList<OrderProductItemBean> getOrderProductDtoList() {
        return orderProductDtoList;
    }

    public void setOrderProductDtoList(ArrayList<OrderProductItemBean> orderProductDtoList) {
        this.orderProductDtoList = orderProductDtoList;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getActualPayPrice() {
        return actualPayPrice;
    }

    public void setActualPayPrice(double actualPayPrice) {
        this.actualPayPrice = actualPayPrice;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getBak2() {
        return bak2;
    }

    public void setBak2(String bak2) {
        this.bak2 = bak2;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPaving() {
        return paving;
    }

    public void setPaving(String paving) {
        this.paving = paving;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getParameterPrice() {
        return parameterPrice;
    }

    public void setParameterPrice(String parameterPrice) {
        this.parameterPrice = parameterPrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Declared after its accessors, which is legal because a field is in scope throughout its
     * class; it defaults to null like the other string fields.
     */
    private String remark;//备注

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null shows as 'null'. Doubles use
        // Java's default form (10 prints as 10.0), and the product list is printed through the
        // list's own toString. floorNum, hasLift, receiverName and servicePrice are not included
        // in this text.
        return "OrderDetailBean{" +
                "orderCode='" + orderCode + '\'' +
                ", orderProductDtoList=" + orderProductDtoList +
                ", orderStatus='" + orderStatus + '\'' +
                ", freight=" + freight +
                ", totalPrice=" + totalPrice +
                ", actualPayPrice=" + actualPayPrice +
                ", receiverAddress='" + receiverAddress + '\'' +
                ", createdate=" + createdate +
                ", payCode='" + payCode + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", bak2='" + bak2 + '\'' +
                ", unit='" + unit + '\'' +
                ", paving='" + paving + '\'' +
                ", parameter='" + parameter + '\'' +
                ", parameterPrice='" + parameterPrice + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
