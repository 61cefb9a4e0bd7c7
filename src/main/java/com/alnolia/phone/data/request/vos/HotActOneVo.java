/*
 * Holds one activity's name, description, picture and link; being Serializable, it can travel
 * whole in an Intent or Bundle.
 */
package com.alnolia.phone.data.request.vos;

import java.io.Serializable;

/**
 * 热门活动. select is the list's own choice mark, not sent by the server.
 */
public class HotActOneVo implements Serializable {
    private int id;
    private String activityName;
    private String activityDesc;
    private String activityPic;
    private String activityLink;
    /**
     * select is not transient, so a serialized copy keeps the current choice mark.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public String getActivityPic() {
        return activityPic;
    }

    public String getActivityLink() {
        return activityLink;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
