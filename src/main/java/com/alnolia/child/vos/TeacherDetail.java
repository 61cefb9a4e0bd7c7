/*
 * Holds a teacher's details as a tree of plain mutable objects. The top level keeps profile
 * strings, an int organization id and a list of classes. Each class keeps a count and a list of
 * child records, and each child record nests lists of photo entries, related users and dynamics.
 * Every type has only fields with getters and setters and no logic, so nothing checks or links
 * values across levels. Setters store the given references as they are, so any list passed in
 * stays shared with the caller.
 */
package com.alnolia.child.vos;

import java.util.List;

public class TeacherDetail {

    /**
     * Null until setClasses is called, because no empty list is created by default, so callers
     * must check for null before iterating.
     */
    private List<ClassesBean> classes;
    private String headImg;
    private String name;
    /**
     * An int here but a String in BabysBean, so comparing the two values needs a conversion first.
     */
    private int orgId;
    private String position;
    private String waterMarkUrl;

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns orgId: the accessor pair uses the name organizationId while the field is orgId, so
     * code that looks this value up by name must use the name that matches its lookup.
     */
    public int getOrganizationId() {
        return orgId;
    }

    public String getPosition() {
        return position;
    }

    public String getWaterMarkUrl() {
        return waterMarkUrl;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show up
     * here and the reverse.
     */
    public void setClasses(List<ClassesBean> classes) {
        this.classes = classes;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizationId(int organizationId) {
        this.orgId = organizationId;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setWaterMarkUrl(String waterMarkUrl) {
        this.waterMarkUrl = waterMarkUrl;
    }

    /**
     * One class entry. babyCount is stored apart from babys and never recomputed from the list, so
     * the two can disagree, for example babyCount 3 with an empty or null babys list.
     */
    public static class ClassesBean {

        private int babyCount;
        private int classId;
        private String name;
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
         * One child record with scalar fields, a String orgId and four lists (identityList,
         * dynamics, lastPhotoList, patriarchs), all null until set. Its classId repeats the
         * enclosing class's classId only if whoever fills both sets them alike, since nothing here
         * ties them together.
         */
        public static class BabysBean {

            private int babyId;
            private String birthday;
            private String facial;
            private String name;
            private int sex;
            private int classId;
            /**
             * A single String kept apart from lastPhotoList; setting one never updates the other.
             */
            private String lastPhotos;
            private String currUserIdentity;
            private int currUserPermissions;
            private String orgId;
            private String ctime;
            /**
             * A stored count, not derived from dynamics.size(), so a record with dynamicCount 5
             * and a two-element dynamics list keeps both values as set.
             */
            private int dynamicCount;
            private List<String> identityList;
            private List<DynamicsBean> dynamics;
            private String orgName;

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            /**
             * Accessors for nickname, whose field is declared further down; where a field is
             * declared in the class does not change how these methods behave.
             */
            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            private String nickname;

            public String getLastPhotos() {
                return lastPhotos;
            }

            public void setLastPhotos(String lastPhotos) {
                this.lastPhotos = lastPhotos;
            }

            public int getClassId() {
                return classId;
            }

            public void setClassId(int classId) {
                this.classId = classId;
            }

            public int getBabyId() {
                return babyId;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getFacial() {
                return facial;
            }

            public String getName() {
                return name;
            }

            public int getSex() {
                return sex;
            }

            public void setBabyId(int babyId) {
                this.babyId = babyId;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setFacial(String facial) {
                this.facial = facial;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }


            /**
             * Second group of fields. Like the ones above, they are plain storage: int fields
             * default to 0 and references to null until set.
             */
            private int studyStatus;
            private String teacherName;
            private String teacherHeadImg;
            private int albumId;
            /**
             * Kept independently of patriarchs, the same way dynamicCount is kept apart from
             * dynamics.
             */
            private int patriarchCount;
            private List<PatriarchsBean> patriarchs;
            private String patriarchHeadImg;

            private List<LastPhotoListBean> lastPhotoList;

            public List<LastPhotoListBean> getLastPhotoList() {
                return lastPhotoList;
            }

            public void setLastPhotoList(List<LastPhotoListBean> lastPhotoList) {
                this.lastPhotoList = lastPhotoList;
            }

            public int getStudyStatus() {
                return studyStatus;
            }

            public void setStudyStatus(int studyStatus) {
                this.studyStatus = studyStatus;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getTeacherHeadImg() {
                return teacherHeadImg;
            }

            public void setTeacherHeadImg(String teacherHeadImg) {
                this.teacherHeadImg = teacherHeadImg;
            }

            public int getAlbumId() {
                return albumId;
            }

            public void setAlbumId(int albumId) {
                this.albumId = albumId;
            }

            public int getPatriarchCount() {
                return patriarchCount;
            }

            public void setPatriarchCount(int patriarchCount) {
                this.patriarchCount = patriarchCount;
            }

            public List<PatriarchsBean> getPatriarchs() {
                return patriarchs;
            }

            public void setPatriarchs(List<PatriarchsBean> patriarchs) {
                this.patriarchs = patriarchs;
            }

            public String getPatriarchHeadImg() {
                return patriarchHeadImg;
            }

            public void setPatriarchHeadImg(String patriarchHeadImg) {
                this.patriarchHeadImg = patriarchHeadImg;
            }

            /**
             * One photo entry. Its dynamicId, dynamicType and ctime are stored as given, with no
             * link to the DynamicsBean objects in the dynamics list.
             */
            public static class LastPhotoListBean {

                private String ctime;
                private int dynamicId;
                private int dynamicType;
                private String fileUrl;

                public String getCtime() {
                    return ctime;
                }

                public void setCtime(String ctime) {
                    this.ctime = ctime;
                }

                public int getDynamicId() {
                    return dynamicId;
                }

                public void setDynamicId(int dynamicId) {
                    this.dynamicId = dynamicId;
                }

                public int getDynamicType() {
                    return dynamicType;
                }

                public void setDynamicType(int dynamicType) {
                    this.dynamicType = dynamicType;
                }

                public String getFileUrl() {
                    return fileUrl;
                }

                public void setFileUrl(String fileUrl) {
                    this.fileUrl = fileUrl;
                }
            }

            /**
             * One related-user entry. Its babyId is not checked against the owning record's
             * babyId, so the two match only if they were set to match.
             */
            public static class PatriarchsBean {

                private int babyId;
                private String headImg;
                private String identity;
                private String lastLoginTime;
                private int loginCount;
                private String mobile;
                private String nickname;
                /**
                 * permissions and permissionsName are set separately, so changing one leaves the
                 * other unchanged.
                 */
                private int permissions;
                private String permissionsName;
                private int userId;

                public int getBabyId() {
                    return babyId;
                }

                public void setBabyId(int babyId) {
                    this.babyId = babyId;
                }

                public String getHeadImg() {
                    return headImg;
                }

                public void setHeadImg(String headImg) {
                    this.headImg = headImg;
                }

                public String getIdentity() {
                    return identity;
                }

                public void setIdentity(String identity) {
                    this.identity = identity;
                }

                public String getLastLoginTime() {
                    return lastLoginTime;
                }

                public void setLastLoginTime(String lastLoginTime) {
                    this.lastLoginTime = lastLoginTime;
                }

                public int getLoginCount() {
                    return loginCount;
                }

                public void setLoginCount(int loginCount) {
                    this.loginCount = loginCount;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public int getPermissions() {
                    return permissions;
                }

                public void setPermissions(int permissions) {
                    this.permissions = permissions;
                }

                public String getPermissionsName() {
                    return permissionsName;
                }

                public void setPermissionsName(String permissionsName) {
                    this.permissionsName = permissionsName;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }
            }

            /**
             * A single identity string held apart from identityList; neither setter updates the
             * other.
             */
            public String getCurrUserIdentity() {
                return currUserIdentity;
            }

            public void setCurrUserIdentity(String currUserIdentity) {
                this.currUserIdentity = currUserIdentity;
            }

            public int getCurrUserPermissions() {
                return currUserPermissions;
            }

            public void setCurrUserPermissions(int currUserPermissions) {
                this.currUserPermissions = currUserPermissions;
            }

            public String getOrgId() {
                return orgId;
            }

            public void setOrgId(String orgId) {
                this.orgId = orgId;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public int getDynamicCount() {
                return dynamicCount;
            }

            public void setDynamicCount(int dynamicCount) {
                this.dynamicCount = dynamicCount;
            }

            /**
             * Returns the stored list itself, so a caller that adds to it changes this record.
             */
            public List<String> getIdentityList() {
                return identityList;
            }

            public void setIdentityList(List<String> identityList) {
                this.identityList = identityList;
            }

            public List<DynamicsBean> getDynamics() {
                return dynamics;
            }

            public void setDynamics(List<DynamicsBean> dynamics) {
                this.dynamics = dynamics;
            }

            /**
             * One dynamic entry made of ids, a count, text fields, a record time kept as a String,
             * and int type, source and tag codes; every setter just stores its value.
             */
            public static class DynamicsBean {

                private int albumId;
                private int babyId;
                private int count;
                private String dynamicContent;
                private String dynamicDes;
                private int dynamicType;
                /**
                 * Times here and in ctime are Strings, so sorting or comparing them follows
                 * character order unless they are parsed first.
                 */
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
}
