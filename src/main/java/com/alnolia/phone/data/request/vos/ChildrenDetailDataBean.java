/*
 * Parcelable holder for one detail entry made of five strings: picture, name, content, recommend
 * time and recent recommendation. writeToParcel and the Parcel constructor must handle the strings
 * in the same order, and CREATOR lets Android rebuild instances from a Parcel.
 */
package com.alnolia.phone.data.request.vos;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildrenDetailDataBean implements Parcelable{

     /**
      * Package-private, so classes in this package can read them directly without the getters.
      */
     String picture;
     String dataName;
     String dataContent;
     String recommendTime;
     String recentlyRecommend;

    /**
     * Reads the five strings in the same order writeToParcel writes them. Changing one order
     * without the other swaps fields on the receiving side.
     */
    protected ChildrenDetailDataBean(Parcel in) {
        picture = in.readString();
        dataName = in.readString();
        dataContent = in.readString();
        recommendTime = in.readString();
        recentlyRecommend = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ChildrenDetailDataBean> CREATOR = new Creator<ChildrenDetailDataBean>() {
        @Override
        public ChildrenDetailDataBean createFromParcel(Parcel in) {
            return new ChildrenDetailDataBean(in);
        }

        @Override
        public ChildrenDetailDataBean[] newArray(int size) {
            return new ChildrenDetailDataBean[size];
        }
    };

    public String getDataContent() {
        return dataContent;
    }

    public String getDataName() {
        return dataName;
    }

    public String getPicture() {
        return picture;
    }

    public String getRecentlyRecommend() {
        return recentlyRecommend;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRecentlyRecommend(String recentlyRecommend) {
        this.recentlyRecommend = recentlyRecommend;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picture);
        dest.writeString(dataName);
        dest.writeString(dataContent);
        dest.writeString(recommendTime);
        dest.writeString(recentlyRecommend);
    }

    /**
     * No-argument constructor for an empty bean that is then filled through setters.
     */
    public ChildrenDetailDataBean() {
    }
}
