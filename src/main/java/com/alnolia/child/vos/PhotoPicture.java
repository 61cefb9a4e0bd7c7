/*
 * Mutable holder of one picture's ids, type, cloud and local paths and date. Its setters store
 * whatever they are given, with no checks.
 */
package com.alnolia.child.vos;

/**
 * Plain holder. The string fields start as "", so their getters give non-null values until a
 * setter stores null.
 */
public class PhotoPicture {
    /**
     * Int fields read as 0 until set. All fields are package-private, so classes in
     * com.alnolia.child.vos can change them directly without the setters.
     */
    int id;
    int type;
    int albumid;
    int feedid;
    String cloudpath = "";
    String localpath = "";
    String date = "";
    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getAlbumid() {
        return albumid;
    }

    public int getFeedid() {
        return feedid;
    }

    public String getCloudpath() {
        return cloudpath;
    }

    public String getLocalpath() {
        return localpath;
    }

    public String getDate() {
        return date;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAlbumid(int albumid) {
        this.albumid = albumid;
    }

    public void setFeedid(int feedid) {
        this.feedid = feedid;
    }

    /**
     * Each path and date setter replaces the "" default as given, with no trimming or checks.
     */
    public void setCloudpath(String cloudpath) {
        this.cloudpath = cloudpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
