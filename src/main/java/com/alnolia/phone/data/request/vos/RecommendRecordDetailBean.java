/*
 * Holds the details of one shared record: publisher, organization, share text, image and video
 * links, and read and share counters. It has only plain fields with getters and setters. Nothing
 * here relates the counters to one another, so the totals are exactly as they were set. Unset
 * counters read 0 and unset Strings read null.
 */
package com.alnolia.phone.data.request.vos;

public class RecommendRecordDetailBean {

    private int id;
    private String orgHeadUrl;
    private int orgId;
    private String orgName;
    /**
     * Kept as a String as supplied; the class neither parses nor validates a date format.
     */
    private String publishDate;
    private String publishUser;
    private int publishUserId;
    /**
     * Tracked separately from unReadTotal; neither setter updates the other, so this class does
     * not keep their sum in step.
     */
    private int readTotal; //已读人数
    /**
     * A separate counter from shareTotal; the class never derives one from the other.
     */
    private int recordShareTotal;
    private String shareImgUrl;
    private String shareText;
    private int shareTotal; //分享数
    /**
     * An int code with no constants or checks in this class, so any int is accepted as is.
     */
    private int shareType;  //分享类型
    private String shareVideoUrl;
    private int unReadTotal; //未读人数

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

    public String getShareImgUrl() {
        return shareImgUrl;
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

    public int getUnReadTotal() {
        return unReadTotal;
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

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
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

    public void setUnReadTotal(int unReadTotal) {
        this.unReadTotal = unReadTotal;
    }
}
