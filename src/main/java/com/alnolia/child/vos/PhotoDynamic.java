/*
 * Holds one record with class, album and baby ids, text fields, status flags and creator ids, and
 * makes it Parcelable so it can pass between Android components. Two raw strings carry packed
 * data: Parsers turns dynamicContent into the dynamicContents list and dynamicVoice into the
 * ariList audio list. Each getter parses on first read when its list is null or empty, and each
 * setter re-parses only when a list already exists. The Parcel constructor and writeToParcel must
 * read and write the same fields in the same order and with the same types. ariList is never
 * parcelled and is rebuilt from dynamicVoice on demand.
 */
package com.alnolia.child.vos;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alnolia.phone.data.AudioRecordInfo;
import com.alnolia.phone.data.request.Parsers;

import java.util.ArrayList;

public class PhotoDynamic implements Parcelable {
    private int userBabyRelation;
    private int userClockDay;
    private String babyBirthday;
    private String babyTeacherHeadImg;
    private String cycleDesc;
    private int dynamicStatus;
    private String dynamicVoice;
    /**
     * Cached parse of dynamicVoice. It is not written to the Parcel, so an unparcelled instance
     * starts with null here until getAriList fills it.
     */
    private ArrayList<AudioRecordInfo> ariList;

    private int classId;
    private int albumId;
    private int babyId;
    private int count;
    private String dynamicContent;
    /**
     * Cached parse of dynamicContent. Unlike ariList, it is written to the Parcel as a typed list,
     * so it can arrive already filled.
     */
    private ArrayList<PhotoDynamicContent> dynamicContents;
    private String dynamicDes;
    private String dynamicTitle;//动态标题
    private int dynamicType;
    private int id;
    private String recordTime;
    private String sign;
    private int sourceType;
    private int tag;
    private String updateLastDes;
    private String updateLastUser;
    private String medal;
    private int cycle;
    private int locked;
    private String ctime;//创建时间
    private String userIdentityDesc;
    private String parentDynamicTitle;//父动态标题
    private String parentDynamicDesc;//父动态描述
    private int createBy;
    private int parentDynamicCreateBy;//父动态创建人ID

    /**
     * Reads fields in the order writeToParcel writes them, not in declaration order. A new field
     * needs its read and its write at the same position in both methods. Otherwise every later
     * value is taken from the wrong place in the Parcel and may have the wrong type.
     */
    protected PhotoDynamic(Parcel in) {
        classId = in.readInt();
        albumId = in.readInt();
        babyId = in.readInt();
        count = in.readInt();
        dynamicContent = in.readString();
        // createTypedArrayList gives back null when writeTypedList was given a null list, so
        // dynamicContents may still be null after unparcelling.
        dynamicContents = in.createTypedArrayList(PhotoDynamicContent.CREATOR);
        dynamicDes = in.readString();
        dynamicType = in.readInt();
        id = in.readInt();
        recordTime = in.readString();
        sign = in.readString();
        sourceType = in.readInt();
        tag = in.readInt();
        updateLastDes = in.readString();
        updateLastUser = in.readString();
        userBabyRelation = in.readInt();
        dynamicStatus = in.readInt();
        dynamicVoice = in.readString();
        medal = in.readString();
        babyTeacherHeadImg = in.readString();
        cycleDesc = in.readString();
        babyBirthday = in.readString();
        cycle = in.readInt();
        dynamicTitle = in.readString();
        userClockDay=in.readInt();
        userIdentityDesc=in.readString();
        locked=in.readInt();
        ctime=in.readString();
        parentDynamicTitle=in.readString();
        parentDynamicDesc=in.readString();
        createBy=in.readInt();
        parentDynamicCreateBy=in.readInt();
    }
    public int getUserClockDay() {
        return userClockDay;
    }

    public void setUserClockDay(int userClockDay) {
        this.userClockDay = userClockDay;
    }

    public String getUserIdentityDesc() {
        return userIdentityDesc;
    }

    public void setUserIdentityDesc(String userIdentityDesc) {
        this.userIdentityDesc = userIdentityDesc;
    }

    public int getDynamicStatus() {
        return dynamicStatus;
    }

    public void setDynamicStatus(int dynamicStatus) {
        this.dynamicStatus = dynamicStatus;
    }

    public int getUserBabyRelation() {
        return userBabyRelation;
    }

    public void setUserBabyRelation(int userBabyRelation) {
        this.userBabyRelation = userBabyRelation;
    }

    /**
     * 获取动态音频
     */
    public ArrayList<AudioRecordInfo> getAriList() {
        // Parses only when the cache is null or empty and dynamicVoice has text. Example: after
        // unparcelling, ariList is null and dynamicVoice is non-empty, so the first call parses
        // and later calls return the cached list. If the parse returns an empty list, each call
        // parses again. If dynamicVoice is empty, this returns whatever ariList holds, possibly
        // null.
        if ((ariList == null || ariList.size() <= 0) && !TextUtils.isEmpty(dynamicVoice)) {
            ariList = Parsers.getDynamicAudioList(dynamicVoice);
        }
        return ariList;
    }

    /**
     * A null or empty list set here is replaced by a fresh parse on the next getAriList call
     * whenever dynamicVoice has text.
     */
    public void setAriList(ArrayList<AudioRecordInfo> arrayList) {
        this.ariList = arrayList;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public String getBabyTeacherHeadImg() {
        return babyTeacherHeadImg;
    }

    public void setBabyTeacherHeadImg(String babyTeacherHeadImg) {
        this.babyTeacherHeadImg = babyTeacherHeadImg;
    }

    public String getCycleDesc() {
        return cycleDesc;
    }

    public void setCycleDesc(String cycleDesc) {
        this.cycleDesc = cycleDesc;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getDynamicTitle() {
        return dynamicTitle;
    }

    public void setDynamicTitle(String dynamicTitle) {
        this.dynamicTitle = dynamicTitle;
    }

    public String getDynamicVoice() {
        return dynamicVoice;
    }

    public void setDynamicVoice(String dynamicVoice) {
        this.dynamicVoice = dynamicVoice;
        // Re-parses only when a cache already exists; otherwise parsing waits for getAriList.
        // Setting a null or empty voice leaves the old ariList in place, so getAriList keeps
        // returning the earlier audio if that list is non-empty.
        if (ariList != null && dynamicVoice != null && !TextUtils.isEmpty(dynamicVoice))
            ariList = Parsers.getDynamicAudioList(dynamicVoice);
    }

    public String getParentDynamicTitle() {
        return parentDynamicTitle;
    }

    public void setParentDynamicTitle(String parentDynamicTitle) {
        this.parentDynamicTitle = parentDynamicTitle;
    }

    public String getParentDynamicDesc() {
        return parentDynamicDesc;
    }

    public void setParentDynamicDesc(String parentDynamicDesc) {
        this.parentDynamicDesc = parentDynamicDesc;
    }

    public int getCreateBy() {
        return createBy;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public int getParentDynamicCreateBy() {
        return parentDynamicCreateBy;
    }

    public void setParentDynamicCreateBy(int parentDynamicCreateBy) {
        this.parentDynamicCreateBy = parentDynamicCreateBy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
        // Same rule as setDynamicVoice: the list is rebuilt only when dynamicContents is non-null.
        // An empty string keeps the old list, and getDynamicContents keeps returning it if it is
        // non-empty.
        if (dynamicContents != null && !TextUtils.isEmpty(dynamicContent)) {
            this.dynamicContents = Parsers.getDynamicBeans(dynamicContent);
        }
    }

    public ArrayList<PhotoDynamicContent> getDynamicContents() {
        // Lazy parse with the same conditions as getAriList. An instance that has only the raw
        // string gets its list on first access.
        if ((dynamicContents == null || dynamicContents.size() <= 0) && !TextUtils.isEmpty(dynamicContent)) {
            dynamicContents = Parsers.getDynamicBeans(dynamicContent);
        }
        return dynamicContents;
    }

    public String getDynamicDes() {
        return dynamicDes;
    }

    public void setDynamicDes(String dynamicDes) {
        this.dynamicDes = dynamicDes;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getUpdateLastDes() {
        return updateLastDes;
    }

    public void setUpdateLastDes(String updateLastDes) {
        this.updateLastDes = updateLastDes;
    }

    public String getUpdateLastUser() {
        return updateLastUser;
    }

    public void setUpdateLastUser(String updateLastUser) {
        this.updateLastUser = updateLastUser;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }
    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.classId);
        dest.writeInt(this.albumId);
        dest.writeInt(this.babyId);
        dest.writeInt(this.count);
        dest.writeString(this.dynamicContent);
        // Writes each element through PhotoDynamicContent.writeToParcel. A null list is written as
        // a marker that the constructor turns back into null.
        dest.writeTypedList(this.dynamicContents);
        dest.writeString(this.dynamicDes);
        dest.writeInt(this.dynamicType);
        dest.writeInt(this.id);
        dest.writeString(this.recordTime);
        dest.writeString(this.sign);
        dest.writeInt(this.sourceType);
        dest.writeInt(this.tag);
        dest.writeString(this.updateLastDes);
        dest.writeString(this.updateLastUser);
        dest.writeInt(this.userBabyRelation);
        dest.writeInt(this.dynamicStatus);
        dest.writeString(this.dynamicVoice);
        dest.writeString(this.medal);
        dest.writeString(this.babyTeacherHeadImg);
        dest.writeString(this.cycleDesc);
        dest.writeString(this.babyBirthday);
        dest.writeInt(this.cycle);
        dest.writeString(this.dynamicTitle);
        dest.writeInt(this.userClockDay);
        dest.writeString(this.userIdentityDesc);
        dest.writeInt(this.locked);
        dest.writeString(this.ctime);
        dest.writeString(parentDynamicTitle);
        dest.writeString(parentDynamicDesc);
        dest.writeInt(createBy);
        dest.writeInt(parentDynamicCreateBy);
    }

    /**
     * The Android Parcelable mechanism uses this static field to rebuild instances. newArray
     * supplies typed arrays when whole arrays of this type are unparcelled.
     */
    public static final Creator<PhotoDynamic> CREATOR = new Creator<PhotoDynamic>() {
        @Override
        public PhotoDynamic createFromParcel(Parcel source) {
            return new PhotoDynamic(source);
        }

        @Override
        public PhotoDynamic[] newArray(int size) {
            return new PhotoDynamic[size];
        }
    };
}
