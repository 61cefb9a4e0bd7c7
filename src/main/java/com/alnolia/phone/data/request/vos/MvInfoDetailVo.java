/*
 * Holds a micro video's detail as the server returns it: name and cover image, the activity it
 * belongs to, its province, city and district as id and name pairs, its type lists and its tags.
 * Only name, image and the three region ids have setters, so only these can change after the
 * object is read.
 */
package com.alnolia.phone.data.request.vos;

/**
 * 微视频详情. moviesTypeIds and moviesTypeNames are parallel comma lists; tags is a comma list.
 */
public class MvInfoDetailVo {
    private String name;
    private String image;
    private int activityId;
    private String activityName;
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int districtId;
    private String districtName;
    /**
     * Entries of moviesTypeIds and moviesTypeNames match by position: "3,7" with "A,B" pairs id 3
     * with A. Nothing here splits or checks the lists.
     */
    private String moviesTypeIds;
    private String moviesTypeNames;
    private String tags;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public int getProvinceId() {
        return provinceId;
    }

    /**
     * Changes only the id. provinceName keeps the value it was read with, so after this call the
     * two can disagree; the same holds for the city and district setters.
     */
    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getMoviesTypeIds() {
        return moviesTypeIds;
    }

    public String getMoviesTypeNames() {
        return moviesTypeNames;
    }

    public String getTags() {
        return tags;
    }
}
