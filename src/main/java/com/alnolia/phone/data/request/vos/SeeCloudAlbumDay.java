/*
 * Groups a day's picture items under a time string and flattens the parsed content of every item
 * into one PhotoDynamicContent list. getPhoneDynamicContentList builds that list lazily and caches
 * it in pdcList.
 */
package com.alnolia.phone.data.request.vos;

import com.alnolia.child.vos.PhotoDynamicContent;

import java.util.ArrayList;

/**
 * <p>
 * 查看多时段图片
 * 根据天获取图片列表
 * </p>
 */
public class SeeCloudAlbumDay {
    private String time;
    private ArrayList<SeeCloudAlbumDayItem> picList;

    //自己解析数据
    private ArrayList<PhotoDynamicContent> pdcList = new ArrayList<>();

    public ArrayList<PhotoDynamicContent> getPhoneDynamicContentList() {
        // Rebuilds only while pdcList is empty, so a later setPicList does not refresh a list that
        // is already filled. If every item yields nothing, the loop runs again on each call.
        if (null != picList && pdcList.size() == 0) {
            for (SeeCloudAlbumDayItem item : picList) {
                if (item == null) {
                    continue;
                }
                ArrayList<PhotoDynamicContent> tmpList = item.getDynamicContentList();
                // Skips a null result, which Gson returns when an item's content string is null.
                if (tmpList != null) {
                    pdcList.addAll(tmpList);
                }
            }
        }
        // Returns the cached list itself, so changes made by the caller persist in this object.
        return pdcList;
    }


    public ArrayList<SeeCloudAlbumDayItem> getPicList() {
        return picList;
    }

    public String getTime() {
        return time;
    }

    public void setPicList(ArrayList<SeeCloudAlbumDayItem> picList) {
        this.picList = picList;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
