package com.galdetor.mobile.am.pay.unionpay.bean;

/**
 * Answer of UnionpayRequest (OR017): tn is the UnionPay transaction number the server got for the
 * order, handed to the UnionPay plugin (UPPayAssistEx.startPay).
 */
public class UnionpayReqsBean {

    private String tn;

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    @Override
    public String toString() {
        return "UnionpayReqsBean{" +
                "tn='" + tn + '\'' +
                '}';
    }
}
