/*
 * Plain mutable data holder for one album-month entry: a baby id, a year and time string, image
 * and video counts, and cover details. Each value is exposed through a getter and setter with no
 * validation and no derived values.
 */
package com.alnolia.phone.data.request.vos;

public class SeeCloudAlbumMonth {

	private int dynamicId;
	private String time;
	private int currentType;
	/**
	 * The counts are independent ints; nothing here keeps them non-negative or derives a total
	 * from them.
	 */
	private int imgCount;
	private int videoCount;
	private int coverType;//封面类型
	private String cover;//封面
	private int resourceId;
	private String year;
	private int babyId;//宝贝id

	public int getBabyId() {
		return babyId;
	}

	public void setBabyId(int babyId) {
		this.babyId = babyId;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public SeeCloudAlbumMonth() {
		
	}
	
	/**
	 * Convenience constructor that fills only currentType and year, so every other int field stays
	 * 0 and every other String stays null until a setter runs.
	 */
	public SeeCloudAlbumMonth(int type,String year) {
		this.currentType = type;
		this.year = year;
		
	}

	public int getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(int dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getCurrentType() {
		return currentType;
	}

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	public int getImgCount() {
		return imgCount;
	}

	public void setImgCount(int imgCount) {
		this.imgCount = imgCount;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}

	public int getCoverType() {
		return coverType;
	}

	public void setCoverType(int coverType) {
		this.coverType = coverType;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

}
