/*
 * Describes where a new comment goes: movie and movie-set ids, a grade, the ids a reply needs and
 * the name shown in the input hint. CommentInputDialog.sendComment reads grade to choose fields: 1
 * posts a top-level comment, 2 adds commentParentId, and 3 also adds replyCommentId, groupNo and
 * groupFirstId; the other ids are ignored at lower grades.
 */
package com.alnolia.phone.tab.microvideo.comment.entity;

public class CommentContentInfo {
    private int grade;
    private long movieId;
    private long movieSetId;
    private long commentParentId;
    private long replyCommentId;
    private long groupNo;
    private long groupFirstId;

    private String replyName;

    /**
     * Without an explicit grade, the info describes a top-level comment.
     */
    public CommentContentInfo() {
        this.grade = 1;
    }

    public long getCommentParentId() {
        return commentParentId;
    }

    public int getGrade() {
        return grade;
    }

    public long getGroupFirstId() {
        return groupFirstId;
    }

    public long getGroupNo() {
        return groupNo;
    }

    public long getMovieId() {
        return movieId;
    }

    public long getMovieSetId() {
        return movieSetId;
    }

    public long getReplyCommentId() {
        return replyCommentId;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setCommentParentId(long commentParentId) {
        this.commentParentId = commentParentId;
    }

    public void setGroupFirstId(long groupFirstId) {
        this.groupFirstId = groupFirstId;
    }

    public void setGroupNo(long groupNo) {
        this.groupNo = groupNo;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public void setMovieSetId(long movieSetId) {
        this.movieSetId = movieSetId;
    }

    public void setReplyCommentId(long replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    /**
     * Any int is accepted; sendComment gives only 2 and 3 extra fields, and only 1 takes the
     * top-level endpoint.
     */
    public CommentContentInfo(int grade) {
        this.grade = grade;
    }
}
