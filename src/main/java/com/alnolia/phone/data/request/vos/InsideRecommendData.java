/*
 * Holds a topic's id, name and image plus the name and date of its latest recommendation, all
 * read-only and Serializable so it can travel in an Intent.
 */
package com.alnolia.phone.data.request.vos;

import java.io.Serializable;

/**
 * 育儿宝典的专题
 */
public class InsideRecommendData implements Serializable {
    private int id;
    private String topicName;
    private String topicImg;
    private String recentRecommendTopicName;
    private String recentRecommendTopicDate;

    public int getId() {
        return id;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public String getRecentRecommendTopicName() {
        return recentRecommendTopicName;
    }

    public String getRecentRecommendTopicDate() {
        return recentRecommendTopicDate;
    }
}
