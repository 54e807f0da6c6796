/*
 * Empty type that UpDateRequest uses as its result type parameter.
 */
package com.galdetor.mobile.am.pay.bean;

public class UpDateBean {
}
