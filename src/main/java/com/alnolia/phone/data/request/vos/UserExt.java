/*
 * Data holder for a user record: a long id beside an int userId, head image, nickname, mobile, an
 * untyped invite code, status and type values, a deletion status, creation and modification time
 * strings, creator and updater ids and a public status. Accessors store and return values
 * unchanged.
 */
package com.alnolia.phone.data.request.vos;

public class UserExt {

    /**
     * id is a long while userId, createBy and updateBy are ints, so values cannot move between the
     * two kinds of id without a range check.
     */
    private long id;
    private int userId;
    private String headImg;
    private String nickname;
    private String mobile;
    /**
     * Typed as Object, so getInviteCode can return any stored value, including null; callers must
     * check its type before casting.
     */
    private Object inviteCode;
    private int status;
    private int userType;
    private int delStatus;
    /**
     * Times are kept as raw Strings; no parsing or time-zone handling happens here.
     */
    private String ctime;
    private String mtime;
    private int createBy;
    private int updateBy;
    private int publicStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Object getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(Object inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public int getCreateBy() {
        return createBy;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public int getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(int updateBy) {
        this.updateBy = updateBy;
    }

    public int getPublicStatus() {
        return publicStatus;
    }

    public void setPublicStatus(int publicStatus) {
        this.publicStatus = publicStatus;
    }
}
