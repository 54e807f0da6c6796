/*
 * Two public string constants whose values are the words regist and fetch.
 */
package com.galdetor.mobile.am.loginpage.constants;

public class LoginConstants {
	public static final String Login_REGIST = "regist";
	public static final String Login_FETCH = "fetch";
}
