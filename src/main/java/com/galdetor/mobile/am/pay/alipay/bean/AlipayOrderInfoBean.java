package com.galdetor.mobile.am.pay.alipay.bean;

/**
 * Answer type of AlipayGetOrderInfoRequest (OR005). Nothing reads its content yet, so it
 * declares no fields.
 */
public class AlipayOrderInfoBean {
}
