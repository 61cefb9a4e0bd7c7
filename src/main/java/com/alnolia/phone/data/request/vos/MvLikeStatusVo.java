/*
 * The server's answer on a micro video's likes: the total count and whether this user liked it.
 */
package com.alnolia.phone.data.request.vos;

/**
 * 微视频点赞状态: likeStatus 1 means liked.
 */
public class MvLikeStatusVo {
    private int likeCount;
    private int likeStatus;

    public int getLikeCount() {
        return likeCount;
    }

    public int getLikeStatus() {
        return likeStatus;
    }
}
