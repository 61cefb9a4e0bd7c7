/*
 * Holds nine independent int counters, one per message category, each read and written only
 * through its own getter and setter, with no validation and no derived total.
 */
package com.alnolia.child.vos;

/**
 * Every counter is 0 when the object is created and stays 0 until its setter runs, so a category
 * that is never filled in reads as zero rather than as missing. Negative values are stored as
 * given.
 */
public class MessageCountType {
    private int dynamic;
    private int course;
    private int like;
    private int comment;
    private int notification;
    private int share;
    private int classNotification;
    private int invitation;
    /**
     * albumJoinApply behaves like the other counters. No sum across counters is kept, so any total
     * has to be added up from the individual getters.
     */
    private int albumJoinApply;

    public int getAlbumJoinApply() {
        return albumJoinApply;
    }

    public int getClassNotification() {
        return classNotification;
    }

    public int getComment() {
        return comment;
    }

    public int getCourse() {
        return course;
    }

    public int getDynamic() {
        return dynamic;
    }

    public int getInvitation() {
        return invitation;
    }

    public int getLike() {
        return like;
    }

    public int getNotification() {
        return notification;
    }

    public int getShare() {
        return share;
    }

    public void setAlbumJoinApply(int albumJoinApply) {
        this.albumJoinApply = albumJoinApply;
    }

    public void setClassNotification(int classNotification) {
        this.classNotification = classNotification;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public void setDynamic(int dynamic) {
        this.dynamic = dynamic;
    }

    public void setInvitation(int invitation) {
        this.invitation = invitation;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public void setShare(int share) {
        this.share = share;
    }
}
