/*
 * Parcelable holder of three strings (des, name, screenshot URL) and five ints (like and play
 * counts, movie and product ids, audit status), so it can pass between Android components.
 * writeToParcel writes the eight values in one fixed order, and the protected constructor, reached
 * through CREATOR, reads them back in that same order. The two lists must stay in step: if they
 * drift, a read fails or lands a value in the wrong field.
 */
package com.alnolia.phone.data.request.vos;

import android.os.Parcel;
import android.os.Parcelable;

public class VMMicroVideoInfo implements Parcelable {
    private String des;
    private int likeCount;
    private int movieId;
    private String name;
    private int playCount;
    private int productId;
    private String screensHotUrl;
    private int auditStatus;

    /**
     * Reads in exactly the order writeToParcel writes, so adding or moving a field means changing
     * both methods together.
     */
    protected VMMicroVideoInfo(Parcel in) {
        des = in.readString();
        likeCount = in.readInt();
        movieId = in.readInt();
        name = in.readString();
        playCount = in.readInt();
        productId = in.readInt();
        screensHotUrl = in.readString();
        auditStatus = in.readInt();
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getScreensHotUrl() {
        return screensHotUrl;
    }

    public void setScreensHotUrl(String screensHotUrl) {
        this.screensHotUrl = screensHotUrl;
    }

    /**
     * 0 means none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(des);
        parcel.writeInt(likeCount);
        parcel.writeInt(movieId);
        parcel.writeString(name);
        parcel.writeInt(playCount);
        parcel.writeInt(productId);
        parcel.writeString(screensHotUrl);
        parcel.writeInt(auditStatus);
    }

    /**
     * Parcel finds this by the name CREATOR; createFromParcel delegates to the protected
     * constructor, and newArray only allocates an array of the given size with every slot null.
     */
    public static final Creator<VMMicroVideoInfo> CREATOR = new Creator<VMMicroVideoInfo>() {
        @Override
        public VMMicroVideoInfo createFromParcel(Parcel in) {
            return new VMMicroVideoInfo(in);
        }

        @Override
        public VMMicroVideoInfo[] newArray(int size) {
            return new VMMicroVideoInfo[size];
        }
    };
}
