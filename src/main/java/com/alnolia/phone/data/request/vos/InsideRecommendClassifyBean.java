/*
 * Holds a category's id and its navText, both read-only.
 */
package com.alnolia.phone.data.request.vos;

/**
 * 育儿宝典的分类
 */
public class InsideRecommendClassifyBean {
    private int id;
    private String navText;

    public int getId() {
        return id;
    }

    public String getNavText() {
        return navText;
    }
}
