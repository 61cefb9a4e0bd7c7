/*
 * Holds an organization's settings data: admin and contact details, address and coordinates,
 * cooperation period and status, images, a list of menu ids and a list of courses. The outer class
 * and its nested CourseListBean are plain field holders with getters and setters and no logic, so
 * whoever fills them decides the shape of the data. Both list fields are stored and returned by
 * reference and are null until set, so iterating them needs a null check first. Coordinates, dates
 * and image references are Strings that the class never parses.
 */
package com.alnolia.phone.data.request.vos;

import java.util.List;

/**
 * 设置页面实体类
 */
public class SchoolInfoVo {

    private String adminMobile;
    private String adminName;
    private String area;
    private String city;
    private String contact;
    private String contactName;
    /**
     * Start and end of the cooperation period are separate Strings; nothing here checks that the
     * end comes after the start or that either is a valid date.
     */
    private String cooperationOverTime;
    private String cooperationStartTime;
    /**
     * An int code with no range check; any value set is returned unchanged.
     */
    private int cooperationStatus;
    private String coverUrl;
    private String description;
    private String detailAddress;
    /**
     * Held as one String; the class does not split or parse it, so any list format inside it is up
     * to whoever writes and reads it.
     */
    private String environmentImgs;
    private int id;
    /**
     * Latitude and longitude are Strings, so no numeric range is checked. Converting one with
     * Double.parseDouble throws NumberFormatException on non-numeric text and NullPointerException
     * on null.
     */
    private String latitude;
    private String longitude;
    private String name;
    private int parentOrgId;
    private String pathUrl;
    private String phone;
    private String province;
    private String schoolDescription;
    private String schoolSaveImgs;
    private String schoolSaveInfo;
    private String specialKeyword;
    private int superManagerId;
    /**
     * Spelled websit as it stands. A tool that binds by field name, such as Gson, matches this
     * exact spelling, so renaming the field changes the key it reads.
     */
    private String websit;
    /**
     * A List<Integer>, so elements are boxed and may be null; unboxing a null element into an int
     * throws NullPointerException.
     */
    private List<Integer> menuIds;
    /**
     * Null until setCourseList runs, and an empty list and an absent one differ: only null needs a
     * guard before a loop.
     */
    private List<CourseListBean> courseList;

    public String getAdminMobile() {
        return adminMobile;
    }

    public String getAdminName() {
        return adminName;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getContact() {
        return contact;
    }

    public String getContactName() {
        return contactName;
    }

    public String getCooperationOverTime() {
        return cooperationOverTime;
    }

    public String getCooperationStartTime() {
        return cooperationStartTime;
    }

    public int getCooperationStatus() {
        return cooperationStatus;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getEnvironmentImgs() {
        return environmentImgs;
    }

    public int getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public int getParentOrgId() {
        return parentOrgId;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getSchoolDescription() {
        return schoolDescription;
    }

    public String getSchoolSaveImgs() {
        return schoolSaveImgs;
    }

    public String getSchoolSaveInfo() {
        return schoolSaveInfo;
    }

    public String getSpecialKeyword() {
        return specialKeyword;
    }

    public int getSuperManagerId() {
        return superManagerId;
    }

    public String getWebsit() {
        return websit;
    }

    public List<Integer> getMenuIds() {
        return menuIds;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public void setAdminMobile(String adminMobile) {
        this.adminMobile = adminMobile;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setCooperationOverTime(String cooperationOverTime) {
        this.cooperationOverTime = cooperationOverTime;
    }

    public void setCooperationStartTime(String cooperationStartTime) {
        this.cooperationStartTime = cooperationStartTime;
    }

    public void setCooperationStatus(int cooperationStatus) {
        this.cooperationStatus = cooperationStatus;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setEnvironmentImgs(String environmentImgs) {
        this.environmentImgs = environmentImgs;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentOrgId(int parentOrgId) {
        this.parentOrgId = parentOrgId;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSchoolDescription(String schoolDescription) {
        this.schoolDescription = schoolDescription;
    }

    public void setSchoolSaveImgs(String schoolSaveImgs) {
        this.schoolSaveImgs = schoolSaveImgs;
    }

    public void setSchoolSaveInfo(String schoolSaveInfo) {
        this.schoolSaveInfo = schoolSaveInfo;
    }

    public void setSpecialKeyword(String specialKeyword) {
        this.specialKeyword = specialKeyword;
    }

    public void setSuperManagerId(int superManagerId) {
        this.superManagerId = superManagerId;
    }

    public void setWebsit(String websit) {
        this.websit = websit;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list are seen
     * through getMenuIds.
     */
    public void setMenuIds(List<Integer> menuIds) {
        this.menuIds = menuIds;
    }

    /**
     * Keeps the passed list by reference, as setMenuIds does.
     */
    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    /**
     * A static nested class, so it holds no reference to an enclosing SchoolInfoVo and can be
     * created on its own.
     */
    public static class CourseListBean {

        private int createBy;
        private String ctime;
        /**
         * An int flag that nothing in this class acts on; getCourseList returns every entry
         * whatever this value is.
         */
        private int delStatus;
        private String description;
        private int id;
        /**
         * A single String holding image data as supplied; the class does not split it into
         * separate entries.
         */
        private String imgList;
        private String mtime;
        private String name;
        private int orgId;
        /**
         * An int, so it holds whole units only, unlike Order.amount, which is a double.
         */
        private int price;
        private int updateBy;

        public int getCreateBy() {
            return createBy;
        }

        public String getCtime() {
            return ctime;
        }

        public int getDelStatus() {
            return delStatus;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getImgList() {
            return imgList;
        }

        public String getMtime() {
            return mtime;
        }

        public String getName() {
            return name;
        }

        public int getOrgId() {
            return orgId;
        }

        public int getPrice() {
            return price;
        }

        public int getUpdateBy() {
            return updateBy;
        }

        public void setCreateBy(int createBy) {
            this.createBy = createBy;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setDelStatus(int delStatus) {
            this.delStatus = delStatus;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgList(String imgList) {
            this.imgList = imgList;
        }

        public void setMtime(String mtime) {
            this.mtime = mtime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrgId(int orgId) {
            this.orgId = orgId;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setUpdateBy(int updateBy) {
            this.updateBy = updateBy;
        }
    }

}
