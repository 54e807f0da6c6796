/*
 * Carries one coupon's values as strings plus one int, read from the coupon reply through
 * PersonCouponBean's lists. PersonCouponAdapter shows five of them per row: price, use-rule
 * description, name, end date and description.
 */
package com.galdetor.mobile.am.personcenter.bean;

public class CouponBean {

	private String endDate;
	private String couponsType;
	private String couponsDesc;
	private String couponsName;
	/**
	 * Price is a String, so setText shows it as given; an int passed to TextView.setText would be
	 * taken as a string resource id.
	 */
	private String couponsPrice;
	private String couponsStatus;

	private String memberId;
	private String hsid;
	public String getUseRuleDesc() {
		return useRuleDesc;
	}

	public void setUseRuleDesc(String useRuleDesc) {
		this.useRuleDesc = useRuleDesc;
	}

	/**
	 * Text form of the rule, shown by the adapter and kept apart from the numeric useRule.
	 */
	private String useRuleDesc;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * Like endDate, the start date stays an unparsed string.
	 */
	private String startDate;
	/**
	 * Primitive int, so it reads 0 until set.
	 */
	private int useRule;

	public int getUseRule() {
		return useRule;
	}

	public void setUseRule(int useRule) {
		this.useRule = useRule;
	}

	public String getHsid() {
		return hsid;
	}

	public void setHsid(String hsid) {
		this.hsid = hsid;
	}

	public String getCouponsPrice() {
		return couponsPrice;
	}

	public void setCouponsPrice(String couponsPrice) {
		this.couponsPrice = couponsPrice;
	}

	public String getCouponsStatus() {
		return couponsStatus;
	}

	public void setCouponsStatus(String couponsStatus) {
		this.couponsStatus = couponsStatus;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getCouponsType() {
		return couponsType;
	}

	public void setCouponsType(String couponsType) {
		this.couponsType = couponsType;
	}

	public String getCouponsDesc() {
		return couponsDesc;
	}

	public void setCouponsDesc(String couponsDesc) {
		this.couponsDesc = couponsDesc;
	}

	public String getCouponsName() {
		return couponsName;
	}

	public void setCouponsName(String couponsName) {
		this.couponsName = couponsName;
	}
}
