/*
 * Holds one comment on a dynamic and turns it into display text. getCommentHint builds a short
 * prompt from showUserInfo. getCommentSpannedString builds the styled comment line from
 * showUserInfo, an optional showReplyUserInfo and content. content, userIdentity and userName
 * start as empty strings, so they stay non-null unless a setter is given null.
 */
package com.alnolia.child.vos;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

public class DynamicComment {
    private int albumId;
    private int classId;
    private String content = "";
    private int dynamicId;
    private int dynamicType;
    private String id;
    private int replyUserId;
    private int reqSource;
    private String showReplyUserInfo;
    private String showUserInfo;
    private int userId;
    private String userIdentity = "";
    private String userName = "";

    public int getAlbumId() {
        return this.albumId;
    }

    public int getClassId() {
        return this.classId;
    }

    /**
     * When showUserInfo is non-empty, returns " 回复 " plus showUserInfo plus a colon. When
     * showUserInfo is null or empty, returns the fixed text "评论". Only the first case starts with
     * a space.
     */
    public String getCommentHint() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.showUserInfo)) {
            return sb.append(" 回复 ").append(this.showUserInfo).append(":").toString();
        }
        return "评论";
    }

    /**
     * showUserInfo must be non-null, because calling length() on null throws NullPointerException.
     * Example: showUserInfo "Ann", showReplyUserInfo "Bo" and content "hi" give "Ann 回复 Bo : hi".
     * The first span covers 0 to 3. " 回复 " is four characters, so the second span covers 7 to 9.
     * With an empty reply name, only the first span is set.
     */
    public SpannableStringBuilder getCommentSpannedString() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(this.showUserInfo);
        sb.setSpan(new StyleSpan(1), 0, this.showUserInfo.length(), 33);
        if (!TextUtils.isEmpty(this.showReplyUserInfo)) {
            sb.append(" 回复 ");
            // Read after the separator is appended, so the second span starts exactly at the reply
            // name.
            int replyStart = sb.length();
            sb.append(this.showReplyUserInfo);
            sb.setSpan(new StyleSpan(1), replyStart, replyStart + this.showReplyUserInfo.length(), 33);
        }
        sb.append(" : ");
        sb.append(this.content);
        return sb;
    }

    public String getContent() {
        return this.content;
    }

    public int getDynamicId() {
        return this.dynamicId;
    }

    public int getDynamicType() {
        return this.dynamicType;
    }

    public String getId() {
        return this.id;
    }

    public int getReplyUserId() {
        return this.replyUserId;
    }

    public int getReqSource() {
        return this.reqSource;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserIdentity() {
        return this.userIdentity;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReqSource(int reqSource) {
        this.reqSource = reqSource;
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
