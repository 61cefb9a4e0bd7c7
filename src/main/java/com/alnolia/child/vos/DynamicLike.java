/*
 * Holds one like on a dynamic as plain fields with getters and setters and no logic. It shares
 * albumId, dynamicId, a string id, showUserInfo, userId, userIdentity and userName with
 * DynamicComment. Unlike DynamicComment, its string fields start as null rather than empty.
 */
package com.alnolia.child.vos;

public class DynamicLike {
    private int albumId;
    private int dynamicId;
    /**
     * A String, unlike the int dynamicId and userId.
     */
    private String id;
    private String showUserInfo;
    /**
     * An int code with no range check. It defaults to 0 when never set.
     */
    private int status;
    private int userId;
    private String userIdentity;
    private String userName;

    public int getAlbumId() {
        return albumId;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public String getId() {
        return id;
    }

    public String getShowUserInfo() {
        return showUserInfo;
    }

    public int getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public String getUserName() {
        return userName;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShowUserInfo(String showUserInfo) {
        this.showUserInfo = showUserInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
