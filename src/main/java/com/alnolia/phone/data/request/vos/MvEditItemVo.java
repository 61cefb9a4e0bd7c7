/*
 * Holds one set being edited: its set, movie, product and drama ids, set number, description,
 * cover image and two status codes. All fields are plain ints or strings, with getters and setters
 * that store values without checks.
 */
package com.alnolia.phone.data.request.vos;

/**
 * 编辑微视的集
 */
public class MvEditItemVo{
    private int auditStatus;//审核状态
    /**
     * dramaId, movieId, productId and setId are separate values; nothing here checks that they
     * match.
     */
    private int dramaId;
    private int movieId;
    private String movieSetDes;
    private int productId;
    private int setId;
    private int setNum;//微视集号
    private String smallCoverPic;//封面图片
    /**
     * Separate from auditStatus; setting one never changes the other, and no values are defined
     * for either.
     */
    private int state;

    public int getAuditStatus() {
        return this.auditStatus;
    }

    public int getDramaId() {
        return this.dramaId;
    }

    public int getMovieId() {
        return this.movieId;
    }

    public String getMovieSetDes() {
        return this.movieSetDes;
    }

    public int getProductId() {
        return this.productId;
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

    public int getState() {
        return this.state;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setDramaId(int dramaId) {
        this.dramaId = dramaId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setMovieSetDes(String movieSetDes) {
        this.movieSetDes = movieSetDes;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSetId(int setId) {
        this.setId = setId;
    }

    /**
     * Stored as given; nothing keeps set numbers unique or in order.
     */
    public void setSetNum(int setNum) {
        this.setNum = setNum;
    }

    public void setSmallCoverPic(String smallCoverPic) {
        this.smallCoverPic = smallCoverPic;
    }

    public void setState(int state) {
        this.state = state;
    }
}
