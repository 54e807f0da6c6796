/*
 * Carries a submitted order's code, creation date, paid price and share-coupons flag, all kept as
 * plain strings. It implements Serializable, so instances can be written out with Java
 * serialization.
 */
package com.galdetor.mobile.am.ordersubmit.bean;

import java.io.Serializable;

public class OrderSubmitBean implements Serializable {

	private String orderCode;

	private String createdate;

	/**
	 * The price stays a string and is never parsed here, so any formatting comes in unchanged.
	 */
	private String actualPayPrice;

	private String isShareCoupons;

	public String getIsShareCoupons() {
		return isShareCoupons;
	}

	public void setIsShareCoupons(String isShareCoupons) {
		this.isShareCoupons = isShareCoupons;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getActualPayPrice() {
		return actualPayPrice;
	}

	public void setActualPayPrice(String actualPayPrice) {
		this.actualPayPrice = actualPayPrice;
	}

	/**
	 * The result leaves out isShareCoupons, so two beans that differ only in that flag log the
	 * same text.
	 */
	@Override
	public String toString() {
		return "OrderSubmitBean{" +
				"orderCode='" + orderCode + '\'' +
				", createdate='" + createdate + '\'' +
				", actualPayPrice='" + actualPayPrice + '\'' +
				'}';
	}
}
