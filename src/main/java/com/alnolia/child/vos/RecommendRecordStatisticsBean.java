/*
 * Plain data holder that splits entries into a read list and an unread list, each entry with a
 * head URL, sex and name. The two nested classes have the same shape and the same fallback. When
 * headUrl is null or empty, getHeadUrl returns the sex text in its place, so callers receive one
 * string that is either a URL or the sex value.
 */
package com.alnolia.child.vos;

import android.text.TextUtils;

import java.util.List;

public class RecommendRecordStatisticsBean {
    /**
     * Neither list is initialised, so each stays null until its setter is called.
     */
    private List<ReadBabyListBean> readBabyList;
    private List<UnReadBabyListBean> unReadBabyList;

    public List<ReadBabyListBean> getReadBabyList() {
        return readBabyList;
    }

    public List<UnReadBabyListBean> getUnReadBabyList() {
        return unReadBabyList;
    }

    public void setReadBabyList(List<ReadBabyListBean> readBabyList) {
        this.readBabyList = readBabyList;
    }

    public void setUnReadBabyList(List<UnReadBabyListBean> unReadBabyList) {
        this.unReadBabyList = unReadBabyList;
    }

    public static class ReadBabyListBean {
        private String headUrl;
        private String sex;
        private String name;

        public String getHeadUrl() {
            // Falls back to the sex value. String.valueOf on a null sex gives the text "null".
            // Example: headUrl "" and sex null return "null"; headUrl "" and sex "1" return "1".
            if (TextUtils.isEmpty(headUrl)) {
                return String.valueOf(sex);
            } else {
                return headUrl;
            }
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    public static class UnReadBabyListBean {
        private String headUrl;
        private String sex;
        private String name;

        public String getHeadUrl() {
            // Same fallback as ReadBabyListBean.getHeadUrl. With headUrl empty and sex null, the
            // result is the text "null", not a null reference.
            if (TextUtils.isEmpty(headUrl)) {
                return String.valueOf(sex);
            } else {
                return headUrl;
            }
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
