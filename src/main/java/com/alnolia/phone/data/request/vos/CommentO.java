/*
 * Holds one comment or reply as parsed from the server, with replies nested as the same type, so
 * comments and replies share one shape and one set of getters.
 */
package com.alnolia.phone.data.request.vos;

import java.util.ArrayList;

/**
 * 微视频评论或回复. A comment carries its first replies in commentReplyList; isUp is 1 when the
 * commenter is the video's author, isLike 1 when the user liked it.
 */
public class CommentO {
    private int commentId;
    /**
     * These three ids are long, unlike the int commentId.
     */
    private long parentId;
    private long groupNo;
    private long groupFirstId;
    private int fromUserId;
    private int fromMicrovisionUserId;
    private int toMicrovisionUserId;
    private String userName;
    private String userHeadUrl;
    private String replyUserName;
    private String content;
    private String addCommentTime;
    private String atUserIdNames;
    private String extra;
    /**
     * Both are ints rather than booleans, so checks compare them with 1.
     */
    private int isUp;
    private int isLike;
    /**
     * isLike and likeCount are the only fields with setters, so a like or unlike can be shown by
     * changing them on the object in place.
     */
    private int likeCount;
    private int messageRelationComment;
    /**
     * commentReplyCount is stored apart from commentReplyList and is not derived from its size, so
     * the two can differ.
     */
    private int commentReplyCount;
    /**
     * Holds CommentO items, so a reply has the same fields as the comment it belongs to.
     */
    private ArrayList<CommentO> commentReplyList;

    public int getCommentId() {
        return commentId;
    }

    public long getParentId() {
        return parentId;
    }

    public long getGroupNo() {
        return groupNo;
    }

    public long getGroupFirstId() {
        return groupFirstId;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public int getFromMicrovisionUserId() {
        return fromMicrovisionUserId;
    }

    public int getToMicrovisionUserId() {
        return toMicrovisionUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getContent() {
        return content;
    }

    public String getAddCommentTime() {
        return addCommentTime;
    }

    public String getAtUserIdNames() {
        return atUserIdNames;
    }

    public String getExtra() {
        return extra;
    }

    public int getIsUp() {
        return isUp;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getMessageRelationComment() {
        return messageRelationComment;
    }

    public int getCommentReplyCount() {
        return commentReplyCount;
    }

    public ArrayList<CommentO> getCommentReplyList() {
        return commentReplyList;
    }
}
