/*
 * Parcelable profile of one baby: names, sex, a facial value, study status, class and album ids,
 * teacher name and head image, organisation name, counters, a creation time, and lists of classes
 * and parent records. Only the fourteen scalar and string fields travel through a Parcel, in one
 * fixed order shared by writeToParcel and the Parcel constructor; the classes and patriarchs lists
 * are left out, so an instance rebuilt through CREATOR has both set to null. The teacher head
 * image getter substitutes the sex code when no image is stored, and isNoHasHeadImg tells the two
 * cases apart.
 */
package com.alnolia.child.vos;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class BabyInfo implements Parcelable {

    private String name;
    private String nickname;
    private int sex;
    private String facial;
    private int studyStatus;
    private int classId;
    private String teacherHeadImg;
    private String birthday;
    private int albumId;
    private String orgName;
    private String teacherName;
    private int dynamicCount;
    /**
     * patriarchCount is stored separately and is not updated when patriarchs changes, so the two
     * can differ.
     */
    private int patriarchCount;
    private String ctime;
    /**
     * Both lists are held by reference with no copy; their getters may return null, above all
     * after unparceling.
     */
    private ArrayList<ManagerClassInfo> classes;
    private ArrayList<ParentInfo> patriarchs;

    /**
     * The only declared constructor; it reads fields in the order writeToParcel writes them, and
     * any added field must go in the same place on both sides.
     */
    protected BabyInfo(Parcel in) {
        name = in.readString();
        nickname = in.readString();
        sex = in.readInt();
        facial = in.readString();
        studyStatus = in.readInt();
        classId = in.readInt();
        teacherHeadImg = in.readString();
        birthday = in.readString();
        albumId = in.readInt();
        orgName = in.readString();
        teacherName = in.readString();
        dynamicCount = in.readInt();
        patriarchCount = in.readInt();
        ctime = in.readString();
    }

    public static final Creator<BabyInfo> CREATOR = new Creator<BabyInfo>() {
        @Override
        public BabyInfo createFromParcel(Parcel in) {
            return new BabyInfo(in);
        }

        @Override
        public BabyInfo[] newArray(int size) {
            return new BabyInfo[size];
        }
    };

    public int getAlbumId() {
        return albumId;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getClassId() {
        return classId;
    }

    public ArrayList<ManagerClassInfo> getClasses() {
        return classes;
    }

    public String getCtime() {
        return ctime;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public String getFacial() {
        return facial;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getPatriarchCount() {
        return patriarchCount;
    }

    public ArrayList<ParentInfo> getPatriarchs() {
        return patriarchs;
    }

    public int getSex() {
        return sex;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    /**
     * Falls back to the sex code as a string when no image is stored, for example sex 1 gives "1",
     * so callers that need a real address should check isNoHasHeadImg first.
     */
    public String getTeacherHeadImg() {
        if (TextUtils.isEmpty(teacherHeadImg)){
            return String.valueOf(getSex());
        }
        return teacherHeadImg;
    }

    public String getTeacherName() {
        return teacherName;
    }

    /**
     * Tests the raw field rather than the getter, because the getter never returns an empty value
     * for an empty field.
     */
    public boolean isNoHasHeadImg(){
        return TextUtils.isEmpty(teacherHeadImg);
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClasses(ArrayList<ManagerClassInfo> classes) {
        this.classes = classes;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public void setFacial(String facial) {
        this.facial = facial;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPatriarchCount(int patriarchCount) {
        this.patriarchCount = patriarchCount;
    }

    public void setPatriarchs(ArrayList<ParentInfo> patriarchs) {
        this.patriarchs = patriarchs;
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

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings may be null; each is written with a null marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(nickname);
        dest.writeInt(sex);
        dest.writeString(facial);
        dest.writeInt(studyStatus);
        dest.writeInt(classId);
        dest.writeString(teacherHeadImg);
        dest.writeString(birthday);
        dest.writeInt(albumId);
        dest.writeString(orgName);
        dest.writeString(teacherName);
        dest.writeInt(dynamicCount);
        dest.writeInt(patriarchCount);
        dest.writeString(ctime);
    }
}
