/*
 * Public-field holder for a comment: albumId for album comments, feed for photo comments.
 */
package com.alnolia.child.vos;

public class PhotoCommentVos {
    public String hint;

    // 专辑评论
    public int albumId;

    public int dynamicId;
    public int replyUserId;
    public String replyId;
    public String content;

    // 图片点赞评论
    public PhotoFeed feed;
}
