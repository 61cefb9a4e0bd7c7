/*
 * Splits a read statistic into two lists, one of NReadListBean and one of ReadListBean, whose
 * entries have identical fields and the same avatar fallback. The outer getters return the stored
 * list references as set, and they are null until a setter runs. Each entry's getBabyAvr
 * substitutes the sex number as text when the avatar string is empty, so callers always receive a
 * non-null string.
 */
package com.alnolia.child.vos;

import android.text.TextUtils;

import java.util.List;

public class NoticeReadStatisticsBean {

    private List<NReadListBean> nReadList;
    private List<ReadListBean> readList;

    public List<NReadListBean> getNReadList() {
        return nReadList;
    }

    public void setNReadList(List<NReadListBean> nReadList) {
        this.nReadList = nReadList;
    }

    public List<ReadListBean> getReadList() {
        return readList;
    }

    public void setReadList(List<ReadListBean> readList) {
        this.readList = readList;
    }

    public static class NReadListBean {

        private String babyAvr;
        private int babyId;
        private String name;
        private int sex;
        /**
         * status is stored as given with no check, and this class does not interpret its values.
         */
        private int status;

        // Falls back to the sex value when no avatar is set
        public String getBabyAvr() {
            // TextUtils.isEmpty is true for both null and a zero-length string, so either case
            // returns the sex. For example, babyAvr null with sex 2 yields "2".
            if(TextUtils.isEmpty(babyAvr)) {
                return String.valueOf(sex);
            }
            return babyAvr;
        }

        public void setBabyAvr(String babyAvr) {
            this.babyAvr = babyAvr;
        }

        public int getBabyId() {
            return babyId;
        }

        public void setBabyId(int babyId) {
            this.babyId = babyId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class ReadListBean {

        private String babyAvr;
        private int babyId;
        private String name;
        private int sex;
        private int status;

        // Falls back to the sex value when no avatar is set
        public String getBabyAvr() {
            // This follows the same rule as NReadListBean: babyAvr "" with sex 1 yields "1". A
            // non-empty value is returned unchanged, and the stored field itself is never
            // rewritten.
            if(TextUtils.isEmpty(babyAvr)) {
                return String.valueOf(sex);
            }
            return babyAvr;
        }

        public void setBabyAvr(String babyAvr) {
            this.babyAvr = babyAvr;
        }

        public int getBabyId() {
            return babyId;
        }

        public void setBabyId(int babyId) {
            this.babyId = babyId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
