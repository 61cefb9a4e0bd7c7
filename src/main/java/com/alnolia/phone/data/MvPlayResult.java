/*
 * Carries where the data for a played animation sits: its position and page in a rearranged list,
 * and the name of the property the list cover shows. It is Parcelable, with a fixed write and read
 * order.
 */
package com.alnolia.phone.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放动画时获得的信息
 */

public class MvPlayResult implements Parcelable {

    private int position;           // 数据在调整后的ArrayList中的位置
    private String listProperty;    // 列表封面所列出的属性名称 相册ID或宝贝ID
    private int    page;            // 信息在调整地的ArrayList中的第几页

    /**
     * All three values come straight from the caller with no range checks, so position and page
     * are whatever indexes the caller computed.
     */
    public MvPlayResult(int position, String listProperty, int page) {
        this.position = position;
        this.listProperty = listProperty;
        this.page = page;
    }

    public String getListProperty() {
        return listProperty;
    }

    public int getPage() {
        return page;
    }

    public int getPosition() {
        return position;
    }

    public void setListProperty(String listProperty) {
        this.listProperty = listProperty;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "MvPlayResult{" +
                "position=" + position +
                ", listProperty='" + listProperty + '\'' +
                ", page=" + page +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes position, then listProperty, then page; the Parcel constructor must read them in that
     * exact order, because Parcel values are positional and swapping the two ints would silently
     * exchange position and page.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.listProperty);
        dest.writeInt(this.page);
    }

    protected MvPlayResult(Parcel in) {
        this.position = in.readInt();
        this.listProperty = in.readString();
        this.page = in.readInt();
    }

    public static final Parcelable.Creator<MvPlayResult> CREATOR = new Parcelable.Creator<MvPlayResult>() {
        @Override
        public MvPlayResult createFromParcel(Parcel source) {
            return new MvPlayResult(source);
        }

        @Override
        public MvPlayResult[] newArray(int size) {
            return new MvPlayResult[size];
        }
    };
}
