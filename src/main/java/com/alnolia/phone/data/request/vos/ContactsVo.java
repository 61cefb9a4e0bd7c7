/*
 * Holds one contact's server data plus index-letter fields that the list fills in later through
 * setters.
 */
package com.alnolia.phone.data.request.vos;

/**
 * 通讯录里的一位家长. The letters are worked out by the contacts screen from the identity's pinyin.
 */
public class ContactsVo {
    private String nickname;
    private String identity;
    private String mobile;
    private String headImg;
    /**
     * firstLetter, allFirstLetter and showLetter start null or false and are set only from outside
     * this class.
     */
    private String firstLetter;
    private String allFirstLetter;
    /**
     * Nothing here derives showLetter from firstLetter, so whoever fills the letters decides it
     * too.
     */
    private boolean showLetter;

    public String getNickname() {
        return nickname;
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * identity, unlike the other server fields, can be replaced after parsing.
     */
    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getAllFirstLetter() {
        return allFirstLetter;
    }

    public void setAllFirstLetter(String allFirstLetter) {
        this.allFirstLetter = allFirstLetter;
    }

    public boolean isShowLetter() {
        return showLetter;
    }

    public void setShowLetter(boolean showLetter) {
        this.showLetter = showLetter;
    }
}
