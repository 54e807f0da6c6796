/*
 * Read-only description of one customer company: phone, company name, bdName and memberCode. There
 * are no setters. toString prints all four fields for logging.
 */
package com.galdetor.mobile.am.ordersubmit.bean;

/**
 * One customer company a sales agent may order for (OR021).
 */
public class AgentCompanyBean {

	private String phoneNumber;
	private String companyName;
	private String bdName;
	private String memberCode;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getBdName() {
		return bdName;
	}

	public String getMemberCode() {
		return memberCode;
	}

	@Override
	public String toString() {
		return "AgentCompanyBean{" +
				"phoneNumber='" + phoneNumber + '\'' +
				", companyName='" + companyName + '\'' +
				", bdName='" + bdName + '\'' +
				", memberCode='" + memberCode + '\'' +
				'}';
	}
}
