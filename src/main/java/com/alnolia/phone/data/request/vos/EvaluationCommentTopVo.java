/*
 * Holds a recently used comment text with its id and lock state.
 */
package com.alnolia.phone.data.request.vos;

/**
 * 最近使用的点评语; locked is 1 while the comment is locked.
 */
public class EvaluationCommentTopVo {
    private int id;
    private String dynamicDes;
    private int locked;

    public int getId() {
        return id;
    }

    public String getDynamicDes() {
        return dynamicDes;
    }

    public int getLocked() {
        return locked;
    }

    /**
     * The only setter, so the lock state can change on the held object.
     */
    public void setLocked(int locked) {
        this.locked = locked;
    }
}
