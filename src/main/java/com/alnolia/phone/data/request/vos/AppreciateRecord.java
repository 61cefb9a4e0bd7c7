/*
 * Data holder for one baby's appreciation entry: id, sex, cover, name and an integral count.
 */
package com.alnolia.phone.data.request.vos;

import android.text.TextUtils;

public class AppreciateRecord{
    private int babyId;
    private int sex;
    private String babyCover;
    private String babyName;
    private int integral;

    /**
     * When the cover is null or empty, the sex is returned as text instead, e.g. sex 1 gives "1".
     * Callers must tell that fallback apart from a real cover.
     */
    public String getBabyCover() {
        if(TextUtils.isEmpty(babyCover)){
            return String.valueOf(sex);
        }
        return babyCover;
    }

    public void setBabyCover(String babyCover) {
        this.babyCover = babyCover;
    }

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
