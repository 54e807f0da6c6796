package com.galdetor.mobile.am.personcenter.bean;

/**
 * Answer type of the SMS request of the certification page (R0009). Callers only test for
 * success, so it declares no fields.
 */
public class RegisterMessageBean {
}
