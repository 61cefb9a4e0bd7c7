/*
 * One square video on the search page: id, name, screenshot URL, like count and play count, all
 * with getters only.
 */
package com.alnolia.phone.data.request.vos;

/**
 * 搜索页的广场视频
 */
public class MvSquareVo {
    private int id;
    private String name;
    private String screensHotUrl;
    private int likeCount;
    private int playCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScreensHotUrl() {
        return screensHotUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getPlayCount() {
        return playCount;
    }
}
