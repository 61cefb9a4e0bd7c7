/*
 * Holds one menu entry: a type code, an optional title, one LessonCategoryBean and a list of them.
 * The two constructors differ only in whether firstTitle is filled. The LessonCategoryBean fields
 * stay null until their setters run.
 */
package com.alnolia.child.vos;

import com.alnolia.phone.data.request.vos.LessonCategoryBean;

import java.util.List;

public class MenuContentObj {
    private List<LessonCategoryBean> allClassificationList;
    private LessonCategoryBean classificationObj;
    private String firstTitle;
    private int type;

    public MenuContentObj(String firstTitle, int type) {
        this.firstTitle = firstTitle;
        this.type = type;
    }

    public List<LessonCategoryBean> getAllClassificationList() {
        return this.allClassificationList;
    }

    public LessonCategoryBean getClassificationObj() {
        return this.classificationObj;
    }

    public String getFirstTitle() {
        return this.firstTitle;
    }

    public int getType() {
        return this.type;
    }

    public void setAllClassificationList(List<LessonCategoryBean> allClassificationList) {
        this.allClassificationList = allClassificationList;
    }

    public void setClassificationObj(LessonCategoryBean classificationObj) {
        this.classificationObj = classificationObj;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves firstTitle null, so code reading entries built this way must handle a null title.
     */
    public MenuContentObj(int type) {
        this.type = type;
    }
}
