/*
 * Empty type that serves as the result type parameter of the complaint request shown here.
 */
package com.galdetor.mobile.am.transport.bean;

public class ComplaintBean {
}
