/*
 * Carries the selected order note as one string, set once in the constructor and exposed read-only
 * through getSelectNoteMsg.
 */
package com.galdetor.mobile.am.ordersubmit.event;

/**
 * @description：选择备注
 */
public class SelectNoteEvent {
    private String selectNoteMsg;

    public SelectNoteEvent(String selectNoteMsg) {
        this.selectNoteMsg = selectNoteMsg;
    }

    public String getSelectNoteMsg() {
        return selectNoteMsg;
    }

    @Override
    public String toString() {
        return "SelectNoteEvent{" +
                "selectNoteMsg='" + selectNoteMsg + '\'' +
                '}';
    }
}
