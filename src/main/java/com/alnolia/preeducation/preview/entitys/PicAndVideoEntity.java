/*
 * Describes one photo or video, either found locally or built from a network PhotoDynamicContent,
 * with its path, size, duration, rotation, thumbnail, compression and selection flags. isLocal
 * separates the two sources: the PhotoDynamicContent constructor clears it, and
 * getPhotoDynamicContent converts back only when it is false. Durations are kept here at 1000
 * times the PhotoDynamicContent length. The object travels between screens as a Parcelable, whose
 * write and read orders must stay in step.
 */
package com.alnolia.preeducation.preview.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.phone.util.DateUtil;

/**
 * 照片、视频
 */

public class PicAndVideoEntity implements Parcelable {


    /**
     * 是否选中
     */
    private boolean isSelect;
    /**
     * 是否为视频
     */
    private boolean isVideo;
    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 创建时间
     */
    private String createTimeYmd;

    /**
     * 视频长度
     */
    private long duration;

    /**
     * 路径
     */
    private String path;

    /**
     * 旋转角度
     */
    private int needRotate;
    /**
     * 视频缩略图的路径
     */
    private String videoThumbnailsPic;
    /**
     * 文件是否已压缩
     */
    private boolean isCompress;

    /**
     * Width and height are copied to and from PhotoDynamicContent without change.
     */
    private int picWidth;
    private int picHeight;

    /**
     * 是否为本地数据
     */
    private boolean isLocal = true;

    /**
     * 由网络数据构建，默认选中
     */
    public PicAndVideoEntity(PhotoDynamicContent content) {
        // Network items start selected. createTimeYmd stays null here, because only createTime is
        // filled from the shoot time string.
        isLocal = false;
        setPath(content.getUrl());
        setVideo(!content.isPic());
        // The length is multiplied by 1000 as a long, so a length of 15 becomes a duration of
        // 15000.
        setDuration(content.getLength() * 1000L);
        setPicWidth(content.getWidth());
        setPicHeight(content.getHeight());
        setVideoThumbnailsPic(content.getVideoCover());
        // The shoot time string is parsed with the pattern yyyy-MM-dd HH:mm:ss.
        // getPhotoDynamicContent turns createTime back into a string with DateUtil.getDateTime.
        setCreateTime(DateUtil.date2Time(content.getShootTime(), "yyyy-MM-dd HH:mm:ss"));
        setSelect(true);
    }

    /**
     * Builds a local item. isLocal keeps its default of true and isSelect stays false. Note that
     * picHeight comes before picWidth in the parameter list.
     */
    public PicAndVideoEntity(boolean isVideo, long createTime, String createTimeYmd, long duration, String path, String videoThumbnailsPic, boolean isCompress, int picHeight, int picWidth, int needRotate) {
        this.isVideo = isVideo;
        this.createTime = createTime;
        this.duration = duration;
        this.path = path;
        this.createTimeYmd = createTimeYmd;
        this.videoThumbnailsPic = videoThumbnailsPic;
        this.isCompress = isCompress;
        this.picHeight = picHeight;
        this.picWidth = picWidth;
        this.needRotate = needRotate;
    }


    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeYmd() {
        return createTimeYmd;
    }

    public long getDuration() {
        return duration;
    }

    public int getNeedRotate() {
        return needRotate;
    }

    public String getPath() {
        return path;
    }

    public PhotoDynamicContent getPhotoDynamicContent(){
        // Local items have no network form, so callers get null and must check for it.
        if (isLocal){
            return null;
        }
        PhotoDynamicContent pdc = new PhotoDynamicContent();
        pdc.setUrl(path);
        pdc.setVideoCover(videoThumbnailsPic);
        // Resource type 2 is used for a video and 1 for a picture.
        pdc.setResourceType(isVideo ? 2 : 1);
        pdc.setShootTime(DateUtil.getDateTime(createTime));
        pdc.setHeight(picHeight);
        pdc.setWidth(picWidth);
        // Integer division drops the remainder: a duration of 15500 becomes a length of 15.
        pdc.setLength(duration / 1000L);
        return pdc;
    }


    public int getPicHeight() {
        return picHeight;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public String getVideoThumbnailsPic() {
        return videoThumbnailsPic;
    }

    public boolean isCompress() {
        return isCompress;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setCompress(boolean compress) {
        isCompress = compress;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeYmd(String createTimeYmd) {
        this.createTimeYmd = createTimeYmd;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setNeedRotate(int needRotate) {
        this.needRotate = needRotate;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setVideoThumbnailsPic(String videoThumbnailsPic) {
        this.videoThumbnailsPic = videoThumbnailsPic;
    }

    @Override
    public String toString() {
        return "PicAndVideoEntity{" +
                "isSelect=" + isSelect +
                ", isVideo=" + isVideo +
                ", createTime=" + createTime +
                ", createTimeYmd='" + createTimeYmd + '\'' +
                ", duration=" + duration +
                ", path='" + path + '\'' +
                ", videoThumbnailsPic='" + videoThumbnailsPic + '\'' +
                ", isCompress=" + isCompress +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Booleans go out as single bytes, 1 for true and 0 for false. Twelve values are written
        // in a fixed order.
        parcel.writeByte((byte) (this.isSelect ? 1 : 0));
        parcel.writeByte((byte) (this.isVideo ? 1 : 0));
        parcel.writeLong(this.createTime);
        parcel.writeString(this.createTimeYmd);
        parcel.writeLong(this.duration);
        parcel.writeString(this.path);
        parcel.writeString(this.videoThumbnailsPic);
        parcel.writeByte((byte) (this.isCompress ? 1 : 0));
        parcel.writeInt(this.picWidth);
        parcel.writeInt(this.picHeight);
        parcel.writeInt(this.needRotate);
        // isLocal is written last, and the Parcel constructor reads it last as well.
        parcel.writeByte((byte) (this.isLocal ? 1 : 0));
    }

    /**
     * isLocal is read from the parcel, so an unparceled instance keeps its local or network state.
     */
    protected PicAndVideoEntity(Parcel in) {
        // Any nonzero byte reads as true. The read order must match writeToParcel value for value.
        this.isSelect = in.readByte() != 0;
        this.isVideo = in.readByte() != 0;
        this.createTime = in.readLong();
        this.createTimeYmd = in.readString();
        this.duration = in.readLong();
        this.path = in.readString();
        this.videoThumbnailsPic = in.readString();
        this.isCompress = in.readByte() != 0;
        this.picWidth = in.readInt();
        this.picHeight = in.readInt();
        this.needRotate = in.readInt();
        this.isLocal = in.readByte() != 0;
    }

    /**
     * Rebuilds instances through the Parcel constructor when an Android component unpacks a
     * Parcel.
     */
    public static final Creator<PicAndVideoEntity> CREATOR = new Creator<PicAndVideoEntity>() {
        @Override
        public PicAndVideoEntity createFromParcel(Parcel source) {
            return new PicAndVideoEntity(source);
        }

        @Override
        public PicAndVideoEntity[] newArray(int size) {
            return new PicAndVideoEntity[size];
        }
    };
}
