/*
 * Holds one video's id, name, cover and recommend status, all read-only.
 */
package com.alnolia.phone.data.request.vos;

/**
 * 育儿宝典专题里的一个视频. recommendStatus is 0 until it has been recommended.
 */
public class InsideDetailsData {
    private int id;
    private String name;
    private String coverUrl;
    /**
     * An int rather than a boolean; only 0 has a stated meaning.
     */
    private int recommendStatus;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getRecommendStatus() {
        return recommendStatus;
    }
}
