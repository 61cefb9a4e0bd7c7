/*
 * Holds one preview entry for a picture or video: its path, duration text, trim start and end,
 * rotation, and a separate path used when previewing a clip. It is Parcelable, and writeToParcel
 * and the Parcel constructor must keep the same field order, because a Parcel is read back by
 * position.
 */
package com.alnolia.phone.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AePreviewInfoItem implements Parcelable {

    private boolean isVideo;//是否是视频

    private String time;//视频时长
    private String path;//路径
    /**
     * Both trim bounds start at -1 and stay there until a setter or the parcel supplies a value.
     */
    private long startTime = -1;//起始裁剪时间
    private long endTime = -1;//结束裁剪时间
    private int rotate = 0;//旋转角度

    private String clipPath;//剪切预览视频时使用


    public AePreviewInfoItem(){

    }

    public String getClipPath() {
        return clipPath;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPath() {
        return path;
    }

    public int getRotate() {
        return rotate;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTime() {
        return time;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setClipPath(String clipPath) {
        this.clipPath = clipPath;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as a byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.time);
        dest.writeString(this.path);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.rotate);
        dest.writeString(this.clipPath);
    }

    /**
     * Reads the seven fields in the order writeToParcel wrote them; reordering only one side would
     * shift every later value, for example loading the start time into the end time.
     */
    protected AePreviewInfoItem(Parcel in) {
        this.isVideo = in.readByte() != 0;
        this.time = in.readString();
        this.path = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.rotate = in.readInt();
        this.clipPath = in.readString();
    }

    public static final Parcelable.Creator<AePreviewInfoItem> CREATOR = new Parcelable.Creator<AePreviewInfoItem>() {
        @Override
        public AePreviewInfoItem createFromParcel(Parcel source) {
            return new AePreviewInfoItem(source);
        }

        @Override
        public AePreviewInfoItem[] newArray(int size) {
            return new AePreviewInfoItem[size];
        }
    };
}
