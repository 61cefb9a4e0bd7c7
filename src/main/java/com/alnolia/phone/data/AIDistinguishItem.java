/*
 * Groups the media entities attributed to one ClassManagerBaby record and counts how many of them
 * are videos and how many are images as they are added. Identity getters delegate to the wrapped
 * record, while the list methods read or filter the entity list. The item is Parcelable: it writes
 * the two counters, then the record, then the list, and the Parcel constructor reads them back in
 * that same order.
 */
package com.alnolia.phone.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.util.ArrayList;
import java.util.Iterator;

public class AIDistinguishItem implements Parcelable {

    private ClassManagerBaby cmb;
    /**
     * Starts empty so addPicAndVideoEntity can append without a null check; setPaveList or parcel
     * reading replace the whole list.
     */
    private ArrayList<PicAndVideoEntity> paveList = new ArrayList<>();

    public int imageCount;
    public int videoCount;

    public AIDistinguishItem(@NonNull ClassManagerBaby cmb) {
        this.cmb = cmb;
    }

    /**
     * Each call bumps exactly one counter, chosen by the entity's isVideo flag, so adding two
     * photos and one clip leaves imageCount 2 and videoCount 1.
     */
    public void addPicAndVideoEntity(PicAndVideoEntity pave) {
        if (pave.isVideo()) {
            videoCount++;
        } else {
            imageCount++;
        }

        paveList.add(pave);
    }

    public int getAlbumId() {
        return cmb.getAlbumId();
    }

    public int getBabyId() {
        return cmb.getId();
    }

    public String getClassId() {
        return cmb.getClassId();
    }

    public ClassManagerBaby getCmb() {
        return cmb;
    }

    public ArrayList<String> getFacials() {
        return cmb.getFacials();
    }

    public String getHeadUrl() {
        return cmb.getTeacherHeadImg();
    }

    public String getName() {
        return cmb.getName();
    }

    public ArrayList<PicAndVideoEntity> getPaveList() {
        return paveList;
    }

    /**
     * Builds a new list of the paths of selected entities, in list order, and leaves the entity
     * list itself untouched.
     */
    public ArrayList<String> getResList() {
        ArrayList<String> strings = new ArrayList<>();
        for (PicAndVideoEntity pave : paveList) {
            if (pave.isSelect()) strings.add(pave.getPath());
        }

        return strings;
    }

    /**
     * Unlike getResList, this filters in place: the iterator drops unselected entities from
     * paveList itself and returns that same list, so later getPaveList calls see only the selected
     * ones.
     */
    public ArrayList<PicAndVideoEntity> getSelectPaveList() {
        for (Iterator<PicAndVideoEntity> itr = paveList.iterator(); itr.hasNext();) {
            PicAndVideoEntity pave = itr.next();
            if (!pave.isSelect()) itr.remove();
        }

        return paveList;
    }

    public void setCmb(ClassManagerBaby cmb) {
        this.cmb = cmb;
    }

    public void setPaveList(ArrayList<PicAndVideoEntity> paveList) {
        this.paveList = paveList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.imageCount);
        dest.writeInt(this.videoCount);
        dest.writeParcelable(this.cmb, flags);
        dest.writeTypedList(this.paveList);
    }

    protected AIDistinguishItem(Parcel in) {
        this.imageCount = in.readInt();
        this.videoCount = in.readInt();
        this.cmb = in.readParcelable(ClassManagerBaby.class.getClassLoader());
        this.paveList = in.createTypedArrayList(PicAndVideoEntity.CREATOR);
    }

    public static final Parcelable.Creator<AIDistinguishItem> CREATOR = new Parcelable.Creator<AIDistinguishItem>() {
        @Override
        public AIDistinguishItem createFromParcel(Parcel source) {
            return new AIDistinguishItem(source);
        }

        @Override
        public AIDistinguishItem[] newArray(int size) {
            return new AIDistinguishItem[size];
        }
    };
}
