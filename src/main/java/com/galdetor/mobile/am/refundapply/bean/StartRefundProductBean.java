/*
 * Holds one refundable product with getters and setters, except unit, which can only be read.
 * productPrice is a double, so sums of several prices may show binary rounding unless formatted.
 */
package com.galdetor.mobile.am.refundapply.bean;

/**
 * One purchased product that may be refunded (RF002).
 */
public class StartRefundProductBean {

	private String productCode;
	private String productName;
	private double productPrice;
	private String productPic;
	private String unit;

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public String getUnit() {
		return unit;
	}
}
