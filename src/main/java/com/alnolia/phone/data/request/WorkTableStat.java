/*
 * Plain holder for six work-table counters. Each is an int read and written only through its own
 * getter and setter, with no checks and no derived values.
 */
package com.alnolia.phone.data.request;

public class WorkTableStat {
    /**
     * All six counters start at 0, so an unset count reads the same as a real zero.
     */
    private int likeCount;//点赞
    private int publishedTotalCount;//已经发布总数
    private int replayCount;//回复数
    private int waitCloudAlbumCount;//待发云相册
    private int waitCommentCount;//待点赞评论数
    private int waitGrowCount;//待成长记录

    public int getLikeCount() {
        return likeCount;
    }

    public int getPublishedTotalCount() {
        return publishedTotalCount;
    }

    public int getReplayCount() {
        return replayCount;
    }

    public int getWaitCloudAlbumCount() {
        return waitCloudAlbumCount;
    }

    public int getWaitCommentCount() {
        return waitCommentCount;
    }

    public int getWaitGrowCount() {
        return waitGrowCount;
    }

    /**
     * Setters accept any int, including negatives; nothing clamps the counts.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setPublishedTotalCount(int publishedTotalCount) {
        this.publishedTotalCount = publishedTotalCount;
    }

    public void setReplayCount(int replayCount) {
        this.replayCount = replayCount;
    }

    public void setWaitCloudAlbumCount(int waitCloudAlbumCount) {
        this.waitCloudAlbumCount = waitCloudAlbumCount;
    }

    public void setWaitCommentCount(int waitCommentCount) {
        this.waitCommentCount = waitCommentCount;
    }

    public void setWaitGrowCount(int waitGrowCount) {
        this.waitGrowCount = waitGrowCount;
    }
}
