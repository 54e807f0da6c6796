/*
 * Read-only holder for one product of a supply order; productPrice is kept as text while buyQty is
 * an int.
 */
package com.galdetor.mobile.am.transport.bean;

/**
 * One product of a supply order.
 */
public class TranExpandDtoList {

	private String productPic;
	private String productName;
	private String productPrice;
	private int buyQty;

	public String getProductPic() {
		return productPic;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public int getBuyQty() {
		return buyQty;
	}
}
