package com.galdetor.mobile.am.pay.alipay.bean;

/**
 * Answer type of AlipayResultBackToServerRequest (OR009). Nothing reads its content yet, so it
 * declares no fields.
 */
public class AlipayResult {
}
