/*
 * Holds one baby in an attendance list with ids, sex, name, cover and a selection flag; the cover
 * getter falls back to the sex code.
 */
package com.alnolia.child.vos;

import android.text.TextUtils;

public class AttendanceBabyListVo {

    private int babyId;
    private int sex;
    private String babyName;
    private int id;
    private int recordId;
    private String babyCover;
    /**
     * Selection flag only; changing it touches no other field.
     */
    private boolean isSelect;

    /**
     * When the stored cover is null or empty, the sex code is returned as a string, for example
     * sex 2 gives "2", so the result is not always an image address.
     */
    public String getBabyCover() {
        if (TextUtils.isEmpty(babyCover)){
            return String.valueOf(getSex());
        }
        return babyCover;
    }

    public int getBabyId() {
        return babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public int getId() {
        return id;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getSex() {
        return sex;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBabyCover(String babyCover) {
        this.babyCover = babyCover;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
