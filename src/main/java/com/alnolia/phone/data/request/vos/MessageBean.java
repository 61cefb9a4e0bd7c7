/*
 * Groups the messages of one category, named by a type code and a display name, with its notice
 * list, a read flag and an unread count. The list, the flag and the count are each set on their
 * own, and nothing here keeps them in step.
 */
package com.alnolia.phone.data.request.vos;

import com.alnolia.child.vos.MessageListVo;

import java.util.ArrayList;
import java.util.List;

public class MessageBean {
    private int recordIndex = -1;
    private int type;
    private String typeName;
    /**
     * Owned by this bean and never replaced, only refilled, so a reference taken from
     * getNoticeBeans stays the live list.
     */
    private List<MessageListVo> noticeBeans = new ArrayList();
    private boolean isRead = false;
    private int noReadNum = 0;

    public MessageBean(int type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    public int getNoReadNum() {
        return this.noReadNum;
    }

    public List<MessageListVo> getNoticeBeans() {
        return this.noticeBeans;
    }

    public int getType() {
        return this.type;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public boolean isRead() {
        return this.isRead;
    }

    public void setNoReadNum(int noReadNum) {
        this.noReadNum = noReadNum;
    }

    /**
     * Copies the entries instead of keeping the argument, so later changes to the caller's list do
     * not show here. Passing the list from getNoticeBeans empties it, because clear runs first. A
     * null argument makes addAll throw NullPointerException.
     */
    public void setNoticeBeans(List<MessageListVo> list) {
        this.noticeBeans.clear();
        this.noticeBeans.addAll(list);
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
