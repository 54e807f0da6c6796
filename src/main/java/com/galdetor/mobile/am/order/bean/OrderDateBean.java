package com.galdetor.mobile.am.order.bean;

/**
 * Answer type of OrderDateRequest. Nothing reads its content, so it declares no fields.
 */
public class OrderDateBean {
}
