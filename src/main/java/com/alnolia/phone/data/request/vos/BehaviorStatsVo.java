/*
 * Data holder for one dynamic item's behaviour statistics. It carries ids for the dynamic, its
 * source, organisation and class, and counts for recommends, likes, comments, parents, shares and
 * plays. It also holds status flags, creator and updater ids, raw time strings, and the current
 * user's like status. Every member is a plain getter or setter with no checks or derived values.
 */
package com.alnolia.phone.data.request.vos;

public class BehaviorStatsVo {

    /**
     * The only long field; every other id is an int or, for babyId and albumId, an Object.
     */
    private long id;
    /**
     * Int fields default to 0 when never set, so a missing value reads the same as a real 0.
     */
    private int dynamicType;
    private int dynamicId;
    private int sourceId;
    private int sourceType;
    private int recommendCount;
    private int likeCount;
    private int commentCount;
    private int parentCount;
    private int shareCount;
    private int playCount;
    private int status;
    private int delStatus;
    private int orgId;
    private int classId;
    /**
     * Typed as Object, so the value keeps whatever type the source gave it. With Gson, a JSON
     * number arrives as a Double, text as a String, and a JSON null as null.
     */
    private Object babyId;
    private Object albumId;
    private int createBy;
    private int updateBy;
    /**
     * Creation and modification times stay as raw strings; nothing here parses or orders them.
     */
    private String ctime;
    private String mtime;
    private int userLikedStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getParentCount() {
        return parentCount;
    }

    public void setParentCount(int parentCount) {
        this.parentCount = parentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    /**
     * Returns the stored Object as is; a cast to Integer throws if the value was parsed as a
     * Double.
     */
    public Object getBabyId() {
        return babyId;
    }

    public void setBabyId(Object babyId) {
        this.babyId = babyId;
    }

    public Object getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Object albumId) {
        this.albumId = albumId;
    }

    public int getCreateBy() {
        return createBy;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public int getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(int updateBy) {
        this.updateBy = updateBy;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public int getUserLikedStatus() {
        return userLikedStatus;
    }

    public void setUserLikedStatus(int userLikedStatus) {
        this.userLikedStatus = userLikedStatus;
    }
}
