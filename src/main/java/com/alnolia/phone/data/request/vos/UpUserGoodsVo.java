/*
 * Flat data holder describing one goods item: ids, name, click count, picture, price, platform
 * type and two URLs, plus the name, set id, set number and cover of a related shoot. Every field
 * has a plain getter and setter with no checks, so ints read 0 and Strings read null until set.
 */
package com.alnolia.phone.data.request.vos;

public class UpUserGoodsVo {

	/** 宝贝id **/
	private int goodsId;
	/** 商品id **/
	private int productId;
	/** 商品名称 **/
	private String name;
	/** 点击量 **/
	private int clickCount;
	/** 商品图片 **/
	private String productPic;
	/** 价格 **/
	private String price;
	/** 商品来源 **/
	private int platformType;
	/** 商品跳转Url **/
	private String productUrl;
	/** 商品跳转显示URL **/
	private String productAppUrl;
	/** 拍摄者名字 **/
	private String microvisionName;
	/** 拍摄集Id号 **/
	private int setId;
	/** 拍摄集第多少集 **/
	private int setNum;
	/** 封面 **/
	private String coverPic;

	public int getClickCount() {
		return clickCount;
	}

	public String getCoverPic() {
		return coverPic;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public String getMicrovisionName() {
		return microvisionName;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the raw int as stored; nothing here maps it to a named platform.
	 */
	public int getPlatformType() {
		return platformType;
	}

	/**
	 * Price is kept as a String, so it comes back exactly as stored, with no number parsing or
	 * formatting, and is null if never set.
	 */
	public String getPrice() {
		return price;
	}

	public String getProductAppUrl() {
		return productAppUrl;
	}

	public int getProductId() {
		return productId;
	}

	public String getProductPic() {
		return productPic;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public int getSetId() {
		return setId;
	}

	/**
	 * setNum is a plain int with no range check; 0 comes back both for an unset field and for a
	 * stored 0.
	 */
	public int getSetNum() {
		return setNum;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public void setMicrovisionName(String microvisionName) {
		this.microvisionName = microvisionName;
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

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public void setSetId(int setId) {
		this.setId = setId;
	}

	public void setSetNum(int setNum) {
		this.setNum = setNum;
	}

}
