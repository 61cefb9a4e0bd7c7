/*
 * Describes one media item: URL, resource type, video cover, pixel size, shoot time and length,
 * made Parcelable for passing between components. isPic treats only resourceType 1 as a picture.
 * getThumbUrl builds a resized-image URL by appending an x-oss-process parameter. The Parcel
 * constructor and writeToParcel must keep the same field order and types, because PhotoDynamic
 * parcels lists of this class through CREATOR.
 */
package com.alnolia.child.vos;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

public class PhotoDynamicContent implements Parcelable {
    private String url;
    private int resourceType;
    private String videoCover;
    private int width;
    private int height;
    private String shootTime;
    private long length;

    public PhotoDynamicContent() {
    }



    /**
     * Only the value 1 counts. Any other value, including the default 0 on a new instance, gives
     * false.
     */
    public boolean isPic() {
        return resourceType == 1;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl(String size) {
        return url + String.format("&x-oss-process=image/resize,h_%s", size);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getShootTime() {
        return shootTime;
    }

    public void setShootTime(String shootTime) {
        this.shootTime = shootTime;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public PicAndVideoEntity getPicAndVideoEntity() {
        // Builds a new PicAndVideoEntity from this item on each call; nothing is cached.
        return new PicAndVideoEntity(this);
    }


    @Override
    public String toString() {
        return "PhotoDynamicContent{" +
                "url='" + url + '\'' +
                ", resourceType=" + resourceType +
                ", videoCover='" + videoCover + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", shootTime='" + shootTime + '\'' +
                ", length=" + length +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types here must match the Parcel constructor exactly. length is a long, so
        // it is written with writeLong.
        dest.writeString(this.url);
        dest.writeInt(this.resourceType);
        dest.writeString(this.videoCover);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.shootTime);
        dest.writeLong(this.length);
    }

    /**
     * Mirrors writeToParcel. A mismatch would shift every later read.
     */
    protected PhotoDynamicContent(Parcel in) {
        this.url = in.readString();
        this.resourceType = in.readInt();
        this.videoCover = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.shootTime = in.readString();
        this.length = in.readLong();
    }

    public static final Creator<PhotoDynamicContent> CREATOR = new Creator<PhotoDynamicContent>() {
        @Override
        public PhotoDynamicContent createFromParcel(Parcel source) {
            return new PhotoDynamicContent(source);
        }

        @Override
        public PhotoDynamicContent[] newArray(int size) {
            return new PhotoDynamicContent[size];
        }
    };
}
