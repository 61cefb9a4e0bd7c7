/*
 * Holds a classification entry: an id, a name, two type codes, a string of bound data ids and a
 * movie count. It can travel between Android components as a Parcelable or be written with Java
 * serialization. writeToParcel and the Parcel constructor share one field order, and the static
 * CREATOR is the entry point that calls that constructor.
 */
package com.alnolia.phone.data.request.vos;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 微视分类对象
 */
public class MicroVClassifyVo implements Parcelable, Serializable {
    /**
     * Static, so Java serialization skips it; the Serializable and Parcelable paths each store the
     * seven instance fields in their own format.
     */
    public static final Parcelable.Creator<MicroVClassifyVo> CREATOR = new Parcelable.Creator<MicroVClassifyVo>() {
        public MicroVClassifyVo createFromParcel(Parcel parcel) {
            return new MicroVClassifyVo(parcel);
        }

        public MicroVClassifyVo[] newArray(int size) {
            return new MicroVClassifyVo[size];
        }
    };
    /**
     * Kept as one string; this class neither splits nor checks it.
     */
    private String bindDataIds;
    private int id;
    private int moviesCount;
    private String name;
    private String navProperty;
    private int property;
    private int type;

    /**
     * Reads id, name, navProperty, type, property, bindDataIds and moviesCount, the same order
     * writeToParcel writes them; changing one side without the other shifts every later value.
     */
    protected MicroVClassifyVo(Parcel parcel) {
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.navProperty = parcel.readString();
        this.type = parcel.readInt();
        this.property = parcel.readInt();
        this.bindDataIds = parcel.readString();
        this.moviesCount = parcel.readInt();
    }

    /**
     * Zero means the parcel holds no file descriptors, since only ints and strings are written.
     */
    public int describeContents() {
        return 0;
    }

    public String getBindDataIds() {
        return this.bindDataIds;
    }

    public int getId() {
        return this.id;
    }

    public int getMoviesCount() {
        return this.moviesCount;
    }

    public String getName() {
        return this.name;
    }

    public String getNavProperty() {
        return this.navProperty;
    }

    public int getProperty() {
        return this.property;
    }

    public int getType() {
        return this.type;
    }

    public void setBindDataIds(String bindDataIds) {
        this.bindDataIds = bindDataIds;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMoviesCount(int moviesCount) {
        this.moviesCount = moviesCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavProperty(String navProperty) {
        this.navProperty = navProperty;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The flags argument is not read; the output depends only on the seven fields.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.navProperty);
        parcel.writeInt(this.type);
        parcel.writeInt(this.property);
        parcel.writeString(this.bindDataIds);
        parcel.writeInt(this.moviesCount);
    }
}
