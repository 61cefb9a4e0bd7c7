/*
 * One carousel page, which carries only the URL of its image.
 */
package com.alnolia.phone.data.request.vos;

/**
 * 千城广场的一页轮播图
 */
public class ThousandCityPageVo {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
