/*
 * Holds a user's verification state as returned by UserStateRequest: mobile number, picture URL,
 * check status, failure message and user flag, plus a separate auditStatus. Some fields are
 * declared above the accessors and some below, which has no effect on behaviour.
 */
package com.galdetor.mobile.am.personcenter.bean;

/**
 * 用户审核状态信息
 */
public class UserAuthState {

	/**
	 * 返回手机号
	 */
	private String mobile;

	/**
	 * 审核状态
	 */
	private String checkStatus;

	public String getMobile() {
		return mobile;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getCheckStatus() {
		return checkStatus;
	}

	public String getCheckMessage() {
		return checkMessage;
	}

	public String getUserFlag() {
		return userFlag;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}

	public void setCheckMessage(String checkMessage) {
		this.checkMessage = checkMessage;
	}

	public void setUserFlag(String userFlag) {
		this.userFlag = userFlag;
	}

	/**
	 * Kept apart from checkStatus; both are raw strings, and no mapping of their values is given
	 * here.
	 */
	private String auditStatus;

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	/**
	 *用户图片
	 *
	 */
	private String picUrl;

	/**
	 * 审核失败后提示信息
	 */
	private String checkMessage;

	/**
	 *用户类型
	 *
	 */
	private String userFlag;

	/**
	 * UserStateRequest logs the parsed object through this method, so all six fields appear in
	 * that log line.
	 */
	@Override
	public String toString() {
		return "UserAuthState{" +
				"mobile='" + mobile + '\'' +
				", picUrl='" + picUrl + '\'' +
				", checkStatus='" + checkStatus + '\'' +
				", checkMessage='" + checkMessage + '\'' +
				", userFlag='" + userFlag + '\'' +
				", auditStatus='" + auditStatus + '\'' +
				'}';
	}
}
