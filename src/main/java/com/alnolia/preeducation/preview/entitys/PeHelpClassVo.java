/*
 * Holds one record of an id, a name, a navProperty string and a moviesTypeId. It can be passed
 * between Android components as a Parcelable or stored with Java serialization. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them: int, string, string,
 * int.
 */
package com.alnolia.preeducation.preview.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PeHelpClassVo implements Parcelable, Serializable{

    private int id;
    private String name;
    private String navProperty;
    private int moviesTypeId;

    /**
     * Only CREATOR calls this. Reordering these reads without also changing writeToParcel would
     * shift every later field.
     */
    protected PeHelpClassVo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        navProperty = in.readString();
        moviesTypeId = in.readInt();
    }

    public static final Creator<PeHelpClassVo> CREATOR = new Creator<PeHelpClassVo>() {
        @Override
        public PeHelpClassVo createFromParcel(Parcel in) {
            return new PeHelpClassVo(in);
        }

        @Override
        public PeHelpClassVo[] newArray(int size) {
            return new PeHelpClassVo[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getMoviesTypeId() {
        return moviesTypeId;
    }

    public String getName() {
        return name;
    }

    public String getNavProperty() {
        return navProperty;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMoviesTypeId(int moviesTypeId) {
        this.moviesTypeId = moviesTypeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavProperty(String navProperty) {
        this.navProperty = navProperty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must mirror the Parcel constructor field by field.
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(navProperty);
        parcel.writeInt(moviesTypeId);
    }
}
