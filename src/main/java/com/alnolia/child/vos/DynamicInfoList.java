/*
 * Holds one dynamic as a flat Serializable record with matching getters and setters and no other
 * logic. Besides the dynamic's own fields, it carries copies of the baby's data (names, birthday,
 * head images), class and organization ids and names, and who updated it last. A caller holding
 * only this object therefore has all of those values at hand. Nine of its fields match
 * ChildClassItem.BabysBean.DynamicsBean by name and type.
 */
package com.alnolia.child.vos;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's shape. Changing
 * fields or methods alters that value, and instances serialized before the change no longer read
 * back.
 */
public class DynamicInfoList implements Serializable {
    private int albumId;
    /**
     * The baby fields are separate copies. Setting babyName here changes no baby object, and
     * nothing here keeps these fields in step with babyId.
     */
    private String babyBirthday;
    private int babyId;
    private String babyName;
    private String babyNickname;
    private String babyPatriarchHeadImg;
    private String babyTeacherHeadImg;
    private int classId;
    private int count;
    /**
     * cycle and cycleDesc are set independently, and nothing derives the text from the number. A
     * caller changing one must set the other itself.
     */
    private int cycle;
    private String cycleDesc;
    private String dynamicContent;
    private String dynamicDes;
    /**
     * dynamicStatus, dynamicType, sourceType and tag are plain int codes with no range check. Each
     * defaults to 0 when never set, so 0 cannot be told apart from an unset value.
     */
    private int dynamicStatus;
    private String dynamicTitle;
    private int dynamicType;
    private String dynamicVoice;
    /**
     * id is independent of albumId, babyId, classId and orgId. All of these are ints that default
     * to 0.
     */
    private int id;
    private String medal;
    private int orgId;
    private String orgName;
    /**
     * recordTime is stored as a string and never parsed here, so sorting by it depends on the
     * format the caller supplies.
     */
    private String recordTime;
    private String sign;
    private int sourceType;
    private int tag;
    private String updateLastDes;
    private String updateLastUser;
    private int userBabyRelation;
    /**
     * Kept as one string, not a list. Nothing in this class splits or parses it.
     */
    private String visibleBabys;

    public int getAlbumId() {
        return this.albumId;
    }

    public String getBabyBirthday() {
        return this.babyBirthday;
    }

    public int getBabyId() {
        return this.babyId;
    }

    public String getBabyName() {
        return this.babyName;
    }

    public String getBabyNickname() {
        return this.babyNickname;
    }

    public String getBabyPatriarchHeadImg() {
        return this.babyPatriarchHeadImg;
    }

    public String getBabyTeacherHeadImg() {
        return this.babyTeacherHeadImg;
    }

    public int getClassId() {
        return this.classId;
    }

    public int getCount() {
        return this.count;
    }

    public int getCycle() {
        return this.cycle;
    }

    public String getCycleDesc() {
        return this.cycleDesc;
    }

    public String getDynamicContent() {
        return this.dynamicContent;
    }

    public String getDynamicDes() {
        return this.dynamicDes;
    }

    public int getDynamicStatus() {
        return this.dynamicStatus;
    }

    public String getDynamicTitle() {
        return this.dynamicTitle;
    }

    public int getDynamicType() {
        return this.dynamicType;
    }

    public String getDynamicVoice() {
        return this.dynamicVoice;
    }

    public int getId() {
        return this.id;
    }

    public String getMedal() {
        return this.medal;
    }

    public int getOrgId() {
        return this.orgId;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public String getRecordTime() {
        return this.recordTime;
    }

    public String getSign() {
        return this.sign;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public int getTag() {
        return this.tag;
    }

    public String getUpdateLastDes() {
        return this.updateLastDes;
    }

    public String getUpdateLastUser() {
        return this.updateLastUser;
    }

    public int getUserBabyRelation() {
        return this.userBabyRelation;
    }

    public String getVisibleBabys() {
        return this.visibleBabys;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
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

    public void setCount(int count) {
        this.count = count;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setCycleDesc(String cycleDesc) {
        this.cycleDesc = cycleDesc;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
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

    public void setId(int id) {
        this.id = id;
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

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTag(int tag) {
        this.tag = tag;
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

    public void setVisibleBabys(String visibleBabys) {
        this.visibleBabys = visibleBabys;
    }
}
