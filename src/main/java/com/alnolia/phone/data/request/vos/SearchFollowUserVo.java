/*
 * Holds one user entry (head picture, name, signature, an int upId and a String userid) that
 * Android components can pass as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the five fields in the same order and with the same types, because a Parcel carries
 * values by position, not by name. Adding a field means changing both methods together.
 */
package com.alnolia.phone.data.request.vos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜索页面实体类
 */

public class SearchFollowUserVo implements Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes: three Strings, an int, then a String. Any
     * mismatch shifts every later value.
     */
    protected SearchFollowUserVo(Parcel in) {
        headPic = in.readString();
        name = in.readString();
        signature = in.readString();
        upId = in.readInt();
        userid = in.readString();
    }

    public static final Creator<SearchFollowUserVo> CREATOR = new Creator<SearchFollowUserVo>() {
        @Override
        public SearchFollowUserVo createFromParcel(Parcel in) {
            return new SearchFollowUserVo(in);
        }

        @Override
        public SearchFollowUserVo[] newArray(int size) {
            return new SearchFollowUserVo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headPic);
        dest.writeString(name);
        dest.writeString(signature);
        dest.writeInt(upId);
        dest.writeString(userid);
    }

    private String headPic;
    private String name;
    private String signature;
    private int upId;
    private String userid;

    public String getHeadPic() {
        return headPic;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    public int getUpId() {
        return upId;
    }

    public String getUserid() {
        return userid;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUpId(int upId) {
        this.upId = upId;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
