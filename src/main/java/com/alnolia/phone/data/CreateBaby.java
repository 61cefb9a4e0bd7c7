/*
 * Collects the data for creating a baby record in a class: name, birthday, gender, head image and
 * a list of head-image and feature pairs. The constructor prefills that list with three empty
 * pairs so callers can fill slots by index, and the two derived getters scan those pairs for the
 * first head image and for the joined features.
 */
package com.alnolia.phone.data;

import android.text.TextUtils;

import java.util.ArrayList;

public class CreateBaby {

    private int classId;
    private String babyName;
    private String babyBirthday;
    private int gender;
    private String headUrl;
    private String feature;
    private ArrayList<HeadAndFeature> hafList = new ArrayList<>();


    public CreateBaby(int classId) {
        this.classId = classId;
        this.hafList.add(new HeadAndFeature());
        this.hafList.add(new HeadAndFeature());
        this.hafList.add(new HeadAndFeature());
    }


    /**
     * 合并特征
     */
    public String getAllFeature() {
        // Joins non-empty features, each followed by a comma, then cuts the final comma; for
        // features a, empty and b the builder holds a,b, and the result is a,b.
        StringBuilder sb = new StringBuilder();
        for (HeadAndFeature haf : hafList) {
            String feature = haf.getFeature();
            if (! TextUtils.isEmpty(feature)) {
                sb.append(feature);
                sb.append(",");
            }
        }
        // 如果什么都没有
        if (sb.length() == 0) return "";
        String str = sb.substring(0, sb.length() - 1);
        // A result without a comma came from only one feature, so a single filled slot also
        // returns an empty string; at least two features are needed.
        if (TextUtils.isEmpty(str) || !str.contains(",")) return "";
        return str;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public String getBabyName() {
        return babyName;
    }

    public int getClassId() {
        return classId;
    }

    public String getFeature() {
        return feature;
    }

    public int getGender() {
        return gender;
    }

    public ArrayList<HeadAndFeature> getHafList() {
        return hafList;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    /**
     * Returns the first non-empty head path in slot order, or an empty string when none has one.
     */
    public String getUploadHeadPath() {
        for (HeadAndFeature haf : hafList) {
            String head = haf.getHead();
            if (! TextUtils.isEmpty(head)) return head;
        }
        return "";
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHafList(ArrayList<HeadAndFeature> hafList) {
        this.hafList = hafList;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public class HeadAndFeature {
        private String head;//头像截图路径
        private String Feature; //特征码

        public String getFeature() {
            return Feature;
        }

        public String getHead() {
            return head;
        }

        public void setFeature(String feature) {
            Feature = feature;
        }

        public void setHead(String head) {
            this.head = head;
        }
    }
}
