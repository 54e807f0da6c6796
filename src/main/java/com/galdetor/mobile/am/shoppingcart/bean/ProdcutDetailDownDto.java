/*
 * Declares an empty class: no fields, no methods, only the default constructor.
 */
package com.galdetor.mobile.am.shoppingcart.bean;

public class ProdcutDetailDownDto {
}
