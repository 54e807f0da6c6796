/*
 * Carries a chosen delivery address to whoever receives this event: receiver name, phone, address,
 * city, delivery way, floor number and two elevator flags. The constructor logs and sets every
 * value once, and only selectElevator can be changed afterwards through its setter.
 */
package com.galdetor.mobile.am.ordersubmit.event;

import com.galdetor.mobile.am.core.log.Mlog;

/**
 * @description：地址列表 传递成功选择地址的event
 */
public class AddAddressSuccessEvent {
    private String receiverName;
    private String phoneNo;
    private String receiverAddress;
    private String receiverCity;
    private String deliveryWay;
    /**
     * Primitive int, unlike the two elevator flags, so it can never be null.
     */
    private int floorNumber;
    /**
     * Boxed Boolean, so it can be null if the caller passes null, and unboxing getIsElevator()
     * into a boolean would then throw NullPointerException.
     */
    private Boolean isElevator;
    /**
     * Kept apart from isElevator and the only field with a setter; neither the constructor's log
     * line nor toString includes it.
     */
    private Boolean selectElevator;

    public AddAddressSuccessEvent(String receiverName, String phoneNo, String receiverAddress, String receiverCity, String deliveryWay, int floorNumber, Boolean isElevator, Boolean selectElevator) {
        // Logs every argument except selectElevator through Mlog before any field is assigned.
        Mlog.log("AddAddressSuccessEvent-receiverName=" + receiverName + ", phoneNo=" + phoneNo + ", receiverAddress=" + receiverAddress + ", receiverCity=" + receiverCity + ", deliveryWay=" + deliveryWay + ", floorNumber=" + floorNumber + ", isElevator=" + isElevator);
        this.receiverName = receiverName;
        this.phoneNo = phoneNo;
        this.receiverAddress = receiverAddress;
        this.receiverCity = receiverCity;
        this.deliveryWay = deliveryWay;
        this.floorNumber = floorNumber;
        this.isElevator = isElevator;
        this.selectElevator = selectElevator;
    }

    public Boolean getSelectElevator() {
        return selectElevator;
    }

    public void setSelectElevator(Boolean selectElevator) {
        this.selectElevator = selectElevator;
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

    public String getReceiverCity() {
        return receiverCity;
    }

    public String getDeliveryWay() {
        return deliveryWay;
    }

    public int getFloorNumber() {
        return floorNumber;
    }

    public Boolean getIsElevator() {
        return isElevator;
    }

    @Override
    public String toString() {
        return "AddAddressSuccessEvent{" +
                "receiverName='" + receiverName + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", receiverAddress='" + receiverAddress + '\'' +
                ", receiverCity='" + receiverCity + '\'' +
                ", deliveryWay='" + deliveryWay + '\'' +
                ", floorNumber=" + floorNumber +
                ", isElevator=" + isElevator +
                '}';
    }
}
