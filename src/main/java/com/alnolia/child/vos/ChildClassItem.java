/*
 * Holds one class and its children as a tree of plain Serializable beans: a ChildClassItem owns a
 * list of BabysBean, and each BabysBean owns a list of PatriarchsBean and a list of DynamicsBean.
 * Every type here only stores fields behind getters and setters, with no logic, so values go in
 * through the setters and come out through the getters, in any order. Because every level is
 * Serializable, the whole tree can be written out as one object graph, as long as the lists passed
 * in are themselves serializable.
 */
package com.alnolia.child.vos;

import java.io.Serializable;
import java.util.List;

/**
 * babyCount is stored apart from the babys list, and nothing here keeps babyCount equal to
 * babys.size(), so the two can differ. No serialVersionUID is declared here or in the nested
 * classes. The runtime therefore derives one from each class's shape, and adding or removing a
 * field changes it.
 */
public class ChildClassItem implements Serializable {

    private int babyCount;
    private int classId;
    private String name;

    /**
     * Null until setBabys is called. The getter returns this same list object, so changes made
     * through it show up in this item.
     */
    private List<BabysBean> babys;

    public int getBabyCount() {
        return babyCount;
    }

    public List<BabysBean> getBabys() {
        return babys;
    }

    public int getClassId() {
        return classId;
    }

    public String getName() {
        return name;
    }

    public void setBabyCount(int babyCount) {
        this.babyCount = babyCount;
    }

    public void setBabys(List<BabysBean> babys) {
        this.babys = babys;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Static nested class, so it holds no hidden reference to an outer ChildClassItem and can be
     * created and serialized on its own.
     */
    public static class BabysBean implements Serializable {
        private int albumId;
        private String birthday;
        private String ctime;
        private int dynamicCount;
        private String name;
        private String nickname;
        private String orgName;
        private int patriarchCount;
        private int sex;
        private int studyStatus;
        private String teacherHeadImg;
        private String teacherName;

        /**
         * Null until setPatriarchs runs. patriarchCount is stored separately and is not derived
         * from this list's size.
         */
        private List<PatriarchsBean> patriarchs;

        public int getAlbumId() {
            return albumId;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCtime() {
            return ctime;
        }

        public int getDynamicCount() {
            return dynamicCount;
        }

        /**
         * Reads the dynamics field declared further down. Java lets a method use a field declared
         * later in the class body, so the order of declarations has no effect here.
         */
        public List<DynamicsBean> getDynamics() {
            return dynamics;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOrgName() {
            return orgName;
        }

        public int getPatriarchCount() {
            return patriarchCount;
        }

        public List<PatriarchsBean> getPatriarchs() {
            return patriarchs;
        }

        public int getSex() {
            return sex;
        }

        public int getStudyStatus() {
            return studyStatus;
        }

        public String getTeacherHeadImg() {
            return teacherHeadImg;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setDynamicCount(int dynamicCount) {
            this.dynamicCount = dynamicCount;
        }

        public void setDynamics(List<DynamicsBean> dynamics) {
            this.dynamics = dynamics;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setPatriarchCount(int patriarchCount) {
            this.patriarchCount = patriarchCount;
        }

        public void setPatriarchs(List<PatriarchsBean> patriarchs) {
            this.patriarchs = patriarchs;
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

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        /**
         * Static, so each instance stands alone. It keeps its own babyId, and nothing here checks
         * that value against the BabysBean whose list holds it.
         */
        public static class PatriarchsBean implements Serializable {
            private int babyId;
            private String headImg;
            private String identity;
            private String lastLoginTime;
            private int loginCount;
            private String mobile;
            private String nickname;
            private int permissions;
            private int userId;

            public int getBabyId() {
                return babyId;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getIdentity() {
                return identity;
            }

            public String getLastLoginTime() {
                return lastLoginTime;
            }

            public int getLoginCount() {
                return loginCount;
            }

            public String getMobile() {
                return mobile;
            }

            public String getNickname() {
                return nickname;
            }

            public int getPermissions() {
                return permissions;
            }

            public int getUserId() {
                return userId;
            }

            public void setBabyId(int babyId) {
                this.babyId = babyId;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public void setIdentity(String identity) {
                this.identity = identity;
            }

            public void setLastLoginTime(String lastLoginTime) {
                this.lastLoginTime = lastLoginTime;
            }

            public void setLoginCount(int loginCount) {
                this.loginCount = loginCount;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPermissions(int permissions) {
                this.permissions = permissions;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
        }

        /**
         * Declared after PatriarchsBean but still an instance field of BabysBean. It is null until
         * setDynamics runs.
         */
        private List<DynamicsBean> dynamics;

        /**
         * Its albumId is a separate field from BabysBean's albumId, so the two values are
         * independent. albumId, babyId, count, dynamicContent, dynamicDes, dynamicType,
         * recordTime, sourceType and tag all appear under the same names and types in
         * DynamicInfoList, so values can be copied between the two by matching names.
         */
        public static class DynamicsBean implements Serializable {
            private int albumId;
            private int babyId;
            private int count;
            private String dynamicContent;
            private String dynamicDes;
            private int dynamicType;
            private String recordTime;
            private int sourceType;
            private int tag;

            public int getAlbumId() {
                return albumId;
            }

            public int getBabyId() {
                return babyId;
            }

            public int getCount() {
                return count;
            }

            public String getDynamicContent() {
                return dynamicContent;
            }

            public String getDynamicDes() {
                return dynamicDes;
            }

            public int getDynamicType() {
                return dynamicType;
            }

            public String getRecordTime() {
                return recordTime;
            }

            public int getSourceType() {
                return sourceType;
            }

            public int getTag() {
                return tag;
            }

            public void setAlbumId(int albumId) {
                this.albumId = albumId;
            }

            public void setBabyId(int babyId) {
                this.babyId = babyId;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setDynamicContent(String dynamicContent) {
                this.dynamicContent = dynamicContent;
            }

            public void setDynamicDes(String dynamicDes) {
                this.dynamicDes = dynamicDes;
            }

            public void setDynamicType(int dynamicType) {
                this.dynamicType = dynamicType;
            }

            public void setRecordTime(String recordTime) {
                this.recordTime = recordTime;
            }

            public void setSourceType(int sourceType) {
                this.sourceType = sourceType;
            }

            public void setTag(int tag) {
                this.tag = tag;
            }
        }
    }
}
