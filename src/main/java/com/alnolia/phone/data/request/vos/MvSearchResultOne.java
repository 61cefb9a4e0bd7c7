/*
 * Holds one search result entry as plain fields with getters and setters: a description, like and
 * play counts, movie and product ids, a name and a picture link. Values are stored exactly as
 * given, with no checks and no links between fields, so unset ints read 0 and unset strings read
 * null.
 */
package com.alnolia.phone.data.request.vos;

public class MvSearchResultOne {
    private String des;
    private int likeCount;
    private int movieId;
    private String name;
    private int playCount;
    private int productId;
    private String screensHotUrl;

    public String getDes() {
        return des;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getMovieId() {
        return movieId;
    }

    public String getName() {
        return name;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getProductId() {
        return productId;
    }

    public String getScreensHotUrl() {
        return screensHotUrl;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setScreensHotUrl(String screensHotUrl) {
        this.screensHotUrl = screensHotUrl;
    }
}
