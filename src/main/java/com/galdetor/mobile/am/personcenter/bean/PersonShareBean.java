/*
 * Describes one recommendation record, pairing a member (memberId, userName, nickName) with the
 * member they recommended (the recommended* fields), plus a status and create and update dates.
 * PersonShareRequest parses a JSON array of these into an ArrayList. Every value is a plain
 * string, so dates and status are neither parsed nor checked here.
 */
package com.galdetor.mobile.am.personcenter.bean;

public class PersonShareBean {

	/**
	 * Fields have package access, so other classes in this bean package can read them without the
	 * getters.
	 */
	String recommendedUserName;
	String recommendedMemberId;
	String hsid;
	String status;
	String recommendedNickName;
	/**
	 * The member's own names, as opposed to the recommended member's names above.
	 */
	String nickName;
	String userName;
	String memberId;
	String createDate;
	String updateDate;

	/**
	 * Explicit no-argument constructor; every field stays null until a setter or a reflective
	 * parser fills it.
	 */
	public PersonShareBean() {
	}

	public String getRecommendedUserName() {
		return recommendedUserName;
	}

	public void setRecommendedUserName(String recommendedUserName) {
		this.recommendedUserName = recommendedUserName;
	}

	public String getRecommendedMemberId() {
		return recommendedMemberId;
	}

	public void setRecommendedMemberId(String recommendedMemberId) {
		this.recommendedMemberId = recommendedMemberId;
	}

	public String getHsid() {
		return hsid;
	}

	public void setHsid(String hsid) {
		this.hsid = hsid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRecommendedNickName() {
		return recommendedNickName;
	}

	public void setRecommendedNickName(String recommendedNickName) {
		this.recommendedNickName = recommendedNickName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Lists all ten fields, each in single quotes; a null field prints as the word null inside its
	 * quotes, e.g. hsid='null'.
	 */
	@Override
	public String toString() {
		return "PersonShareBean{" +
				"recommendedUserName='" + recommendedUserName + '\'' +
				", recommendedMemberId='" + recommendedMemberId + '\'' +
				", hsid='" + hsid + '\'' +
				", status='" + status + '\'' +
				", recommendedNickName='" + recommendedNickName + '\'' +
				", nickName='" + nickName + '\'' +
				", userName='" + userName + '\'' +
				", memberId='" + memberId + '\'' +
				", createDate='" + createDate + '\'' +
				", updateDate='" + updateDate + '\'' +
				'}';
	}
}
