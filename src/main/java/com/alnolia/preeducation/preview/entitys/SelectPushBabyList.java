/*
 * Groups SelectPushBabyVo entries into an able list and an unable list, both null until set. Java
 * serialization carries both lists along with their elements.
 */
package com.alnolia.preeducation.preview.entitys;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectPushBabyList implements Serializable{
    private ArrayList<SelectPushBabyVo> able;
    private ArrayList<SelectPushBabyVo> unable;

    public ArrayList<SelectPushBabyVo> getAble() {
        return able;
    }

    public ArrayList<SelectPushBabyVo> getUnable() {
        return unable;
    }

    public void setAble(ArrayList<SelectPushBabyVo> able) {
        this.able = able;
    }

    public void setUnable(ArrayList<SelectPushBabyVo> unable) {
        this.unable = unable;
    }
}
