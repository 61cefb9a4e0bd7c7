/*
 * Carries one message entry for display: sender and baby details, content and cover, timestamps as
 * preformatted day strings, and optional references to a dynamic, an invitation, a push and a
 * class. Each field is a plain value with a matching getter and setter, except that setBigSmallDay
 * writes bigDay and smallDay in one call. It implements Serializable and its fields are only
 * primitives and Strings, so default Java serialization can copy an instance whole. No method
 * reads one field to compute another, so keeping related fields consistent is left to whoever
 * fills the object.
 */
package com.alnolia.child.vos;

import java.io.Serializable;

public class MessageListVo implements Serializable {

    /**
     * babyId, like the other int ids here, is 0 when not set, which cannot be told apart from an
     * explicit id of 0.
     */
    private int babyId;


    private String babyName;
    private String babyNickName;//	字符串	宝贝昵称

    private String headUrl;//	字符串	发消息人头像
    private String identity;//	字符串	来信人身份

    private String replyUserNameAndIdentity;//	字符串	回复人姓名和身份
    private String userName;//	字符串	发消息人姓名

    private String messageContent;//	字符串	消息内容
    private int messageContentType;//	枚举	0-普通消息  1-带有图片封面的消息
    private int messageId;//	整型	消息ID(App)
    /**
     * messageTime is a long here but an int in NoticeMessageListBean, so a value copied into that
     * bean must be narrowed with a cast that keeps only the low 32 bits.
     */
    private long messageTime;//	日期时间	消息创建时间
    private String messageFromUserNameApp;//	字符串	App消息来信人姓名
    private String messageFromUserNameMiniProgram;//	字符串	小程序消息来信人姓名
    /**
     * messageType is an unconstrained int; nothing in this class ties a type value to which
     * optional fields are filled.
     */
    private int messageType;//	枚举	消息类型
    private String messageCover;//	字符串	封面图片


    private int dynamicId;// 动态ID

    /**
     * dynamicStatus and dynamicSign are set independently, so the text signature does not follow
     * automatically when the status changes.
     */
    private int dynamicStatus;// 动态状态
    private String dynamicSign;// 动态状态文本签名

    private String topic;// 正文
    /**
     * hhmmDay, smallDay and bigDay are already-formatted strings. Nothing here derives them from
     * messageTime, so they stay null until set and can disagree with it if only one side is
     * updated.
     */
    private String hhmmDay;// X月X日 HH:mm
    private String smallDay;// 小日期
    private String bigDay;


    private int dynamicShareCount;// 分享数量
    private int inviteId;// 邀请ID
    private String inviterUserNameMiniProgram;// 小程序邀请者姓名
    /**
     * readStatus is stored as given; no range check enforces the two values noted beside it.
     */
    private int readStatus;  // 宝贝领取状态0未查看1已查看
    /**
     * pushId has no inline note and, like the other ids, reads 0 until setPushId runs.
     */
    private int pushId;

    private int classId;// 班级ID
    private String className;// 班级名称
    private String orgName;// 园所名称



    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }


    public int getClassId() {

        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getDynamicStatus() {

        return dynamicStatus;
    }

    public String getDynamicTitle() {

        return dynamicTitle;
    }

    /**
     * dynamicTitle is declared after its getter. Java resolves field references regardless of
     * declaration order, and this field serializes like the others.
     */
    private String dynamicTitle;

    public int getReadStatus() {

        return readStatus;
    }

    public int getDynamicId() {

        return dynamicId;
    }

    public String getOrgName() {

        return orgName;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDynamicStatus(int dynamicStatus) {
        this.dynamicStatus = dynamicStatus;
    }

    public void setDynamicTitle(String dynamicTitle) {
        this.dynamicTitle = dynamicTitle;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDynamicSign() {
        return dynamicSign;
    }

    public void setDynamicSign(String dynamicSign) {
        this.dynamicSign = dynamicSign;
    }

    public String getBabyNickName() {
        return babyNickName;
    }

    public void setBabyNickName(String babyNickName) {
        this.babyNickName = babyNickName;
    }


    public void setBigDay(String bigDay) {
        this.bigDay = bigDay;
    }

    public String getBigDay() {
        return bigDay;
    }

    public String getInviterUserNameMiniProgram() {
        return inviterUserNameMiniProgram;
    }

    public void setInviterUserNameMiniProgram(String inviterUserNameMiniProgram) {
        this.inviterUserNameMiniProgram = inviterUserNameMiniProgram;
    }

    /**
     * Sets bigDay and smallDay together so a caller cannot update only one of the pair. It
     * overwrites both, including with null, and leaves hhmmDay untouched.
     */
    public void setBigSmallDay(String bigDay, String smallDay) {
        this.bigDay = bigDay;
        this.smallDay = smallDay;
    }

    public int getBabyId() {
        return babyId;
    }

    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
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

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public long getMessageTime() {
        return messageTime;
    }


    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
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

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageCover() {
        return messageCover;
    }

    public void setMessageCover(String messageCover) {
        this.messageCover = messageCover;
    }


    public void setBabyId(int babyId) {
        this.babyId = babyId;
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


    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getSmallDay() {
        return smallDay;
    }

    public void setSmallDay(String smallDay) {
        this.smallDay = smallDay;
    }


    public int getDynamicShareCount() {
        return dynamicShareCount;
    }

    public void setDynamicShareCount(int dynamicShareCount) {
        this.dynamicShareCount = dynamicShareCount;
    }

    public int getInviteId() {
        return inviteId;
    }

    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }

    public String getHhmmDay() {
        return hhmmDay;
    }

    public void setHhmmDay(String hhmmDay) {
        this.hhmmDay = hhmmDay;
    }
}
