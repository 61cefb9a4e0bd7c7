/*
 * Parcelable holder for a class album: id, name, class, deletion flag, creator, organisation,
 * cover path, and default and interaction flags. writeToParcel and the Parcel constructor move all
 * nine fields in one fixed order, and CREATOR is the entry point Android uses to rebuild an album
 * from a Parcel.
 */
package com.alnolia.phone.data.request.vos;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassAlbumVo implements Parcelable {
    /**
     * 相册信息,各角色查看班级相册时，返回相册信息（相册id、名称）。
     *
     * id	编号
     * name	相册名称
     * classId	班级Id
     * delStatus	是否删除，1未删除0已删除
     * createBy	创建人
     */

    private int id;
    private String name;
    private int classId;
    private int delStatus;
    private int createBy;


    /**
     * allowInteract  是否允许互动，1允许互动0不允许互动
     * coverUrl	封面路径
     * isDefault 是否为默认相册(0:否  1:是)
     * orgId 机构编号
     */
    private int orgId;
    private String coverUrl;
    /**
     * isDefault and allowInteract keep their flags as strings, not ints, so they must be compared
     * as text.
     */
    private String  isDefault;

    private String  allowInteract;

    /**
     * Public empty constructor for building an album field by field; the Parcel constructor is
     * protected, so other packages rebuild through CREATOR.
     */
    public ClassAlbumVo() {
    }

    public String getAllowInteract() {
        return allowInteract;
    }

    public int getClassId() {
        return classId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getCreateBy() {
        return createBy;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public int getId() {
        return id;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getName() {
        return name;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setAllowInteract(String allowInteract) {
        this.allowInteract = allowInteract;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, createBy, delStatus, name, classId, coverUrl, orgId, isDefault and allowInteract
     * in that order. The Parcel constructor reads them back in the same order, so a field that is
     * added or moved must be changed in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.createBy);
        dest.writeInt(this.delStatus);
        dest.writeString(this.name);
        dest.writeInt(this.classId);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.orgId);
        dest.writeString(this.isDefault);
        dest.writeString(this.allowInteract);
    }

    /**
     * Mirrors writeToParcel; reading an int where a string was written would shift every later
     * field.
     */
    protected ClassAlbumVo(Parcel in) {
        this.id = in.readInt();
        this.createBy = in.readInt();
        this.delStatus = in.readInt();
        this.name = in.readString();
        this.classId = in.readInt();
        this.coverUrl = in.readString();
        this.orgId = in.readInt();
        this.isDefault = in.readString();
        this.allowInteract = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an album and newArray to size arrays of them.
     */
    public static final Creator<ClassAlbumVo> CREATOR = new Creator<ClassAlbumVo>() {
        @Override
        public ClassAlbumVo createFromParcel(Parcel source) {
            return new ClassAlbumVo(source);
        }

        @Override
        public ClassAlbumVo[] newArray(int size) {
            return new ClassAlbumVo[size];
        }
    };
}
