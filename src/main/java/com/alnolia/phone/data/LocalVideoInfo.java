/*
 * Holds one local video's details as a record filled once through the constructor.
 */
package com.alnolia.phone.data;

/**
 * 本地视频, as MediaStoreManager reads it from the media store: duration in milliseconds.
 */
public class LocalVideoInfo {
    private int id;
    private String path;
    private String name;
    private String resolution;
    private long size;
    private long createTime;
    private long duration;

    /**
     * All seven values are set only here; of them, just path and duration can be read back through
     * getters.
     */
    public LocalVideoInfo(int id, String path, String name, String resolution, long size, long createTime,
                          long duration) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.resolution = resolution;
        this.size = size;
        this.createTime = createTime;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
