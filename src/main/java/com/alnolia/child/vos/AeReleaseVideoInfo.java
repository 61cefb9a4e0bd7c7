/*
 * Mutable holder for a video's address, cover, width, height and resource type code, with one
 * getter and setter per field.
 */
package com.alnolia.child.vos;

public class AeReleaseVideoInfo {

    /**
     * No setter checks its input, so null strings and zero or negative sizes are kept as given.
     */
    private String url;
    private String videoCover;
    private int width;
    private int height;
    private int resourceType;

    public int getHeight() {
        return height;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
