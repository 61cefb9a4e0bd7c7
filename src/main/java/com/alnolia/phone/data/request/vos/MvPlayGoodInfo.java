/*
 * Holds one product entry as plain fields: a click count, a name, a platform type code, a price,
 * app and web links, a picture and a list of user picture strings. Nothing is validated or
 * converted; the price stays a String, so its format is whatever the setter received.
 */
package com.alnolia.phone.data.request.vos;

import java.util.ArrayList;

/**
 * 播放页面商品橱窗对应参数信息mvPlayGoodInfo
 */
public class MvPlayGoodInfo {

	private int clickCount;
	private String name;
	private int platformType;
	private String price;
	private String productAppUrl;
	private String productPic;
	private String productUrl;

	private ArrayList<String> userPicLst;

	public int getClickCount() {
		return clickCount;
	}

	public String getName() {
		return name;
	}

	public int getPlatformType() {
		return platformType;
	}

	public String getPrice() {
		return price;
	}

	public String getProductAppUrl() {
		return productAppUrl;
	}

	public String getProductPic() {
		return productPic;
	}

	public String getProductUrl() {
		return productUrl;
	}

	/**
	 * Returns the stored list itself, so callers share it with this object; it is null until
	 * setUserPicLst runs.
	 */
	public ArrayList<String> getUserPicLst() {
		return userPicLst;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductAppUrl(String productAppUrl) {
		this.productAppUrl = productAppUrl;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public void setUserPicLst(ArrayList<String> userPicLst) {
		this.userPicLst = userPicLst;
	}
}
