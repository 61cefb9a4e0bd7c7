/*
 * Data holder for a user's profile numbers and text: play, like and follow counts, nickname,
 * background and head pictures, signature, age, area, sex, id and a myself value. Each field is
 * read and written through its own getter and setter with no validation, so ints default to 0 and
 * Strings to null when unset.
 */
package com.alnolia.phone.data.request.vos;

/**
 * 微视觉个人信息
 *
 */

public class UpUserInfoVo {

	/** 播放量 **/
	private int playCount;
	/** 点赞量 **/
	private int likeCount;
	/** 粉丝数据 **/
	private int followCount;
	/** 用户昵称 **/
	private String nickName;
	/** 背景图片 **/
	private String backgroundPic;
	/** 用户头像 **/
	private String headPic;
	/** 个性签名 **/
	private String signature;
	/** 年龄 **/
	private int age;
	/** 地区 **/
	private String area;
	/** 用户性别 **/
	private String sex;
	/** 用户id **/
	private int id;
	/** 关注状态 */
	private int myself;

	/**
	 * Age is stored directly as given; nothing here computes it or checks its range.
	 */
	public int getAge() {
		return age;
	}

	public String getArea() {
		return area;
	}

	public String getBackgroundPic() {
		return backgroundPic;
	}

	public int getFollowCount() {
		return followCount;
	}

	public String getHeadPic() {
		return headPic;
	}

	public int getId() {
		return id;
	}

	public int getLikeCount() {
		return likeCount;
	}

	/**
	 * Returns the raw int stored by setMyself; nothing here maps its values to states.
	 */
	public int getMyself() {
		return myself;
	}

	public String getNickName() {
		return nickName;
	}

	public int getPlayCount() {
		return playCount;
	}

	/**
	 * Sex is held as a String, not an enum, so any text or null passes through unchanged.
	 */
	public String getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setBackgroundPic(String backgroundPic) {
		this.backgroundPic = backgroundPic;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setMyself(int myself) {
		this.myself = myself;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
