/*
 * Describes one local album picture or video: its path, a time value, whether it is selected,
 * whether it needs compressing, and the path of its compressed copy. The constructor fixes the
 * media kind, path, time and compress flag, while selection and the compressed path are set
 * afterwards. Parcel writing and reading follow one shared field order.
 */
package com.alnolia.phone.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumLocalPVInfo implements Parcelable{
    private boolean isVideo;
    private String path;
    private long time;
    private boolean isSelect;
    /**
     * Given at construction and changeable through setNeedCompress; it is independent of
     * videoCompressPath, which starts null.
     */
    private boolean isNeedCompress;
    private String videoCompressPath;

    /**
     * Selection starts false and the compressed path starts null until their setters run.
     */
    public AlbumLocalPVInfo(boolean isVideo, String path, long time,boolean isNeedCompress) {
        this.isVideo = isVideo;
        this.path = path;
        this.time = time;
        this.isNeedCompress=isNeedCompress;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }


    public boolean isNeedCompress() {
        return isNeedCompress;
    }

    public String getVideoCompressPath() {
        return videoCompressPath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setNeedCompress(boolean needCompress) {
        isNeedCompress = needCompress;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setVideoCompressPath(String videoCompressPath) {
        this.videoCompressPath = videoCompressPath;
    }

    /**
     * Prints all six fields, with the two paths in single quotes, so a null path shows as 'null'.
     */
    @Override
    public String toString() {
        return "AlbumLocalPVInfo{" +
                "isVideo=" + isVideo +
                ", path='" + path + '\'' +
                ", time=" + time +
                ", isSelect=" + isSelect +
                ", isNeedCompress=" + isNeedCompress +
                ", videoCompressPath='" + videoCompressPath + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as bytes, 1 or 0, and the constructor takes any nonzero byte as true;
        // five values are written, in the same order they are read below.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.path);
        dest.writeLong(this.time);
        dest.writeByte(this.isNeedCompress ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoCompressPath);
    }

    protected AlbumLocalPVInfo(Parcel in) {
        this.isVideo = in.readByte() != 0;
        this.path = in.readString();
        this.time = in.readLong();
        this.isNeedCompress = in.readByte() != 0;
        this.videoCompressPath = in.readString();
    }

    public static final Creator<AlbumLocalPVInfo> CREATOR = new Creator<AlbumLocalPVInfo>() {
        @Override
        public AlbumLocalPVInfo createFromParcel(Parcel source) {
            return new AlbumLocalPVInfo(source);
        }

        @Override
        public AlbumLocalPVInfo[] newArray(int size) {
            return new AlbumLocalPVInfo[size];
        }
    };
}
