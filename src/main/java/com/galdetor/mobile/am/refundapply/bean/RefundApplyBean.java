/*
 * Holds one return application as read from the server: its creation date, status and application
 * code as plain strings, plus the list of its item details.
 */
package com.galdetor.mobile.am.refundapply.bean;

import java.util.ArrayList;

public class RefundApplyBean {

	private String createdate;

	private String applystatus;

	private String applyCode;

	/**
	 * The setter stores the caller's list reference and the getter hands back that same list, so a
	 * change made through either one is seen by the other.
	 */
	private ArrayList<RefundApplyDetailBean> refundApplyDetailDto;

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getApplystatus() {
		return applystatus;
	}

	public void setApplystatus(String applystatus) {
		this.applystatus = applystatus;
	}

	public String getApplyCode() {
		return applyCode;
	}

	public void setApplyCode(String applyCode) {
		this.applyCode = applyCode;
	}

	public ArrayList<RefundApplyDetailBean> getRefundApplyDetailDto() {
		return refundApplyDetailDto;
	}

	public void setRefundApplyDetailDto(ArrayList<RefundApplyDetailBean> refundApplyDetailDto) {
		this.refundApplyDetailDto = refundApplyDetailDto;
	}
}
