/*
 * Holds one set in a listing: ids for the set, movie and product, its set number and name, two
 * image URLs, a play count, and top and update flags. Fields are plain and mutable; each getter
 * returns what its setter last stored, or the Java default if the setter was never called.
 */
package com.alnolia.phone.data.request.vos;

public class MicrovisionSetsVo {
    private int isTop;
    private int movieId;
    private String name;
    private int playCount; //播放量
    private int productId; //产品Id
    private String screensHotUrl;//封面图片
    private int setId;//微视集id
    /**
     * Stored separately from setId; this class keeps no ordering or uniqueness among set numbers.
     */
    private int setNum;//剧集号
    /**
     * Separate from screensHotUrl; nothing here chooses between the two images.
     */
    private String smallCoverPic;//封面图片
    /**
     * isTop and updateFlag are int codes with no values defined in this class.
     */
    private int updateFlag;

    public int getIsTop() {
        return this.isTop;
    }

    public int getMovieId() {
        return this.movieId;
    }

    public String getName() {
        return this.name;
    }

    public int getPlayCount() {
        return this.playCount;
    }

    public int getProductId() {
        return this.productId;
    }

    public String getScreensHotUrl() {
        return this.screensHotUrl;
    }

    public int getSetId() {
        return this.setId;
    }

    public int getSetNum() {
        return this.setNum;
    }

    public String getSmallCoverPic() {
        return this.smallCoverPic;
    }

    public int getUpdateFlag() {
        return this.updateFlag;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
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

    public void setSetId(int setId) {
        this.setId = setId;
    }

    public void setSetNum(int setNum) {
        this.setNum = setNum;
    }

    public void setSmallCoverPic(String smallCoverPic) {
        this.smallCoverPic = smallCoverPic;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }
}
