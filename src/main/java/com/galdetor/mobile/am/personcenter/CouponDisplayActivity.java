/*
 * Declares an empty class with no fields, methods or explicit supertype.
 */
package com.galdetor.mobile.am.personcenter;

public class CouponDisplayActivity{
}
