package com.galdetor.mobile.am.refundapply.bean;

/**
 * One product of a refund application and how many packages go back.
 */
public class RefundApplyDetailBean {

	private String productName;
	private String productCode;
	private int packages;

	public String getProductName() {
		return productName;
	}

	public String getProductCode() {
		return productCode;
	}

	public int getPackages() {
		return packages;
	}
}
