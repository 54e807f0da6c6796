/*
 * Holds a paving choice as one string, set in the constructor and replaceable through setPaving
 * before a receiver reads it.
 */
package com.galdetor.mobile.am.ordersubmit.event;

/**
 * @description：选择 是否铺装发货之后的回调
 */
public class AddPavingEvent {
    private String paving;

    public AddPavingEvent(String paving) {
        this.paving = paving;
    }

    public String getPaving() {
        return paving;
    }

    public void setPaving(String paving) {
        this.paving = paving;
    }

    @Override
    public String toString() {
        return "AddSubmitPavingEvent{" +
                "paving='" + paving + '\'' +
                '}';
    }
}
