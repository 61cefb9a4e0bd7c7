/*
 * Mutable holder for a link's name, target URL and image URL; the constructor fills all three and
 * the setters replace each one separately.
 */
package com.alnolia.phone.tab.microvideo.util;

public class MvLinkInfo {

    private String name;
    private String url;
    private String imageUrl;

    public MvLinkInfo(String name, String url, String imageUrl) {
        this.name = name;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
