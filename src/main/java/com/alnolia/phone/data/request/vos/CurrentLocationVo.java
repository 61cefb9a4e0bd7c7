/*
 * Holds a province, city and district, each as id and name, and passes between screens as a
 * Parcelable. Every field has a setter, so a picker can fill the levels one at a time on the same
 * object.
 */
package com.alnolia.phone.data.request.vos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 省市区位置. A province id of -1 marks a location that is not to be used.
 */
public class CurrentLocationVo implements Parcelable {
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int districtId;
    private String districtName;

    /**
     * Sets the province only; city and district ids start at 0 and every name at null. For example
     * new CurrentLocationVo(-1) yields the unusable marker with nothing else filled.
     */
    public CurrentLocationVo(int provinceId) {
        this.provinceId = provinceId;
    }

    /**
     * Field order here must match writeToParcel exactly: province, city, district, each id then
     * name.
     */
    protected CurrentLocationVo(Parcel in) {
        provinceId = in.readInt();
        provinceName = in.readString();
        cityId = in.readInt();
        cityName = in.readString();
        districtId = in.readInt();
        districtName = in.readString();
    }

    public static final Creator<CurrentLocationVo> CREATOR = new Creator<CurrentLocationVo>() {
        @Override
        public CurrentLocationVo createFromParcel(Parcel in) {
            return new CurrentLocationVo(in);
        }

        @Override
        public CurrentLocationVo[] newArray(int size) {
            return new CurrentLocationVo[size];
        }
    };

    public int getProvinceId() {
        return provinceId;
    }

    /**
     * Setting -1 here turns an existing location into the not-to-be-used marker.
     */
    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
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

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and strings alternate, so moving one line without the matching read misreads every
        // later field.
        dest.writeInt(provinceId);
        dest.writeString(provinceName);
        dest.writeInt(cityId);
        dest.writeString(cityName);
        dest.writeInt(districtId);
        dest.writeString(districtName);
    }
}
