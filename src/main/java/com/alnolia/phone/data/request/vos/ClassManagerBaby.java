/*
 * Holds one child record of a class, filled from JSON by Gson and passed between Android
 * components through a Parcel. Gson matches fields by name and also accepts babyId for id. The
 * Parcel constructor and writeToParcel copy a fixed sequence of fields, and the two must stay in
 * step. imgCount, videoCount and isSelect are outside that sequence, so a copy rebuilt from a
 * Parcel starts them at 0 and false. getBirthday and getTeacherHeadImg return a fallback value in
 * place of an empty one.
 */
package com.alnolia.phone.data.request.vos;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassManagerBaby implements Parcelable {

    /**
     * Android finds this static field by name to rebuild instances: createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<ClassManagerBaby> CREATOR = new Creator<ClassManagerBaby>() {
        @Override
        public ClassManagerBaby createFromParcel(Parcel in) {
            return new ClassManagerBaby(in);
        }

        @Override
        public ClassManagerBaby[] newArray(int size) {
            return new ClassManagerBaby[size];
        }
    };

    private int localType;
    private String name;
    /**
     * Gson writes this field under the key id and reads it from either id or babyId, so both
     * payload shapes fill the same field.
     */
    @SerializedName(value = "id", alternate = "babyId")
    private int id;
    private int createBy;
    private int updateBy;
    private String ctime;
    private String mtime;
    private int delStatus;
    private String namePinyin;
    private String nickname;
    private int sex;
    private String birthday;
    private String teacherHeadImg;
    private String patriarchHeadImg;
    private int orgId;
    private int studyStatus;
    private String entryTime;
    private int mergeCode;
    private String dropoutReason;//离园原因

    private int albumId;
    private String classId;
    private ArrayList<String> facials;//宝宝人脸
    private int patriarchCount;
    private String className;//班级名称
    private int imgCount;
    private int videoCount;

    /**
     * Builds an entry from only a local type and a name; every other field keeps its Java default
     * (0, null or false).
     */
    public ClassManagerBaby(int localType, String name) {
        this.localType = localType;
        this.name = name;
    }

    /**
     * Reads values in exactly the order and with the same int/string/list calls that writeToParcel
     * writes them; adding, dropping or reordering a field on one side only shifts every later read
     * onto the wrong value. imgCount, videoCount and isSelect are not read, so they stay 0 and
     * false.
     */
    protected ClassManagerBaby(Parcel in) {
        localType = in.readInt();
        name = in.readString();
        id = in.readInt();
        createBy = in.readInt();
        updateBy = in.readInt();
        ctime = in.readString();
        mtime = in.readString();
        delStatus = in.readInt();
        namePinyin = in.readString();
        nickname = in.readString();
        sex = in.readInt();
        birthday = in.readString();
        teacherHeadImg = in.readString();
        patriarchHeadImg = in.readString();
        orgId = in.readInt();
        studyStatus = in.readInt();
        entryTime = in.readString();
        mergeCode = in.readInt();
        dropoutReason = in.readString();
        albumId = in.readInt();
        classId = in.readString();
        // createStringArrayList gives back null when writeStringList was handed a null list, so a
        // null facials stays null after the round trip.
        facials = in.createStringArrayList();
        patriarchCount = in.readInt();
        className = in.readString();
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getBirthday() {
        // Null and empty both come back as "", so callers can display or compare the birthday
        // without a null check.
        return TextUtils.isEmpty(birthday) ? "" : birthday;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getCreateBy() {
        return createBy;
    }

    public String getCtime() {
        return ctime;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public String getDropoutReason() {
        return dropoutReason;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public ArrayList<String> getFacials() {
        return facials;
    }

    public int getId() {
        return id;
    }

    public int getImgCount() {
        return imgCount;
    }

    public int getLocalType() {
        return localType;
    }

    public int getMergeCode() {
        return mergeCode;
    }

    public String getMtime() {
        return mtime;
    }

    public String getName() {
        return name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOrganizationId() {
        return orgId;
    }

    public int getPatriarchCount() {
        return patriarchCount;
    }

    public String getPatriarchHeadImg() {
        return patriarchHeadImg;
    }

    public int getSex() {
        return sex;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public String getTeacherHeadImg() {
        // With no head image set, this returns the sex code as text; for example, sex 2 yields
        // "2". The result is therefore never empty.
        if (TextUtils.isEmpty(teacherHeadImg)) {
            return String.valueOf(getSex());
        }
        return teacherHeadImg;
    }

    public int getUpdateBy() {
        return updateBy;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public boolean isNoSetHeadImg() {
        // Tests the raw field rather than getTeacherHeadImg, because that getter never returns an
        // empty string and could not tell the fallback apart from a real value.
        return TextUtils.isEmpty(teacherHeadImg);
    }

    /**
     * Selection state that is held only in memory; writeToParcel does not write it, so a parcelled
     * copy comes back unselected.
     */
    private boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setDropoutReason(String dropoutReason) {
        this.dropoutReason = dropoutReason;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public void setFacials(ArrayList<String> facials) {
        this.facials = facials;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public void setMergeCode(int mergeCode) {
        this.mergeCode = mergeCode;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The setter name differs from the field, but Gson still reads and writes the JSON key as
     * orgId, because it uses the field name.
     */
    public void setOrganizationId(int orgId) {
        this.orgId = orgId;
    }

    public void setPatriarchCount(int patriarchCount) {
        this.patriarchCount = patriarchCount;
    }

    public void setPatriarchHeadImg(String patriarchHeadImg) {
        this.patriarchHeadImg = patriarchHeadImg;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }

    public void setTeacherHeadImg(String teacherHeadImg) {
        this.teacherHeadImg = teacherHeadImg;
    }

    public void setUpdateBy(int updateBy) {
        this.updateBy = updateBy;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    @Override
    public int describeContents() {
        // 0 means none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(localType);
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeInt(createBy);
        dest.writeInt(updateBy);
        dest.writeString(ctime);
        dest.writeString(mtime);
        dest.writeInt(delStatus);
        dest.writeString(namePinyin);
        dest.writeString(nickname);
        dest.writeInt(sex);
        dest.writeString(birthday);
        dest.writeString(teacherHeadImg);
        dest.writeString(patriarchHeadImg);
        dest.writeInt(orgId);
        dest.writeInt(studyStatus);
        dest.writeString(entryTime);
        dest.writeInt(mergeCode);
        dest.writeString(dropoutReason);
        dest.writeInt(albumId);
        dest.writeString(classId);
        // writeStringList marks a null list so that createStringArrayList on the reading side
        // turns it back into null rather than an empty list.
        dest.writeStringList(facials);
        dest.writeInt(patriarchCount);
        dest.writeString(className);
    }

    /**
     * Leaves every field at its default, with no name or local type set.
     */
    public ClassManagerBaby() {
    }
}
