/*
 * Holds one parent account's profile and makes it passable between Android components as a
 * Parcelable. writeToParcel writes ten fields in a fixed order, and the protected constructor,
 * reached through CREATOR, reads them back in that same order, so the two methods must be changed
 * together. The only constructor takes a Parcel, so within this class an instance is produced from
 * a parcel and then adjusted through setters.
 */
package com.alnolia.child.vos;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentInfo implements Parcelable {

    /**
     * CREATOR is the static field Android looks up by name to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<ParentInfo> CREATOR = new Creator<ParentInfo>() {
        @Override
        public ParentInfo createFromParcel(Parcel source) {
            return new ParentInfo(source);
        }

        @Override
        public ParentInfo[] newArray(int size) {
            return new ParentInfo[size];
        }
    };

    private int userId;
    private String identity;
    private String nickname;
    private String mobile;
    private int permissions;
    private String permissionsName;
    private String headImg;
    private int babyId;
    private int loginCount;
    private String lastLoginTime;

    /**
     * Reads fields in exactly the order writeToParcel wrote them: int, three Strings, int, two
     * Strings, two ints, String. Moving or adding a field on only one side shifts every later read
     * onto the wrong value.
     */
    protected ParentInfo(Parcel in) {
        this.userId = in.readInt();
        this.identity = in.readString();
        this.nickname = in.readString();
        this.mobile = in.readString();
        this.permissions = in.readInt();
        this.permissionsName = in.readString();
        this.headImg = in.readString();
        this.babyId = in.readInt();
        this.loginCount = in.readInt();
        this.lastLoginTime = in.readString();
    }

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

    public String getPermissionsName() {
        return permissionsName;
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

    public void setPermissionsName(String permissionsName) {
        this.permissionsName = permissionsName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, the only special object that this
        // bitmask reports.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString returns it as null, so unset String
        // fields survive the round trip as null.
        dest.writeInt(this.userId);
        dest.writeString(this.identity);
        dest.writeString(this.nickname);
        dest.writeString(this.mobile);
        dest.writeInt(this.permissions);
        dest.writeString(this.permissionsName);
        dest.writeString(this.headImg);
        dest.writeInt(this.babyId);
        dest.writeInt(this.loginCount);
        dest.writeString(this.lastLoginTime);
    }


}
