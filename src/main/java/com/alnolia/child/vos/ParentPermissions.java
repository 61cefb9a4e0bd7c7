/*
 * Parcelable value for one parent permission, passed between Android components. The Parcel
 * constructor reads value, name, desc and then one byte for select, in the same order
 * writeToParcel writes them, so a change to one side must be made to the other.
 */
package com.alnolia.child.vos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 家长权限: value is the permission code as text, name and desc are shown. select is the list's
 * own mark.
 */
public class ParentPermissions implements Parcelable {
    private String value;
    private String name;
    private String desc;
    private boolean select;

    /**
     * Only Parcel rebuilds objects through this constructor. If fields were read in a different
     * order than written, each string would land in the wrong field.
     */
    protected ParentPermissions(Parcel in) {
        value = in.readString();
        name = in.readString();
        desc = in.readString();
        // Any byte other than 0 reads as true.
        select = in.readByte() != 0;
    }

    /**
     * Parcel uses createFromParcel to rebuild one object and newArray to size arrays of them.
     */
    public static final Creator<ParentPermissions> CREATOR = new Creator<ParentPermissions>() {
        @Override
        public ParentPermissions createFromParcel(Parcel in) {
            return new ParentPermissions(in);
        }

        @Override
        public ParentPermissions[] newArray(int size) {
            return new ParentPermissions[size];
        }
    };

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * setSelect is the only setter, so a list can mark an item without changing its permission
     * data.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
