/*
 * Read-only detail of a photo order. It has no setters, so whatever fills the private fields
 * supplies all eight values, and toString prints them all for logging.
 */
package com.galdetor.mobile.am.order.bean;

import java.util.Arrays;

/**
 * Detail of a photo order (OR023): who and where, the description and the photo URLs.
 */
public class OderDetailImagBean {

    private String orderCode;
    private String orderStatus;
    private String orderType;
    private String receiverName;
    private String phoneNo;
    private String receiverAddress;
    private String description;
    /**
     * Holds the photo URLs as a plain array. It may be null when no images were sent.
     */
    private String[] images;

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this bean
     * too.
     */
    public String[] getImages() {
        return images;
    }

    @Override
    public String toString() {
        return "OderDetailImagBean{" +
                "orderCode='" + orderCode + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderType='" + orderType + '\'' +
                ", receiverName='" + receiverName + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", receiverAddress='" + receiverAddress + '\'' +
                ", description='" + description + '\'' +
                ", images=" + Arrays.toString(images) +
                '}';
    }
}
