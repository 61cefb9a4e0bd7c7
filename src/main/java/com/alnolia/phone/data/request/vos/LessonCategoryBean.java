/*
 * Serves both as a category from the server and as the filter built from it; every field has a
 * setter, so the menu can assemble or clear a filter on one object. Categories nest through
 * subjects, which hold the same type, so one class describes both levels.
 */
package com.alnolia.phone.data.request.vos;

import java.io.Serializable;
import java.util.List;

/**
 * 备课帮的分类, and the filter the side menu builds from it: a category (parentId) with its subject
 * (id), a file type and an age range. collection marks the "我的收藏" tab, emptyFilter a cleared
 * filter, expand an opened subject list.
 */
public class LessonCategoryBean implements Serializable {
    private int id;
    private int parentId;
    private String name;
    private int fileType;
    private String fileTypeName;
    private int minAge;
    private int maxAge;
    /**
     * Serializing this object needs the assigned List to be serializable, such as an ArrayList,
     * since the field is typed only as List.
     */
    private List<LessonCategoryBean> subjects;
    /**
     * The three booleans start false and change only through their setters.
     */
    private boolean collection;
    private boolean emptyFilter;
    private boolean expand;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileTypeName() {
        return fileTypeName;
    }

    public void setFileTypeName(String fileTypeName) {
        this.fileTypeName = fileTypeName;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public List<LessonCategoryBean> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<LessonCategoryBean> subjects) {
        this.subjects = subjects;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public boolean isEmptyFilter() {
        return emptyFilter;
    }

    public void setEmptyFilter(boolean emptyFilter) {
        this.emptyFilter = emptyFilter;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
