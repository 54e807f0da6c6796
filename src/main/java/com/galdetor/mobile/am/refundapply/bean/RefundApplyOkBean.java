package com.galdetor.mobile.am.refundapply.bean;

import java.io.Serializable;

/**
 * One product chosen for a refund and its package count; sent as JSON in raDtoList and passed in a
 * Bundle, hence Serializable.
 */
public class RefundApplyOkBean implements Serializable {

	private String productCode;
	private int packages;

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setPackages(int packages) {
		this.packages = packages;
	}

	@Override
	public String toString() {
		return "RefundApplyOkBean{" +
				"productCode='" + productCode + '\'' +
				", packages=" + packages +
				'}';
	}
}
