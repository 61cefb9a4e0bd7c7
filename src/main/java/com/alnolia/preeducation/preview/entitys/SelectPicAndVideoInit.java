/*
 * Bundles the options for a photo and video picker: whether to show numbers, how many items may be
 * picked, whether videos may be picked, and a list of already chosen strings. The options are
 * packed as a Parcelable.
 */
package com.alnolia.preeducation.preview.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SelectPicAndVideoInit implements Parcelable {

    private boolean isShowNumber;
    /**
     * maxSelect has no setter, so it is fixed by the constructor or by unparceling.
     */
    private int maxSelect;
    private boolean isSelectVideo;
    private ArrayList<String> selectList;

    public SelectPicAndVideoInit(boolean isShowNumber, int maxSelect, boolean isSelectVideo, ArrayList<String> selectList) {
        this.isShowNumber = isShowNumber;
        this.maxSelect = maxSelect;
        this.isSelectVideo = isSelectVideo;
        this.selectList = selectList;
    }

    public int getMaxSelect() {
        return maxSelect;
    }

    public ArrayList<String> getSelectList() {
        return selectList;
    }

    public boolean isSelectVideo() {
        return isSelectVideo;
    }

    public boolean isShowNumber() {
        return isShowNumber;
    }

    public void setSelectList(ArrayList<String> selectList) {
        this.selectList = selectList;
    }

    public void setSelectVideo(boolean selectVideo) {
        isSelectVideo = selectVideo;
    }

    public void setShowNumber(boolean showNumber) {
        isShowNumber = showNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Booleans are written as bytes and read back with a nonzero test. The four values must
        // stay in this order in both places.
        parcel.writeByte((byte) (this.isShowNumber ? 1 : 0));
        parcel.writeInt(this.maxSelect);
        parcel.writeByte((byte) (this.isSelectVideo ? 1 : 0));
        // A null selectList is written as a null list, and createStringArrayList returns null for
        // it.
        parcel.writeStringList(this.selectList);
    }

    /**
     * This constructor is private, so instances built from a Parcel can only come through CREATOR.
     */
    private SelectPicAndVideoInit(Parcel in) {
        this.isShowNumber = in.readByte() != 0;
        this.maxSelect = in.readInt();
        this.isSelectVideo = in.readByte() != 0;
        this.selectList = in.createStringArrayList();
    }

    public static final Creator<SelectPicAndVideoInit> CREATOR = new Creator<SelectPicAndVideoInit>() {
        @Override
        public SelectPicAndVideoInit createFromParcel(Parcel source) {
            return new SelectPicAndVideoInit(source);
        }

        @Override
        public SelectPicAndVideoInit[] newArray(int size) {
            return new SelectPicAndVideoInit[size];
        }
    };
}
