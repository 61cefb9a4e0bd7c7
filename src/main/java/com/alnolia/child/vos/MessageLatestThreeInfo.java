/*
 * Pairs a list of MessageListVo items with a separate unread count. The setter keeps the caller's
 * list reference, and nothing checks one value against the other.
 */
package com.alnolia.child.vos;

import java.util.List;

public class MessageLatestThreeInfo {


    private List<MessageListVo> messages;
    private int unreadCount;


    public List<MessageListVo> getMessages() {
        return messages;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setMessages(List<MessageListVo> messages) {
        this.messages = messages;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

}
