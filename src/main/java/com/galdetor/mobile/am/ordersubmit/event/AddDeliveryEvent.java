/*
 * Wraps one delivery-way string set in the constructor; the getter is named getDeliveryName but
 * returns that deliveryWay field.
 */
package com.galdetor.mobile.am.ordersubmit.event;

public class AddDeliveryEvent {
    private String deliveryWay;

    public AddDeliveryEvent(String deliveryWay) {
        this.deliveryWay = deliveryWay;
    }

    public String getDeliveryName() {
        return deliveryWay;
    }

    @Override
    public String toString() {
        return "AddDeliveryEvent{" +
                "deliveryWay='" + deliveryWay + '\'' +
                '}';
    }
}
