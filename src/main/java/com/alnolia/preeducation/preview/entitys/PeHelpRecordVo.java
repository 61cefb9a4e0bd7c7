/*
 * Plain holder pairing a moviesId with an int share value, with getters and setters and no other
 * logic.
 */
package com.alnolia.preeducation.preview.entitys;

public class PeHelpRecordVo {

    private int moviesId;
    private int share;

    public int getMoviesId() {
        return moviesId;
    }

    public int getShare() {
        return share;
    }

    public void setMoviesId(int moviesId) {
        this.moviesId = moviesId;
    }

    public void setShare(int share) {
        this.share = share;
    }
}
