/*
 * Carries one class dynamic entry: baby, teacher and organization details, counts, status flags
 * and time strings. Gson fills it from JSON by field name, and it is sent between Android
 * components through a Parcel whose constructor and writeToParcel must list the same fields in the
 * same order with matching read and write types. The content is kept in two forms: the raw string
 * dynamicContent and the parsed list dynamicContents. getDynamicContents builds the list from the
 * string on demand through Parsers.getDynamicBeans and keeps it, and setDynamicContent reparses
 * only once a list exists. getLockedTime returns lockedTime cut at its first space.
 */
package com.alnolia.phone.data.request.vos;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.phone.data.request.Parsers;

import java.util.ArrayList;

/**
 * Desc:    班级公告动态
 */
public class ClassNoticeBean implements Parcelable {

    /**
     * Android looks up this static field by name; createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<ClassNoticeBean> CREATOR = new Creator<ClassNoticeBean>() {
        @Override
        public ClassNoticeBean createFromParcel(Parcel in) {
            return new ClassNoticeBean(in);
        }

        @Override
        public ClassNoticeBean[] newArray(int size) {
            return new ClassNoticeBean[size];
        }
    };

    private int albumId;
    private String babyBirthday;
    private String firstElementUrl;
    private int babyId;
    private String babyName;
    private String babyNickname;
    private String babyPatriarchHeadImg;
    private String babyTeacherHeadImg;
    private int classId;
    private int count;
    private int cycle;
    private String cycleDesc;
    private String dynamicContent = "";//内容整条字符串
    /**
     * Parsed form of dynamicContent. It may be null until the Parcel constructor or
     * getDynamicContents fills it, so read it through the getter, not the field.
     */
    private ArrayList<PhotoDynamicContent> dynamicContents;//内容
    private String dynamicDes;
    private int clockedCount;
    private int dynamicStatus;
    private int clockDays;
    private String alertTime;
    private String lockedTime;
    private String ctime;//创建时间
    private int privacy;
    private String dynamicTitle;
    private int dynamicType;
    private String dynamicVoice;
    private int id;
    private int imgCount;
    private String medal;
    private int orgId;
    private String orgName;
    private String recordTime;
    private String sign;
    private int sourceType;
    private String updateLastDes;
    private String updateLastUser;
    private int userBabyRelation;
    private int videoCount;
    private String visibleBabys;

    private int readNum;//阅读数量
    private int allNum;
    private String teacherAvar;//老师头像
    private int userClockDayCount;
    private String teacherName;//老师姓名
    private int locked;
    /**
     * Unlike the int ids here, this is a long, so it travels with writeLong and readLong; reading
     * it with readInt would misalign every field after it.
     */
    private long createBy;
    private String userIdentityDesc;//身份标识字符串

    /**
     * Reads in the same order and with the same types as writeToParcel; any change to one method
     * must be made to the other, or all later fields shift.
     */
    protected ClassNoticeBean(Parcel in) {
        albumId = in.readInt();
        babyBirthday = in.readString();
        firstElementUrl = in.readString();
        babyId = in.readInt();
        babyName = in.readString();
        babyNickname = in.readString();
        babyPatriarchHeadImg = in.readString();
        babyTeacherHeadImg = in.readString();
        classId = in.readInt();
        count = in.readInt();
        cycle = in.readInt();
        cycleDesc = in.readString();
        // The Parcel may carry null here, which replaces the "" start value; getDynamicContents
        // and setDynamicContent both check for null before parsing.
        dynamicContent = in.readString();
        // Each element is rebuilt with PhotoDynamicContent.CREATOR; if writeTypedList was given
        // null, this yields null, and getDynamicContents can then rebuild the list from the string
        // read just before.
        dynamicContents = in.createTypedArrayList(PhotoDynamicContent.CREATOR);
        dynamicDes = in.readString();
        clockedCount = in.readInt();
        dynamicStatus = in.readInt();
        clockDays = in.readInt();
        alertTime = in.readString();
        lockedTime = in.readString();
        ctime = in.readString();
        privacy = in.readInt();
        dynamicTitle = in.readString();
        dynamicType = in.readInt();
        dynamicVoice = in.readString();
        id = in.readInt();
        imgCount = in.readInt();
        medal = in.readString();
        orgId = in.readInt();
        orgName = in.readString();
        recordTime = in.readString();
        sign = in.readString();
        sourceType = in.readInt();
        updateLastDes = in.readString();
        updateLastUser = in.readString();
        userBabyRelation = in.readInt();
        videoCount = in.readInt();
        visibleBabys = in.readString();
        readNum = in.readInt();
        allNum = in.readInt();
        teacherAvar = in.readString();
        userClockDayCount = in.readInt();
        teacherName = in.readString();
        locked = in.readInt();
        // Must stay readLong to match writeLong for the long createBy.
        createBy = in.readLong();
        userIdentityDesc = in.readString();
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public int getAllNum() {
        return allNum;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public int getBabyId() {
        return babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public String getBabyNickname() {
        return babyNickname;
    }

    public String getBabyPatriarchHeadImg() {
        return babyPatriarchHeadImg;
    }

    public String getBabyTeacherHeadImg() {
        return babyTeacherHeadImg;
    }

    public int getClassId() {
        return classId;
    }

    public int getClockDays() {
        return clockDays;
    }

    public int getClockedCount() {
        return clockedCount;
    }

    public int getCount() {
        return count;
    }

    public long getCreateBy() {
        return createBy;
    }

    public String getCtime() {
        return ctime;
    }

    public int getCycle() {
        return cycle;
    }

    public String getCycleDesc() {
        return cycleDesc;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public ArrayList<PhotoDynamicContent> getDynamicContents() {
        // Parses only when the list is null or empty and the raw string has text, then stores the
        // result in the field, so later calls return the same list without parsing again. If the
        // parser returns an empty list, every call tries again. If the string is null or empty,
        // the stored list, null or empty, is returned as it is.
        if (dynamicContents == null || dynamicContents.size() <= 0) {
            if (!TextUtils.isEmpty(dynamicContent) && dynamicContent.length() > 0)
                dynamicContents = Parsers.getDynamicBeans(dynamicContent);
        }
        return dynamicContents;
    }

    public String getDynamicDes() {
        return dynamicDes;
    }

    public int getDynamicStatus() {
        return dynamicStatus;
    }

    public String getDynamicTitle() {
        return dynamicTitle;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    public String getDynamicVoice() {
        return dynamicVoice;
    }

    public String getFirstElementUrl() {
        return firstElementUrl;
    }

    public int getId() {
        return id;
    }

    public int getImgCount() {
        return imgCount;
    }

    public int getLocked() {
        return locked;
    }

    public String getLockedTime() {
        // Returns the text before the first space; for a value in the form yyyy-MM-dd HH:mm:ss
        // this gives yyyy-MM-dd. A value with no space comes back whole, and one starting with a
        // space gives "". lockedTime must be set, because split is called on it directly.
        return lockedTime.split(" ")[0];
    }

    public String getMedal() {
        return medal;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getPrivacy() {
        return privacy;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getSign() {
        return sign;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getTeacherAvar() {
        return teacherAvar;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getUpdateLastDes() {
        return updateLastDes;
    }

    public String getUpdateLastUser() {
        return updateLastUser;
    }

    public int getUserBabyRelation() {
        return userBabyRelation;
    }

    public int getUserClockDayCount() {
        return userClockDayCount;
    }

    public String getUserIdentityDesc() {
        return userIdentityDesc;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public String getVisibleBabys() {
        return visibleBabys;
    }


    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public void setBabyNickname(String babyNickname) {
        this.babyNickname = babyNickname;
    }

    public void setBabyPatriarchHeadImg(String babyPatriarchHeadImg) {
        this.babyPatriarchHeadImg = babyPatriarchHeadImg;
    }

    public void setBabyTeacherHeadImg(String babyTeacherHeadImg) {
        this.babyTeacherHeadImg = babyTeacherHeadImg;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClockDays(int clockDays) {
        this.clockDays = clockDays;
    }

    public void setClockedCount(int clockedCount) {
        this.clockedCount = clockedCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setCycleDesc(String cycleDesc) {
        this.cycleDesc = cycleDesc;
    }

    public void setDynamicContent(String dynamicContent) {
        // The raw text is stored first, so getDynamicContents always parses the newest string.
        this.dynamicContent = dynamicContent;

        // Reparses only when a list already exists and the new text is not empty. When the list is
        // still null, parsing is left to the first getDynamicContents call.
        if (dynamicContents != null) {
            if (dynamicContent != null && dynamicContent.length() > 0) {
                dynamicContents = Parsers.getDynamicBeans(dynamicContent);
            }
        }
    }

    public void setDynamicDes(String dynamicDes) {
        this.dynamicDes = dynamicDes;
    }

    public void setDynamicStatus(int dynamicStatus) {
        this.dynamicStatus = dynamicStatus;
    }

    public void setDynamicTitle(String dynamicTitle) {
        this.dynamicTitle = dynamicTitle;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setDynamicVoice(String dynamicVoice) {
        this.dynamicVoice = dynamicVoice;
    }

    public void setFirstElementUrl(String firstElementUrl) {
        this.firstElementUrl = firstElementUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public void setLockedTime(String lockedTime) {
        // Keeps the full string; the cut at the first space happens only in getLockedTime, so the
        // Parcel still carries the whole value.
        this.lockedTime = lockedTime;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTeacherAvar(String teacherAvar) {
        this.teacherAvar = teacherAvar;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setUpdateLastDes(String updateLastDes) {
        this.updateLastDes = updateLastDes;
    }

    public void setUpdateLastUser(String updateLastUser) {
        this.updateLastUser = updateLastUser;
    }

    public void setUserBabyRelation(int userBabyRelation) {
        this.userBabyRelation = userBabyRelation;
    }

    public void setUserClockDayCount(int userClockDayCount) {
        this.userClockDayCount = userClockDayCount;
    }

    public void setUserIdentityDesc(String userIdentityDesc) {
        this.userIdentityDesc = userIdentityDesc;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setVisibleBabys(String visibleBabys) {
        this.visibleBabys = visibleBabys;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
        dest.writeString(babyBirthday);
        dest.writeString(firstElementUrl);
        dest.writeInt(babyId);
        dest.writeString(babyName);
        dest.writeString(babyNickname);
        dest.writeString(babyPatriarchHeadImg);
        dest.writeString(babyTeacherHeadImg);
        dest.writeInt(classId);
        dest.writeInt(count);
        dest.writeInt(cycle);
        dest.writeString(cycleDesc);
        // Both the raw string and the parsed list are written, so a receiver gets the list at once
        // and does not have to parse again.
        dest.writeString(dynamicContent);
        // writeTypedList writes each element through its own writeToParcel, and records null as a
        // marker that createTypedArrayList turns back into null.
        dest.writeTypedList(dynamicContents);
        dest.writeString(dynamicDes);
        dest.writeInt(clockedCount);
        dest.writeInt(dynamicStatus);
        dest.writeInt(clockDays);
        dest.writeString(alertTime);
        dest.writeString(lockedTime);
        dest.writeString(ctime);
        dest.writeInt(privacy);
        dest.writeString(dynamicTitle);
        dest.writeInt(dynamicType);
        dest.writeString(dynamicVoice);
        dest.writeInt(id);
        dest.writeInt(imgCount);
        dest.writeString(medal);
        dest.writeInt(orgId);
        dest.writeString(orgName);
        dest.writeString(recordTime);
        dest.writeString(sign);
        dest.writeInt(sourceType);
        dest.writeString(updateLastDes);
        dest.writeString(updateLastUser);
        dest.writeInt(userBabyRelation);
        dest.writeInt(videoCount);
        dest.writeString(visibleBabys);
        dest.writeInt(readNum);
        dest.writeInt(allNum);
        dest.writeString(teacherAvar);
        dest.writeInt(userClockDayCount);
        dest.writeString(teacherName);
        dest.writeInt(locked);
        // Must stay writeLong to pair with readLong in the Parcel constructor.
        dest.writeLong(createBy);
        dest.writeString(userIdentityDesc);
    }
}
