/*
 * Data holder linking a user and a baby by pairing their int ids with the baby's name and nickname
 * and the user's name and identity text, all stored and returned as set.
 */
package com.alnolia.phone.data.request.vos;

public class UserAndBabyRelation {

	private int userId;
	private int babyId;
	private String babyName;
	private String babyNickname;
	private String userName;
	/**
	 * userIdentity is free-form text; nothing here limits it to fixed values or checks it against
	 * the ids.
	 */
	private String userIdentity;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getBabyId() {
		return babyId;
	}
	public void setBabyId(int babyId) {
		this.babyId = babyId;
	}
	public String getBabyName() {
		return babyName;
	}
	public void setBabyName(String babyName) {
		this.babyName = babyName;
	}
	public String getBabyNickname() {
		return babyNickname;
	}
	public void setBabyNickname(String babyNickname) {
		this.babyNickname = babyNickname;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserIdentity() {
		return userIdentity;
	}
	public void setUserIdentity(String userIdentity) {
		this.userIdentity = userIdentity;
	}
}
