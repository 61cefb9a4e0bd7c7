/*
 * One preparation material as the server returns it: id, type code, title, cover and an age range.
 * It is Serializable, so the whole object can travel in an Intent or Bundle.
 */
package com.alnolia.phone.data.request.vos;

import java.io.Serializable;

/**
 * 备课帮的一份资料. type: 1 video, 2 audio, 3 article, 4 group.
 */
public class LessonSubjectContentBean implements Serializable {
    private int id;
    private int type;
    private String title;
    private String cover;
    /**
     * The lower and upper ends of the age range are stored as read; nothing here checks that
     * ageStart is not above ageEnd.
     */
    private int ageStart;
    private int ageEnd;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getAgeStart() {
        return ageStart;
    }

    public int getAgeEnd() {
        return ageEnd;
    }
}
