/*
 * Holds one notice or message record as a flat set of fields, with getters that return the stored
 * value and setters that store the argument. The class has no logic beyond this. Because it
 * implements Serializable, every field belongs to its serialized form, so renaming, removing or
 * retyping a field changes what earlier serialized copies can be read back into. Fields that are
 * never set keep Java defaults: 0 for the int and long fields and null for the String fields.
 * setBigSmallDay is the only method that writes two fields at once.
 */
package com.alnolia.phone.data.request.vos;

import java.io.Serializable;

/**
 * Implements Serializable with no custom writeObject or readObject, so default Java serialization
 * writes each non-transient field. Every field here is a primitive or a String, and both serialize
 * without further work.
 */
public class NoticeDetailsBean implements Serializable {

    /**
     * Like the other int ids in this class, it reads 0 until a setter runs, so a stored 0 cannot
     * be told apart from an id that was never set.
     */
    private int babyId;
    private String babyName;
    private String babyNickName;
    /**
     * Written either alone by setBigDay or together with smallDay by setBigSmallDay; both setters
     * overwrite this same field.
     */
    private String bigDay;
    private int classId;
    private String className;
    private int dynamicId;
    private int dynamicShareCount;
    private String dynamicSign;
    private int dynamicStatus;
    private String dynamicTitle;
    private String headUrl;
    /**
     * Kept as a String exactly as supplied; nothing in this class formats or parses it.
     */
    private String hhmmDay;
    private String identity;
    private int inviteId;
    private String inviterUserNameMiniProgram;
    private String messageContent;
    private int messageContentType;
    private String messageCover;
    private String messageFromUserNameApp;
    private String messageFromUserNameMiniProgram;
    private int messageId;
    /**
     * The only long field in the class, so it can hold values beyond the int range; it reads 0
     * until set.
     */
    private long messageTime;
    private int messageType;
    private String orgName;
    private String orgUserName;
    private String pushContent;
    private int pushId;
    private int pushShareCount;
    /**
     * Held as an int, while the other user-name fields in this class are Strings; its getter and
     * setter keep the int type.
     */
    private int pushUserName;
    /**
     * Like every int code here, it is stored without a range check, so any int passes through the
     * setter unchanged.
     */
    private int readStatus;
    private String replyUserNameAndIdentity;
    private String smallDay;
    private String topic;
    private String userName;

    /**
     * Getters hand back the field directly; String getters return null until the matching setter
     * has run.
     */
    public int getBabyId() {
        return babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public String getBabyNickName() {
        return babyNickName;
    }

    public String getBigDay() {
        return bigDay;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public int getDynamicShareCount() {
        return dynamicShareCount;
    }

    public String getDynamicSign() {
        return dynamicSign;
    }

    public int getDynamicStatus() {
        return dynamicStatus;
    }

    public String getDynamicTitle() {
        return dynamicTitle;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getHhmmDay() {
        return hhmmDay;
    }

    public String getIdentity() {
        return identity;
    }

    public int getInviteId() {
        return inviteId;
    }

    public String getInviterUserNameMiniProgram() {
        return inviterUserNameMiniProgram;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public int getMessageContentType() {
        return messageContentType;
    }

    public String getMessageCover() {
        return messageCover;
    }

    public String getMessageFromUserNameApp() {
        return messageFromUserNameApp;
    }

    public String getMessageFromUserNameMiniProgram() {
        return messageFromUserNameMiniProgram;
    }

    public int getMessageId() {
        return messageId;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgUserName() {
        return orgUserName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public int getPushId() {
        return pushId;
    }

    public int getPushShareCount() {
        return pushShareCount;
    }

    public int getPushUserName() {
        return pushUserName;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public String getReplyUserNameAndIdentity() {
        return replyUserNameAndIdentity;
    }

    public String getSmallDay() {
        return smallDay;
    }

    public String getTopic() {
        return topic;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Setters store the argument as given, with no validation; String setters accept null, which
     * clears the field.
     */
    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public void setBabyNickName(String babyNickName) {
        this.babyNickName = babyNickName;
    }

    public void setBigDay(String bigDay) {
        this.bigDay = bigDay;
    }

    /**
     * Sets bigDay and smallDay in one call so both change together. A later setBigDay or
     * setSmallDay replaces only one of the two, and passing null clears the matching field.
     */
    public void setBigSmallDay(String bigDay, String smallDay){
        this.bigDay = bigDay;
        this.smallDay = smallDay;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setDynamicShareCount(int dynamicShareCount) {
        this.dynamicShareCount = dynamicShareCount;
    }

    public void setDynamicSign(String dynamicSign) {
        this.dynamicSign = dynamicSign;
    }

    public void setDynamicStatus(int dynamicStatus) {
        this.dynamicStatus = dynamicStatus;
    }

    public void setDynamicTitle(String dynamicTitle) {
        this.dynamicTitle = dynamicTitle;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setHhmmDay(String hhmmDay) {
        this.hhmmDay = hhmmDay;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }

    public void setInviterUserNameMiniProgram(String inviterUserNameMiniProgram) {
        this.inviterUserNameMiniProgram = inviterUserNameMiniProgram;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageContentType(int messageContentType) {
        this.messageContentType = messageContentType;
    }

    public void setMessageCover(String messageCover) {
        this.messageCover = messageCover;
    }

    public void setMessageFromUserNameApp(String messageFromUserNameApp) {
        this.messageFromUserNameApp = messageFromUserNameApp;
    }

    public void setMessageFromUserNameMiniProgram(String messageFromUserNameMiniProgram) {
        this.messageFromUserNameMiniProgram = messageFromUserNameMiniProgram;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgUserName(String orgUserName) {
        this.orgUserName = orgUserName;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    public void setPushShareCount(int pushShareCount) {
        this.pushShareCount = pushShareCount;
    }

    public void setPushUserName(int pushUserName) {
        this.pushUserName = pushUserName;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setReplyUserNameAndIdentity(String replyUserNameAndIdentity) {
        this.replyUserNameAndIdentity = replyUserNameAndIdentity;
    }

    /**
     * Writes the same field that setBigSmallDay sets as its second argument.
     */
    public void setSmallDay(String smallDay) {
        this.smallDay = smallDay;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
