/*
 * Holds one @-mentioned user as three strings: display name, user id and a second id.
 * CommentInputDialog creates these in insertAtUser, matches them by userId against the text's
 * mention ids and serializes the remaining ones to JSON for the atUserIdNames parameter.
 */
package com.alnolia.phone.tab.microvideo.comment.entity;

public class AtUserIds {
    private String name;
    private String userId;
    private String microvisionUserId;

    public AtUserIds(String name, String userId, String microvisionUserId) {
        this.name = name;
        this.userId = userId;
        this.microvisionUserId = microvisionUserId;
    }

    public String getMicrovisionUserId() {
        return microvisionUserId;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public void setMicrovisionUserId(String microvisionUserId) {
        this.microvisionUserId = microvisionUserId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
