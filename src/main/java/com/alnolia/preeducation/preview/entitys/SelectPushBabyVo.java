/*
 * Describes one baby entry for selection: class and baby ids, name, birthday, cover URL, sex, an
 * optional flag, a selected flag and tip text. The class is Java serializable.
 */
package com.alnolia.preeducation.preview.entitys;

import android.text.TextUtils;

import java.io.Serializable;

public class SelectPushBabyVo implements Serializable{
    private String name;
    private String coverUrl; // 宝宝头像的url，为空时以性别代替
    private int classId;
    private int babyId;
    private String babyBirthday; // 宝宝生日字符串

    private boolean optional; // 是否可选
    private boolean isSelect; // 是否被选中
    private String tipText; // 提示文字
    /**
     * sex has no setter in this class, and its value feeds getCoverUrl.
     */
    private int sex;

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public int getBabyId() {
        return babyId;
    }

    public int getClassId() {
        return classId;
    }

    public String getCoverUrl() {
        // When coverUrl is null or empty, the sex number is returned as text instead, so sex 1
        // gives the string "1". Callers must be ready for either a URL or this number.
        if (TextUtils.isEmpty(coverUrl)){
            return String.valueOf(sex);
        }else {
            return coverUrl;
        }
    }

    public String getName() {
        return name;
    }

    public String getTipText() {
        return tipText;
    }

    public boolean isOptional() {
        return optional;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }
}
