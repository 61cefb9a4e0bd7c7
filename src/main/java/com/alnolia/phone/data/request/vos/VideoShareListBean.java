/*
 * Mutable bean of twenty fields: ids, counters, image size, URLs, text and date strings, each with
 * a getter and setter and no checks or logic. There is no constructor, so until a setter runs the
 * ints read 0 and the strings read null. Values come back exactly as they were stored.
 */
package com.alnolia.phone.data.request.vos;

public class VideoShareListBean {
    /**
     * The three day strings are independent fields; nothing here derives them from publishDate, so
     * each holds only what a setter last stored.
     */
    private String bigDay;
    private String smallDay;
    private String hhmmDay;
    private int id;
    private String orgHeadUrl;
    private int orgId;
    private String orgName;
    /**
     * Kept as a string; no parsing or format check happens in this class.
     */
    private String publishDate;
    private String publishUser;
    private int publishUserId;
    private int readTotal;
    private int recordShareTotal;
    /**
     * Width and height are plain ints with no unit or range check, and unset they read 0, so code
     * computing an aspect ratio from them has to handle zero.
     */
    private int shareImgHeight;
    private String shareImgUrl;
    private int shareImgWidth;
    private String shareText;
    private int shareTotal;
    private int shareType;
    private String shareVideoUrl;
    private int unReadTotal;

    public String getBigDay() {
        return bigDay;
    }

    public String getHhmmDay() {
        return hhmmDay;
    }

    public int getId() {
        return id;
    }

    public String getOrgHeadUrl() {
        return orgHeadUrl;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getPublishUser() {
        return publishUser;
    }

    public int getPublishUserId() {
        return publishUserId;
    }

    public int getReadTotal() {
        return readTotal;
    }

    public int getRecordShareTotal() {
        return recordShareTotal;
    }

    public int getShareImgHeight() {
        return shareImgHeight;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public int getShareImgWidth() {
        return shareImgWidth;
    }

    public String getShareText() {
        return shareText;
    }

    public int getShareTotal() {
        return shareTotal;
    }

    public int getShareType() {
        return shareType;
    }

    public String getShareVideoUrl() {
        return shareVideoUrl;
    }

    public String getSmallDay() {
        return smallDay;
    }

    public int getUnReadTotal() {
        return unReadTotal;
    }

    public void setBigDay(String bigDay) {
        this.bigDay = bigDay;
    }

    /**
     * Sets both day strings in one call; hhmmDay keeps its old value, and either argument may be
     * null.
     */
    public void setBigSmallDay(String bigDay, String smallDay) {
        this.bigDay = bigDay;
        this.smallDay = smallDay;
    }

    public void setHhmmDay(String hhmmDay) {
        this.hhmmDay = hhmmDay;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrgHeadUrl(String orgHeadUrl) {
        this.orgHeadUrl = orgHeadUrl;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setPublishUser(String publishUser) {
        this.publishUser = publishUser;
    }

    public void setPublishUserId(int publishUserId) {
        this.publishUserId = publishUserId;
    }

    public void setReadTotal(int readTotal) {
        this.readTotal = readTotal;
    }

    public void setRecordShareTotal(int recordShareTotal) {
        this.recordShareTotal = recordShareTotal;
    }

    public void setShareImgHeight(int shareImgHeight) {
        this.shareImgHeight = shareImgHeight;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public void setShareImgWidth(int shareImgWidth) {
        this.shareImgWidth = shareImgWidth;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareTotal(int shareTotal) {
        this.shareTotal = shareTotal;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareVideoUrl(String shareVideoUrl) {
        this.shareVideoUrl = shareVideoUrl;
    }

    public void setSmallDay(String smallDay) {
        this.smallDay = smallDay;
    }

    public void setUnReadTotal(int unReadTotal) {
        this.unReadTotal = unReadTotal;
    }
}
