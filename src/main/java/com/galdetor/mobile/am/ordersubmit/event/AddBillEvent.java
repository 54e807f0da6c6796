/*
 * Carries the result of adding an invoice as its content text plus a flag, both settable after
 * construction and both printed by toString.
 */
package com.galdetor.mobile.am.ordersubmit.event;

/**
 * @description：添加发票 添加完成之后的回调
 */
public class AddBillEvent {
    private String billContent;
    /**
     * Primitive boolean, so it holds exactly what the constructor or setter was given and can
     * never be null.
     */
    private boolean billFlag;

    public AddBillEvent(String billContent, boolean billFlag) {
        this.billContent = billContent;
        this.billFlag = billFlag;
    }

    public String getBillContent() {
        return billContent;
    }

    public boolean isBillFlag() {
        return billFlag;
    }

    public void setBillContent(String billContent) {
        this.billContent = billContent;
    }

    public void setBillFlag(boolean billFlag) {
        this.billFlag = billFlag;
    }

    @Override
    public String toString() {
        return "AddBillEvent{" +
                "billContent='" + billContent + '\'' +
                ", billFlag=" + billFlag +
                '}';
    }
}
