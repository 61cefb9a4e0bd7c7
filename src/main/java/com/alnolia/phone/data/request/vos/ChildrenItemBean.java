/*
 * Groups a navigation title with one arbitrary object and a list of child entries of any type. The
 * list is owned by the bean and refilled through setData.
 */
package com.alnolia.phone.data.request.vos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChildrenItemBean implements Parcelable {
    String navTitle;
    Object  object;
    /**
     * Never null: it starts empty, and setData only replaces its contents.
     */
    List<Object> mAllData = new ArrayList<>();


    public ChildrenItemBean(String navTitle, Object object) {
        this.navTitle = navTitle;
        this.object =object;
    }
    /**
     * Returns the live list, so changes made through it affect this bean.
     */
    public List<Object> getChildrenDetailDataBeans() {
        return mAllData;
    }
    public String getNavTitle() {
        return navTitle;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Copies the given elements, so later changes to the caller's list do not reach this one.
     * Passing the list from getChildrenDetailDataBeans empties it, because clear runs before
     * addAll. A null argument makes addAll throw.
     */
    public void setData(List<Object> mAllData) {
        this.mAllData.clear();
        this.mAllData.addAll(mAllData);
    }

    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public ChildrenItemBean() {
    }

    protected ChildrenItemBean(Parcel in) {
    }

    public static final Creator<ChildrenItemBean> CREATOR = new Creator<ChildrenItemBean>() {
        @Override
        public ChildrenItemBean createFromParcel(Parcel in) {
            return new ChildrenItemBean(in);
        }

        @Override
        public ChildrenItemBean[] newArray(int size) {
            return new ChildrenItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
