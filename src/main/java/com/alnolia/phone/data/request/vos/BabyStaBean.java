/*
 * Data holder for one baby's statistics row: album and baby ids, class and baby names, a teacher
 * head image, like, comment and record counts, and sex. The only logic is the head-image fallback
 * and a check that reveals whether the fallback is in use.
 */
package com.alnolia.phone.data.request.vos;

import android.text.TextUtils;

public class BabyStaBean{
    private int albumId;
    private int babyId;
    private String className;
    private String name;
    private String teacherHeadImg;
    private int likeNum;
    private int commentNum;
    private int recordNum;
    private int sex;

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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public void setRecordNum(int recordNum) {
        this.recordNum = recordNum;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTeacherHeadImg() {
        if(TextUtils.isEmpty(teacherHeadImg)){
            // When no head image is set, the sex is returned as text, e.g. sex 0 gives "0", so the
            // result is never empty.
            return String.valueOf(getSex());
        }
        return teacherHeadImg;
    }

    /**
     * Checks the raw field, not the getter, so it stays true while getTeacherHeadImg is returning
     * the sex fallback.
     */
    public boolean isNoSetHeadImg(){
        return TextUtils.isEmpty(teacherHeadImg);
    }

    public void setTeacherHeadImg(String teacherHeadImg) {
        this.teacherHeadImg = teacherHeadImg;
    }
}
