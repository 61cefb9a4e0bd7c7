/*
 * Holds one notice message as a flat set of fields that mirrors a subset of MessageListVo, each
 * exposed through a plain getter and setter with no logic between them. Unlike MessageListVo it is
 * not Serializable, has no class, invite or formatted-date fields, and stores messageTime as an
 * int. Int fields are 0 and String fields are null until set.
 */
package com.alnolia.child.vos;

public class NoticeMessageListBean {

    /**
     * babyId and messageId are 0 until set, which looks the same as an explicit id of 0.
     */
    private int babyId;
    private String babyName;
    private String babyNickName;
    /**
     * dynamicId, dynamicSign and dynamicStatus are independent; setting one does not update the
     * others.
     */
    private int dynamicId;
    private String dynamicSign;
    private int dynamicStatus;
    private String headUrl;
    private String identity;
    private String messageContent;
    /**
     * Any int is accepted; no check limits it to the values MessageListVo documents for its field
     * of the same name.
     */
    private int messageContentType;
    private String messageCover;
    private String messageFromUserNameApp;
    private String messageFromUserNameMiniProgram;
    private int messageId;
    /**
     * An int holds at most 2147483647. A larger long copied from MessageListVo's messageTime wraps
     * when cast, for example 2147483648L becomes -2147483648.
     */
    private int messageTime;
    private int messageType;
    /**
     * readStatus is 0 both when set to 0 and when never set, so the two cases cannot be told apart
     * from this object.
     */
    private int readStatus;
    /**
     * replyUserNameAndIdentity is one preformatted string; the class does not split it or build it
     * from userName and identity.
     */
    private String replyUserNameAndIdentity;
    private String userName;

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getBabyNickName() {
        return babyNickName;
    }

    public void setBabyNickName(String babyNickName) {
        this.babyNickName = babyNickName;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getDynamicSign() {
        return dynamicSign;
    }

    public void setDynamicSign(String dynamicSign) {
        this.dynamicSign = dynamicSign;
    }

    public int getDynamicStatus() {
        return dynamicStatus;
    }

    public void setDynamicStatus(int dynamicStatus) {
        this.dynamicStatus = dynamicStatus;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public int getMessageContentType() {
        return messageContentType;
    }

    public void setMessageContentType(int messageContentType) {
        this.messageContentType = messageContentType;
    }

    public String getMessageCover() {
        return messageCover;
    }

    public void setMessageCover(String messageCover) {
        this.messageCover = messageCover;
    }

    public String getMessageFromUserNameApp() {
        return messageFromUserNameApp;
    }

    public void setMessageFromUserNameApp(String messageFromUserNameApp) {
        this.messageFromUserNameApp = messageFromUserNameApp;
    }

    public String getMessageFromUserNameMiniProgram() {
        return messageFromUserNameMiniProgram;
    }

    public void setMessageFromUserNameMiniProgram(String messageFromUserNameMiniProgram) {
        this.messageFromUserNameMiniProgram = messageFromUserNameMiniProgram;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(int messageTime) {
        this.messageTime = messageTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getReplyUserNameAndIdentity() {
        return replyUserNameAndIdentity;
    }

    public void setReplyUserNameAndIdentity(String replyUserNameAndIdentity) {
        this.replyUserNameAndIdentity = replyUserNameAndIdentity;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
