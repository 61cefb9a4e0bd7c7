/*
 * Holds one managed class's summary, including counts and a selection flag, and is Parcelable so
 * it can travel inside an Android Parcel. writeToParcel writes the fields in a fixed order. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so a copy
 * carries every field, including isSelect.
 */
package com.alnolia.child.vos;

import android.os.Parcel;
import android.os.Parcelable;

public class ManagerClassInfo implements Parcelable {
    /**
     * Android looks up a public static field named CREATOR to rebuild instances. It delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<ManagerClassInfo> CREATOR = new Creator<ManagerClassInfo>() {
        public ManagerClassInfo createFromParcel(Parcel source) {
            return new ManagerClassInfo(source);
        }

        public ManagerClassInfo[] newArray(int size) {
            return new ManagerClassInfo[size];
        }
    };
    private int babyCount;
    private int classId;
    private String headImg;
    private boolean isSelect;
    private String name;
    private int orgId;
    private String orgName;
    private int publishedCount;
    private int unreadMessageCount;

    /**
     * Builds an instance in code, with every field left at its default until set.
     */
    public ManagerClassInfo() {
    }

    public int getBabyCount() {
        return this.babyCount;
    }

    public int getClassId() {
        return this.classId;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public String getName() {
        return this.name;
    }

    public int getOrgId() {
        return this.orgId;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public int getPublishedCount() {
        return this.publishedCount;
    }

    public int getUnreadMessageCount() {
        return this.unreadMessageCount;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setBabyCount(int babyCount) {
        this.babyCount = babyCount;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPublishedCount(int publishedCount) {
        this.publishedCount = publishedCount;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /**
     * Returns 0, declaring that the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor: classId, name,
     * babyCount, orgId, orgName, headImg, publishedCount, isSelect, unreadMessageCount. Adding,
     * dropping or swapping a write without the matching read shifts every later value.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.classId);
        dest.writeString(this.name);
        dest.writeInt(this.babyCount);
        dest.writeInt(this.orgId);
        dest.writeString(this.orgName);
        dest.writeString(this.headImg);
        dest.writeInt(this.publishedCount);
        // The flag goes out as one byte, 1 or 0. On reading, any non-zero byte becomes true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.unreadMessageCount);
    }

    protected ManagerClassInfo(Parcel in) {
        this.classId = in.readInt();
        this.name = in.readString();
        this.babyCount = in.readInt();
        this.orgId = in.readInt();
        this.orgName = in.readString();
        this.headImg = in.readString();
        this.publishedCount = in.readInt();
        this.isSelect = in.readByte() != 0;
        this.unreadMessageCount = in.readInt();
    }
}
