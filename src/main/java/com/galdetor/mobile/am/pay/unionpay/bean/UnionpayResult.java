package com.galdetor.mobile.am.pay.unionpay.bean;

/**
 * Answer type of UnionPayResultRequest (OR019). Nothing reads its content yet, so it declares no
 * fields.
 */
public class UnionpayResult {
}
