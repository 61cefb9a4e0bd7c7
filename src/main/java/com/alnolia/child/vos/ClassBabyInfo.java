/*
 * Holds one child's record as plain fields with matching getters and setters and no other logic.
 * It mixes string fields such as birthday, ctime, mtime and entryTime with int codes such as sex,
 * studyStatus and delStatus. Unlike the beans in ChildClassItem it is not Serializable, so it
 * cannot be placed in a serialized object graph as it is.
 */
package com.alnolia.child.vos;

public class ClassBabyInfo {
    /**
     * Dates and times here are plain strings. Nothing in this class parses or checks their format,
     * so whatever text a caller sets is returned unchanged.
     */
    private String birthday;
    private int createBy;
    private String ctime;
    private int delStatus;
    private String dropoutReason;
    private String entryTime;
    private int id;
    private int mergeCode;
    private String mtime;
    private String name;
    private String nickname;
    /**
     * The field is orgId, but its accessors are getOrganizationId and setOrganizationId. Code that
     * maps by JavaBean accessor names therefore sees a property called organizationId, while code
     * that maps by field name sees orgId. Renaming either side changes which name such a mapper
     * finds.
     */
    private int orgId;
    private String patriarchHeadImg;
    private int sex;
    private int studyStatus;
    private String teacherHeadImg;
    private int updateBy;

    public String getBirthday() {
        return this.birthday;
    }

    public int getCreateBy() {
        return this.createBy;
    }

    public String getCtime() {
        return this.ctime;
    }

    public int getDelStatus() {
        return this.delStatus;
    }

    public String getDropoutReason() {
        return this.dropoutReason;
    }

    public String getEntryTime() {
        return this.entryTime;
    }

    public int getId() {
        return this.id;
    }

    public int getMergeCode() {
        return this.mergeCode;
    }

    public String getMtime() {
        return this.mtime;
    }

    public String getName() {
        return this.name;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getOrganizationId() {
        return this.orgId;
    }

    public String getPatriarchHeadImg() {
        return this.patriarchHeadImg;
    }

    public int getSex() {
        return this.sex;
    }

    public int getStudyStatus() {
        return this.studyStatus;
    }

    public String getTeacherHeadImg() {
        return this.teacherHeadImg;
    }

    public int getUpdateBy() {
        return this.updateBy;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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

    public void setId(int id) {
        this.id = id;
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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrganizationId(int orgId) {
        this.orgId = orgId;
    }

    public void setPatriarchHeadImg(String patriarchHeadImg) {
        this.patriarchHeadImg = patriarchHeadImg;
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
}
