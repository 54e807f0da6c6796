package com.galdetor.mobile.am.ordersubmit.bean;

/**
 * Element type of the GetSalesoffRequest list. Nothing reads its content, so it declares no
 * fields.
 */
public class OrderSaleoffBean {
}
