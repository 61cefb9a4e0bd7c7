/*
 * Describes an activity record, with its name, start and end times, description, pictures, links,
 * banner data, region ids and creation and modification times, and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor form a matched pair over 16
 * values in one fixed order, and CREATOR exposes that constructor to the platform. activityTheme
 * is typed Object and sits outside that pair, so it comes back null after a round trip. All times
 * stay Strings exactly as received.
 */
package com.alnolia.phone.data.request.vos;

import android.os.Parcel;
import android.os.Parcelable;

public class MvSearchResultThree implements Parcelable {
    private String activityDesc;
    private String activityDetailBanner;
    private String activityDetailBannerClickUrl;
    private String activityDetailIntro;
    private String activityEndTime;
    private String activityLink;
    private String activityName;
    private String activityPic;
    private String activityStartTime;
    /**
     * Declared as Object, so any value type can be stored; callers must check and cast the result
     * of getActivityTheme before using it as a specific type, and the value is never written to a
     * Parcel.
     */
    private Object activityTheme;
    private int cityId;
    private String ctime;
    private int districtId;
    private int id;
    private String mtime;
    private int provinceId;
    /**
     * Its accessors are getlSysUserId and setlSysUserId, keeping the lower-case l of the field
     * name.
     */
    private int lSysUserId;

    /**
     * This is the only constructor; it reads id first, then strings and ints in exactly the order
     * writeToParcel writes them. Parcel values carry no names, so if the two lists drift apart,
     * for example by reading lSysUserId before activityLink, later fields receive the wrong
     * values.
     */
    protected MvSearchResultThree(Parcel in) {
        id = in.readInt();
        activityName = in.readString();
        activityStartTime = in.readString();
        activityEndTime = in.readString();
        activityDesc = in.readString();
        activityPic = in.readString();
        activityLink = in.readString();
        lSysUserId = in.readInt();
        ctime = in.readString();
        mtime = in.readString();
        activityDetailBanner = in.readString();
        activityDetailBannerClickUrl = in.readString();
        activityDetailIntro = in.readString();
        // The three region ids are read last, in province, city, district order, mirroring the
        // tail of writeToParcel.
        provinceId = in.readInt();
        cityId = in.readInt();
        districtId = in.readInt();
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public String getActivityDetailBanner() {
        return activityDetailBanner;
    }

    public String getActivityDetailBannerClickUrl() {
        return activityDetailBannerClickUrl;
    }

    public String getActivityDetailIntro() {
        return activityDetailIntro;
    }

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public String getActivityLink() {
        return activityLink;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityPic() {
        return activityPic;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public Object getActivityTheme() {
        return activityTheme;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCtime() {
        return ctime;
    }

    public int getDistrictId() {
        return districtId;
    }

    public int getId() {
        return id;
    }

    public String getMtime() {
        return mtime;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getlSysUserId() {
        return lSysUserId;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public void setActivityDetailBanner(String activityDetailBanner) {
        this.activityDetailBanner = activityDetailBanner;
    }

    public void setActivityDetailBannerClickUrl(String activityDetailBannerClickUrl) {
        this.activityDetailBannerClickUrl = activityDetailBannerClickUrl;
    }

    public void setActivityDetailIntro(String activityDetailIntro) {
        this.activityDetailIntro = activityDetailIntro;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public void setActivityLink(String activityLink) {
        this.activityLink = activityLink;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityPic(String activityPic) {
        this.activityPic = activityPic;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public void setActivityTheme(Object activityTheme) {
        this.activityTheme = activityTheme;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setlSysUserId(int lSysUserId) {
        this.lSysUserId = lSysUserId;
    }

    /**
     * Returns 0 because only strings and ints are flattened, so there are no file descriptors to
     * report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Emits the 16 parcelled fields in the constructor's read order, and flags is ignored. Adding
     * a field means placing it at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.activityName);
        dest.writeString(this.activityStartTime);
        dest.writeString(this.activityEndTime);
        dest.writeString(this.activityDesc);
        dest.writeString(this.activityPic);
        dest.writeString(this.activityLink);
        dest.writeInt(this.lSysUserId);
        dest.writeString(this.ctime);
        dest.writeString(this.mtime);
        dest.writeString(this.activityDetailBanner);
        dest.writeString(this.activityDetailBannerClickUrl);
        dest.writeString(this.activityDetailIntro);
        dest.writeInt(this.provinceId);
        dest.writeInt(this.cityId);
        dest.writeInt(this.districtId);
    }

    /**
     * Entry point the platform uses for unparcelling: createFromParcel calls the Parcel
     * constructor, and newArray allocates an array of null slots of the given size.
     */
    public static final Creator<MvSearchResultThree> CREATOR = new Creator<MvSearchResultThree>() {
        @Override
        public MvSearchResultThree createFromParcel(Parcel source) {
            return new MvSearchResultThree(source);
        }

        @Override
        public MvSearchResultThree[] newArray(int size) {
            return new MvSearchResultThree[size];
        }
    };
}
