/*
 * Carries what a preview screen needs: a list of PhotoDynamicContent items, the index to show
 * first and whether saving is allowed, packed as a Parcelable. getPaveList converts the stored
 * items into PicAndVideoEntity objects on demand. The constructor does not set canDownload, so it
 * stays false until setCanDownload is called.
 */
package com.alnolia.preeducation.preview.entitys;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.alnolia.child.vos.PhotoDynamicContent;

import java.util.ArrayList;

public class PicAndVideoPreviewInit implements Parcelable {

    private ArrayList<PhotoDynamicContent> pdcList;
    /**
     * 当前显示的位置
     */
    private int currentIndex;
    /**
     * 是否能保存
     */
    private boolean canDownload;


    /**
     * currentIndex is stored as given, with no check against the list size.
     */
    public PicAndVideoPreviewInit(@NonNull ArrayList<PhotoDynamicContent> pdcList, int currentIndex) {
        this.pdcList = pdcList;
        this.currentIndex = currentIndex;
    }


    protected PicAndVideoPreviewInit(Parcel in) {
        // A list written as null by writeTypedList comes back null here, and getPaveList tolerates
        // that.
        pdcList = in.createTypedArrayList(PhotoDynamicContent.CREATOR);
        currentIndex = in.readInt();
        canDownload = in.readByte() != 0;
    }

    public static final Creator<PicAndVideoPreviewInit> CREATOR = new Creator<PicAndVideoPreviewInit>() {
        @Override
        public PicAndVideoPreviewInit createFromParcel(Parcel in) {
            return new PicAndVideoPreviewInit(in);
        }

        @Override
        public PicAndVideoPreviewInit[] newArray(int size) {
            return new PicAndVideoPreviewInit[size];
        }
    };

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * 获取需要展示的列表
     */
    public ArrayList<PicAndVideoEntity> getPaveList() {
        // A fresh list is built on every call, so edits to it do not change pdcList. A null
        // pdcList yields an empty list.
        ArrayList<PicAndVideoEntity> list = new ArrayList<>();
        if (pdcList != null) {
            for (PhotoDynamicContent pdc : pdcList) {
                list.add(pdc.getPicAndVideoEntity());
            }
        }
        return list;
    }

    public ArrayList<PhotoDynamicContent> getPdcList() {
        return pdcList;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setPdcList(ArrayList<PhotoDynamicContent> pdcList) {
        this.pdcList = pdcList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field order must match the Parcel constructor.
        parcel.writeTypedList(this.pdcList);
        parcel.writeInt(this.currentIndex);
        parcel.writeByte((byte) (this.canDownload ? 1 : 0));
    }
}
