/*
 * Holds movie and movie-set ids, a comment count, a jump type and three message ids as a
 * Parcelable, so it can travel between Android components. writeToParcel writes it field by field,
 * and CREATOR rebuilds it through the Parcel constructor.
 */
package com.alnolia.phone.tab.microvideo.comment.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MvCommentRequest implements Parcelable {
    private int jumpType;
    private int commentCount;
    private long movieId;
    private long movieSetId;
    private long messageType;
    private long messageDataId;
    private long messageId;

    public MvCommentRequest() {
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getJumpType() {
        return jumpType;
    }

    public long getMessageDataId() {
        return messageDataId;
    }

    public long getMessageId() {
        return messageId;
    }

    public long getMessageType() {
        return messageType;
    }

    public long getMovieId() {
        return movieId;
    }

    public long getMovieSetId() {
        return movieSetId;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setMessageDataId(long messageDataId) {
        this.messageDataId = messageDataId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(long messageType) {
        this.messageType = messageType;
    }

    public void setMovieId(long movieId) {
        this.movieId = movieId;
    }

    public void setMovieSetId(long movieSetId) {
        this.movieSetId = movieSetId;
    }

    /**
     * Zero: the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is not the declaration order, and the Parcel constructor must read
        // in exactly this order: commentCount, movieId, movieSetId, messageType, messageDataId,
        // messageId, jumpType. A new field must go in at the same position in both, or every later
        // value is read from the wrong slot.
        dest.writeInt(this.commentCount);
        dest.writeLong(this.movieId);
        dest.writeLong(this.movieSetId);
        dest.writeLong(this.messageType);
        dest.writeLong(this.messageDataId);
        dest.writeLong(this.messageId);
        dest.writeInt(this.jumpType);
    }

    protected MvCommentRequest(Parcel in) {
        this.commentCount = in.readInt();
        this.movieId = in.readLong();
        this.movieSetId = in.readLong();
        this.messageType = in.readLong();
        this.messageDataId = in.readLong();
        this.messageId = in.readLong();
        this.jumpType = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel; newArray only
     * allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<MvCommentRequest> CREATOR = new Parcelable.Creator<MvCommentRequest>() {
        @Override
        public MvCommentRequest createFromParcel(Parcel source) {
            return new MvCommentRequest(source);
        }

        @Override
        public MvCommentRequest[] newArray(int size) {
            return new MvCommentRequest[size];
        }
    };
}
