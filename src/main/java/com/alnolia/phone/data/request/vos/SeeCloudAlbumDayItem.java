/*
 * Holds one item whose pictures arrive as a JSON array string and parses that string into a new
 * PhotoDynamicContent list on each call.
 */
package com.alnolia.phone.data.request.vos;

import com.google.gson.reflect.TypeToken;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.phone.data.request.Parsers;

import java.util.ArrayList;

/**
 * <p>
 * 查看多时段图片
 * 根据天获取图片列表
 * </p>
 */
public class  SeeCloudAlbumDayItem {

    /**
     * Starts as an empty JSON array, so an item never given content parses to an empty list, not
     * null.
     */
    private String dynamicContent = "[]";
    private String resourceId;

    public String getDynamicContent() {
        return dynamicContent;
    }

    public ArrayList<PhotoDynamicContent> getDynamicContentList() {
        // The anonymous TypeToken keeps the generic element type for Gson. Malformed JSON makes
        // Gson throw JsonSyntaxException.
        ArrayList<PhotoDynamicContent> pdcList = Parsers.gson.fromJson(dynamicContent, new TypeToken<ArrayList<PhotoDynamicContent>>() {}.getType());
        return pdcList;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
