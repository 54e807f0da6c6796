/*
 * Carries one event-data string through a plain getter and setter.
 */
package com.galdetor.mobile.am.transport.bean;

public class ComplainEvent {
    private String event_data;

    public String getEvent_data() {
        return event_data;
    }

    public void setEvent_data(String event_data) {
        this.event_data = event_data;
    }
}
