/*
 * Holds one invoice's title, recipient, phone and mailing address. BillDetailRequest.parse builds
 * it from the OR016 reply text, and FragmentBill.refreashView reads the getters to fill in its
 * form.
 */
package com.galdetor.mobile.am.bill.bean;

/**
 * 发票详细信息。
 * OR016。
 */
public class BillDetailBean {

    /**
     * Shown in FragmentBill's title field and sent back on save as billContent.
     */
    private String billContent;          //发票抬头。
    private String receiveName;          //收件人。
    private String phoneNo;              //联系方式。
    private String address;              //邮寄地址。

    public static void main(String[] args) {
    }

    public String getBillContent() {
        return billContent;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getAddress() {
        return address;
    }

    public void setBillContent(String billContent) {
        this.billContent = billContent;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
