/*
 * Parcelable description of a template package: ids, a package name, image path and image list
 * strings, image and video counts, a video time, a status, and creator, updater and time stamps.
 * The only declared constructor reads a Parcel, so within this code an instance comes from
 * CREATOR, and the setters then change fields one at a time.
 */
package com.alnolia.child.vos;

import android.os.Parcel;
import android.os.Parcelable;

public class AeTemplateDetail implements Parcelable {

    private int id;
    private int plateParentId;
    private String packageName;
    /**
     * ids, images and imagesHW are kept as single strings; nothing here splits or parses them.
     */
    private String ids;
    private String imagePath;
    private String images;
    /**
     * imageNum and videoNum are stored as given and never checked against the contents of images
     * or any other field.
     */
    private int imageNum;
    private String imagesHW;
    private int videoNum;
    private int videoTime;
    private int status;
    private int createBy;
    /**
     * ctime and mtime are plain strings with no date parsing or format check.
     */
    private String ctime;
    private int updateBy;
    private String mtime;

    /**
     * Reads the fifteen fields in the same order writeToParcel writes them, with ints and strings
     * interleaved; a change to one side must be mirrored in the other, or every later field is
     * read from the wrong slot.
     */
    protected AeTemplateDetail(Parcel in) {
        id = in.readInt();
        plateParentId = in.readInt();
        packageName = in.readString();
        ids = in.readString();
        imagePath = in.readString();
        images = in.readString();
        imageNum = in.readInt();
        imagesHW = in.readString();
        videoNum = in.readInt();
        videoTime = in.readInt();
        status = in.readInt();
        createBy = in.readInt();
        ctime = in.readString();
        updateBy = in.readInt();
        mtime = in.readString();
    }

    /**
     * Lets Parcel and Intent extras rebuild instances and arrays of this type, as AeTemplateItem
     * does for its sub field.
     */
    public static final Creator<AeTemplateDetail> CREATOR = new Creator<AeTemplateDetail>() {
        @Override
        public AeTemplateDetail createFromParcel(Parcel in) {
            return new AeTemplateDetail(in);
        }

        @Override
        public AeTemplateDetail[] newArray(int size) {
            return new AeTemplateDetail[size];
        }
    };

    public int getCreateBy() {
        return createBy;
    }

    public String getCtime() {
        return ctime;
    }

    public int getId() {
        return id;
    }

    public String getIds() {
        return ids;
    }

    public int getImageNum() {
        return imageNum;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImages() {
        return images;
    }

    public String getImagesHW() {
        return imagesHW;
    }

    public String getMtime() {
        return mtime;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPlateParentId() {
        return plateParentId;
    }

    public int getStatus() {
        return status;
    }

    public int getUpdateBy() {
        return updateBy;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setImagesHW(String imagesHW) {
        this.imagesHW = imagesHW;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlateParentId(int plateParentId) {
        this.plateParentId = plateParentId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateBy(int updateBy) {
        this.updateBy = updateBy;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * Zero reports that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings may be null; Parcel writes a null marker for them, and readString gives null back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(plateParentId);
        dest.writeString(packageName);
        dest.writeString(ids);
        dest.writeString(imagePath);
        dest.writeString(images);
        dest.writeInt(imageNum);
        dest.writeString(imagesHW);
        dest.writeInt(videoNum);
        dest.writeInt(videoTime);
        dest.writeInt(status);
        dest.writeInt(createBy);
        dest.writeString(ctime);
        dest.writeInt(updateBy);
        dest.writeString(mtime);
    }
}
