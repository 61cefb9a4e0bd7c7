/*
 * Carries the text, image, path and link that a share action needs, as six string fields with
 * getters and setters and no other logic.
 */
package com.alnolia.child.vos;

/**
 * Every field is null until set. Nothing checks that path or shareUrl are well-formed.
 */
public class InvitationParentMinApp {
    private String appid_original;
    private String content;
    private String friendsSharePic;
    private String path;
    private String shareUrl;
    private String title;

    /**
     * The accessor keeps the underscore of appid_original. A mapper that goes by JavaBean accessor
     * names therefore sees a property with the same name as the field.
     */
    public String getAppid_original() {
        return this.appid_original;
    }

    public String getContent() {
        return this.content;
    }

    public String getFriendsSharePic() {
        return this.friendsSharePic;
    }

    public String getPath() {
        return this.path;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAppid_original(String appid_original) {
        this.appid_original = appid_original;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFriendsSharePic(String friendsSharePic) {
        this.friendsSharePic = friendsSharePic;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
