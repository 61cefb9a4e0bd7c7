/*
 * Holds one set-list entry: the creator's profile, the title and descriptions, cover and
 * screenshot images with pixel sizes, play, like and set counts, location and activity names, and
 * several related ids. It is a plain mutable bean, with no constructor logic, checks or derived
 * values. Each getter returns exactly what its setter last stored, and fields never set keep the
 * Java defaults of 0, null or false.
 */
package com.alnolia.phone.data.request.vos;

public class MicrovisionSetListBean {
    private String activityName;
    private String cityName;
    /**
     * Kept as a raw int next to the formatDuration string; nothing here derives one from the
     * other, so setting only one leaves the other as it was.
     */
    private int duration; //时长
    private String desc;
    private String districtName;
    /**
     * Independent of the setIds string; no code checks that this id appears in it.
     */
    private int firstSetId;
    /**
     * followStatus, isTop and updateFlag are int codes with no values defined in this class; each
     * is stored as given.
     */
    private int followStatus;
    private String formatDuration;
    private int id;
    /**
     * likeCount, moviesSetNum and playCount are plain ints with no range check, so a negative
     * value is kept as is.
     */
    private int likeCount;
    private int moviesSetNum; // 微视集数
    private int isTop;
    private String microvisionSignature;
    private String microvisionUserHeadPic;
    private int microvisionUserId;
    private String microvisionUserName;
    private int moviesTypeId;
    private String name;
    private int navId;
    private int playCount;  //播放次数
    /**
     * Initialised to false, the same as the default; it is read through getRecommendStatus, which
     * has a get prefix instead of is.
     */
    private boolean recommendStatus = false;
    private int movieId;
    /**
     * The URL, its width and its height are set separately. The width and height stay 0 until set,
     * and nothing ties them to the URL.
     */
    private String screensHotUrl;
    private int screensHotUrlHeight;
    private int screensHotUrlWidth;
    /**
     * One string; this class neither splits it nor checks it against firstSetId.
     */
    private String setIds;
    private String smallCoverPic;
    private int productId;
    private int updateFlag;
    /**
     * userId, microvisionUserId, productId, movieId, navId and moviesTypeId are separate values;
     * nothing here relates them or checks that they match.
     */
    private int userId;
    /**
     * Stored apart from desc; the two text fields sit side by side and neither overrides the
     * other.
     */
    private String videoDes;

    public String getActivityName() {
        return this.activityName;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDistrictName() {
        return this.districtName;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getFirstSetId() {
        return this.firstSetId;
    }

    public int getFollowStatus() {
        return this.followStatus;
    }

    /**
     * Returns the stored text as is; it is not computed from duration.
     */
    public String getFormatDuration() {
        return this.formatDuration;
    }

    public int getId() {
        return this.id;
    }

    public int getIsTop() {
        return this.isTop;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public String getMicrovisionSignature() {
        return this.microvisionSignature;
    }

    public String getMicrovisionUserHeadPic() {
        return this.microvisionUserHeadPic;
    }

    public int getMicrovisionUserId() {
        return this.microvisionUserId;
    }

    public String getMicrovisionUserName() {
        return this.microvisionUserName;
    }

    public int getMovieId() {
        return this.movieId;
    }

    public int getMoviesSetNum() {
        return this.moviesSetNum;
    }

    public int getMoviesTypeId() {
        return this.moviesTypeId;
    }

    public String getName() {
        return this.name;
    }

    public int getNavId() {
        return this.navId;
    }

    public int getPlayCount() {
        return this.playCount;
    }

    public int getProductId() {
        return this.productId;
    }

    /**
     * A get-prefixed accessor for the boolean; it returns false until setRecommendStatus(true) is
     * called.
     */
    public boolean getRecommendStatus() {
        return this.recommendStatus;
    }

    public String getScreensHotUrl() {
        return this.screensHotUrl;
    }

    public int getScreensHotUrlHeight() {
        return this.screensHotUrlHeight;
    }

    public int getScreensHotUrlWidth() {
        return this.screensHotUrlWidth;
    }

    public String getSetIds() {
        return this.setIds;
    }

    public String getSmallCoverPic() {
        return this.smallCoverPic;
    }

    public int getUpdateFlag() {
        return this.updateFlag;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getVideoDes() {
        return this.videoDes;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFirstSetId(int firstSetId) {
        this.firstSetId = firstSetId;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setFormatDuration(String formatDuration) {
        this.formatDuration = formatDuration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setMicrovisionSignature(String microvisionSignature) {
        this.microvisionSignature = microvisionSignature;
    }

    public void setMicrovisionUserHeadPic(String microvisionUserHeadPic) {
        this.microvisionUserHeadPic = microvisionUserHeadPic;
    }

    public void setMicrovisionUserId(int microvisionUserId) {
        this.microvisionUserId = microvisionUserId;
    }

    public void setMicrovisionUserName(String microvisionUserName) {
        this.microvisionUserName = microvisionUserName;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setMoviesSetNum(int moviesSetNum) {
        this.moviesSetNum = moviesSetNum;
    }

    public void setMoviesTypeId(int moviesTypeId) {
        this.moviesTypeId = moviesTypeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavId(int navId) {
        this.navId = navId;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setRecommendStatus(boolean recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public void setScreensHotUrl(String screensHotUrl) {
        this.screensHotUrl = screensHotUrl;
    }

    public void setScreensHotUrlHeight(int screensHotUrlHeight) {
        this.screensHotUrlHeight = screensHotUrlHeight;
    }

    public void setScreensHotUrlWidth(int screensHotUrlWidth) {
        this.screensHotUrlWidth = screensHotUrlWidth;
    }

    public void setSetIds(String setIds) {
        this.setIds = setIds;
    }

    public void setSmallCoverPic(String smallCoverPic) {
        this.smallCoverPic = smallCoverPic;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    /**
     * Overwrites userId only; microvisionUserId is left unchanged.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVideoDes(String videoDes) {
        this.videoDes = videoDes;
    }
}
