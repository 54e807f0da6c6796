package com.galdetor.mobile.am.loginpage.bean;

/**
 * Answer type of the register, reset and bind requests. Callers only test for success, so it
 * declares no fields.
 */
public class RegistVerifyBean {
}
