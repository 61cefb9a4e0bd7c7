/*
 * Serializable description of one microvideo entry handed to the player. It holds the movie id and
 * name, set and episode ids, navigation and row data, flags for recommendation, management,
 * pre-education and comments, and message ids. Every field is a primitive or a String, so default
 * Java serialization covers the whole object. MvIdInfoFactory always fills movieId and movieName
 * and, depending on the source, moviesSetId, episodeID or neither.
 */
package com.alnolia.phone.tab.microvideo.util;

import java.io.Serializable;

public class SimpleMvInfo implements Serializable {
    private int movieId;
    private String movieName;
    private int navId;
    private int rowNum;
    private int setNum;
    /**
     * Stored as a String; the factory fills it with String.valueOf of an int set id, and it stays
     * null when no set is chosen or matched.
     */
    private String moviesSetId;
    /**
     * -1 marks that no episode was given; among MvIdInfoFactory's methods only createIdInfoForSet
     * replaces it.
     */
    private int episodeID = -1;

    private boolean isPreEducation;
    /**
     * 分类ID
     */
    private int classId;


    private boolean isInsideRecommend;
    /**
     * Read and written only through isRecommendRecord and setRecommendRecord.
     */
    private boolean isRecommendReocrd;
    private boolean isVideoManager;
    /**
     * 是否开启评论
     */
    private boolean isOpenComment;

    /**
     * The three message fields are declared below their accessors and default to 0 until set.
     */
    public void setMessageDataId(long messageDataId) {
        this.messageDataId = messageDataId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(long messageType) {
        this.messageType = messageType;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getMessageType() {
        return messageType;
    }

    private long messageDataId;
    private long messageId;
    private long messageType;

    public void setSetNum(int setNum) {
        this.setNum = setNum;
    }

    public String getMovieName() {
        return movieName;
    }

    public String getMoviesSetId() {
        return moviesSetId;
    }

    public int getNavId() {
        return navId;
    }

    public int getRowNum() {
        return rowNum;
    }

    public int getSetNum() {
        return setNum;
    }

    public boolean isInsideRecommend() {
        return isInsideRecommend;
    }

    public boolean isOpenComment() {
        return isOpenComment;
    }

    public boolean isPreEducation() {
        return isPreEducation;
    }

    public boolean isRecommendRecord() {
        return isRecommendReocrd;
    }

    public boolean isVideoManager() {
        return isVideoManager;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setOpenComment(boolean openComment) {
        isOpenComment = openComment;
    }

    public long getMessageDataId() {
        return messageDataId;
    }

    public void setNavId(int navId) {
        this.navId = navId;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getMovieId() {
        return movieId;
    }

    public void setInsideRecommend(boolean insideRecommend) {
        isInsideRecommend = insideRecommend;
    }

    public int getEpisodeID() {
        return episodeID;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setRecommendRecord(boolean recommendReocrd) {
        isRecommendReocrd = recommendReocrd;
    }

    public void setVideoManager(boolean videoManager) {
        isVideoManager = videoManager;
    }

    public int getClassId() {
        return classId;
    }

    public void setEpisodeID(int episodeID) {
        this.episodeID = episodeID;
    }

    public void setPreEducation(boolean preEducation) {
        isPreEducation = preEducation;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setMoviesSetId(String moviesSetId) {
        this.moviesSetId = moviesSetId;
    }
}
