/*
 * Carries a category with its tags between screens as a Parcelable; the two-argument constructor
 * leaves tags null and select false.
 */
package com.alnolia.phone.data.request.vos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 微视频分类, with the tags it recommends. select is the picker's own mark.
 */
public class ClassTagVo implements Parcelable {
    private int id;
    private String name;
    private ArrayList<String> tags;
    private boolean select;

    public ClassTagVo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either side alone
     * scrambles every field after the change.
     */
    protected ClassTagVo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // A null list written by writeStringList comes back as null, so tags stays null for
        // objects built with the public constructor.
        tags = in.createStringArrayList();
        select = in.readByte() != 0;
    }

    public static final Creator<ClassTagVo> CREATOR = new Creator<ClassTagVo>() {
        @Override
        public ClassTagVo createFromParcel(Parcel in) {
            return new ClassTagVo(in);
        }

        @Override
        public ClassTagVo[] newArray(int size) {
            return new ClassTagVo[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeStringList(tags);
        // The boolean travels as one byte, 1 or 0, matched by the != 0 test when reading.
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
