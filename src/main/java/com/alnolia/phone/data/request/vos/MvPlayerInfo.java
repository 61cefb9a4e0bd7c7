/*
 * Describes one video item together with its uploader, location, counters and flags, and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor form
 * a pair: the writer emits 17 values in a fixed order and the constructor reads them back in the
 * same order, while CREATOR lets the platform call that constructor and allocate arrays. Six
 * fields (firstSetId, followStatus, microvisionSignature, moviesSetNum, isRecommended and
 * formatDuration) are outside that pair, so after a round trip they hold 0, null or false.
 */
package com.alnolia.phone.data.request.vos;

import android.os.Parcel;
import android.os.Parcelable;

public class MvPlayerInfo implements Parcelable {

    private String cityName;

    private String desc;

    private String districtName;

    private int firstSetId;

    private int followStatus;

    private int id;

    private int isTop;

    private int likeCount;

    private String microvisionSignature;

    private String microvisionUserHeadPic;

    private int microvisionUserId;

    private String microvisionUserName;

    private int movieId;

    private int moviesSetNum;

    private String name;

    private int playCount;

    private int productId;

    /**
     * Accessed through isRecommended() and setRecommended(); it is not written to or read from a
     * Parcel, so it arrives as false on the receiving side.
     */
    private boolean isRecommended;

    private String screensHotUrl;

    private String smallCoverPic;

    private int updateFlag;

    private int userId;

    private String formatDuration;

    /**
     * This is the only constructor, so every instance is rebuilt from a Parcel, normally through
     * CREATOR. Each read must match the write at the same position in writeToParcel: strings and
     * ints share one stream with no field tags, so a mismatch at any position moves every later
     * value into the wrong field.
     */
    protected MvPlayerInfo(Parcel source) {
        this.cityName = source.readString();
        this.desc = source.readString();
        this.districtName = source.readString();
        this.id = source.readInt();
        this.isTop = source.readInt();
        this.likeCount = source.readInt();
        this.microvisionUserHeadPic = source.readString();
        this.microvisionUserId = source.readInt();
        this.movieId = source.readInt();
        this.name = source.readString();
        this.playCount = source.readInt();
        this.productId = source.readInt();
        this.screensHotUrl = source.readString();
        this.smallCoverPic = source.readString();
        this.updateFlag = source.readInt();
        this.userId = source.readInt();
        // Read last because writeToParcel writes it last; it sits after userId rather than next to
        // the other uploader fields, and any reordering must be made in both methods.
        this.microvisionUserName = source.readString();
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public int getFirstSetId() {
        return firstSetId;
    }

    public void setFirstSetId(int firstSetId) {
        this.firstSetId = firstSetId;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getMicrovisionSignature() {
        return microvisionSignature;
    }

    public void setMicrovisionSignature(String microvisionSignature) {
        this.microvisionSignature = microvisionSignature;
    }

    public String getMicrovisionUserHeadPic() {
        return microvisionUserHeadPic;
    }

    public void setMicrovisionUserHeadPic(String microvisionUserHeadPic) {
        this.microvisionUserHeadPic = microvisionUserHeadPic;
    }

    public int getMicrovisionUserId() {
        return microvisionUserId;
    }

    public void setMicrovisionUserId(int microvisionUserId) {
        this.microvisionUserId = microvisionUserId;
    }

    public String getMicrovisionUserName() {
        return microvisionUserName;
    }

    public void setMicrovisionUserName(String microvisionUserName) {
        this.microvisionUserName = microvisionUserName;
    }

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public int getMoviesSetNum() {
        return moviesSetNum;
    }

    public void setMoviesSetNum(int moviesSetNum) {
        this.moviesSetNum = moviesSetNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setRecommended(boolean isRecommended) {
        this.isRecommended = isRecommended;
    }

    public String getScreensHotUrl() {
        return screensHotUrl;
    }

    public void setScreensHotUrl(String screensHotUrl) {
        this.screensHotUrl = screensHotUrl;
    }

    public String getSmallCoverPic() {
        return smallCoverPic;
    }

    public void setSmallCoverPic(String smallCoverPic) {
        this.smallCoverPic = smallCoverPic;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFormatDuration() {
        return formatDuration;
    }

    public void setFormatDuration(String formatDuration) {
        this.formatDuration = formatDuration;
    }

    /**
     * Returns 0, meaning the flattened form carries no file descriptors; this holds because only
     * strings and ints are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 17 parcelled fields in the exact order the Parcel constructor reads them, and
     * flags is not consulted. A new field must be added to both methods at matching positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cityName);
        dest.writeString(this.desc);
        dest.writeString(this.districtName);
        dest.writeInt(this.id);
        dest.writeInt(this.isTop);
        dest.writeInt(this.likeCount);
        dest.writeString(this.microvisionUserHeadPic);
        dest.writeInt(this.microvisionUserId);
        dest.writeInt(this.movieId);
        dest.writeString(this.name);
        dest.writeInt(this.playCount);
        dest.writeInt(this.productId);
        dest.writeString(this.screensHotUrl);
        dest.writeString(this.smallCoverPic);
        dest.writeInt(this.updateFlag);
        dest.writeInt(this.userId);
        dest.writeString(this.microvisionUserName);
    }

    /**
     * Factory the platform uses to rebuild instances: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator<MvPlayerInfo> CREATOR = new Creator<MvPlayerInfo>() {
        @Override
        public MvPlayerInfo createFromParcel(Parcel source) {
            return new MvPlayerInfo(source);
        }

        @Override
        public MvPlayerInfo[] newArray(int size) {
            return new MvPlayerInfo[size];
        }
    };
}
