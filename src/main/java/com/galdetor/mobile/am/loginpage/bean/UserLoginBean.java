/*
 * A plain holder for the logged-in user's fields. Every field is a String with a getter and a
 * setter that do no checking, so any field may be null. getMobile and setMobile add no state of
 * their own. toString prints all fourteen fields by name.
 */
package com.galdetor.mobile.am.loginpage.bean;

/**
 * The logged-in user, as the login answer carries it and as UserLoginService keeps it in the
 * preferences. bak1 holds the certification state, checkMessage its message.
 * mobile is another name for phoneNumber: getMobile/setMobile read and write the same field.
 */
public class UserLoginBean {

	private String bak1;
	private String checkMessage;
	private String nickName;
	private String picUrl;
	private String sessionId;
	private String sysName;
	private String userFlag;
	private String headimgurl;
	private String memberType;
	private String cityCode;
	private String cityName;
	private String userId;
	private String phoneNumber;
	private String userName;

	public String getBak1() {
		return bak1;
	}

	public void setBak1(String bak1) {
		this.bak1 = bak1;
	}

	public String getCheckMessage() {
		return checkMessage;
	}

	public void setCheckMessage(String checkMessage) {
		this.checkMessage = checkMessage;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getUserFlag() {
		return userFlag;
	}

	public void setUserFlag(String userFlag) {
		this.userFlag = userFlag;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * An alias kept for callers that use the name mobile; it has no field of its own.
	 */
	public String getMobile() {
		return phoneNumber;
	}

	public void setMobile(String mobile) {
		this.phoneNumber = mobile;
	}

	/**
	 * Fields are printed in declaration order, each value in single quotes, and a null prints as
	 * the text null, for example nickName='null'. Every value is printed in full, including
	 * sessionId.
	 */
	@Override
	public String toString() {
		return "UserLoginBean{" +
				"bak1='" + bak1 + '\'' +
				", checkMessage='" + checkMessage + '\'' +
				", nickName='" + nickName + '\'' +
				", picUrl='" + picUrl + '\'' +
				", sessionId='" + sessionId + '\'' +
				", sysName='" + sysName + '\'' +
				", userFlag='" + userFlag + '\'' +
				", headimgurl='" + headimgurl + '\'' +
				", memberType='" + memberType + '\'' +
				", cityCode='" + cityCode + '\'' +
				", cityName='" + cityName + '\'' +
				", userId='" + userId + '\'' +
				", phoneNumber='" + phoneNumber + '\'' +
				", userName='" + userName + '\'' +
				'}';
	}
}
