package com.galdetor.mobile.am.pay.unionpay.bean;

/**
 * Answer type of UnionpayRequest (OR017). Nothing reads its content yet, so it declares no
 * fields.
 */
public class UnionpayReqsBean {
}
