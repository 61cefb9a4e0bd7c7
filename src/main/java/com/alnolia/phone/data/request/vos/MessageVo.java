/*
 * Carries one message record and lets Android pass it between components as a Parcelable. The
 * record holds sender and receiver ids, names and images, text fields, times, and related product
 * and set ids. writeToParcel flattens every field in a fixed sequence. The Parcel constructor,
 * reached through CREATOR, reads the fields back in exactly that sequence, so the two methods
 * together define one format. Getters and setters only store and return values, without checks.
 */
package com.alnolia.phone.data.request.vos;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageVo implements Parcelable {
    /**
     * The Android framework uses this to rebuild instances from a Parcel; newArray only allocates
     * an array of the given size, with every slot null.
     */
    public static final Parcelable.Creator<MessageVo> CREATOR = new Parcelable.Creator<MessageVo>() {
        public MessageVo createFromParcel(Parcel parcel) {
            return new MessageVo(parcel);
        }

        public MessageVo[] newArray(int size) {
            return new MessageVo[size];
        }
    };
    private String content;
    private int dataId;
    private String descriptio;
    private String extra;
    private int fromUserId;
    private String fromUserName;
    private String formatTime;
    private String fromUserImg;
    private int id;
    /**
     * Stored as given; this class defines no values for it and checks none.
     */
    private int messageType;//消息类型
    private String movieName;
    private int productId;
    private int setId;
    private String setImg;
    private int status;
    private String time;
    private String title;
    private int toUserId;
    private String toUserImg;
    private String toUserName;
    private int fromMicrovisionUserId;
    private int flag;

    /**
     * Reads 22 values, with strings and ints interleaved, and must mirror writeToParcel position
     * by position. A Parcel carries no field names, so swapping two reads or adding one on only
     * one side shifts every later value and garbles the rest of the object. Apart from subclasses
     * and this package, CREATOR is the only way to reach this constructor.
     */
    protected MessageVo(Parcel parcel) {
        this.content = parcel.readString();
        // This order differs from the order the fields are declared in; only the sequence shared
        // with writeToParcel matters.
        this.descriptio = parcel.readString();
        this.flag = parcel.readInt();
        this.formatTime = parcel.readString();
        this.fromUserId = parcel.readInt();
        this.fromUserImg = parcel.readString();
        this.fromUserName = parcel.readString();
        this.id = parcel.readInt();
        this.messageType = parcel.readInt();
        this.productId = parcel.readInt();
        this.setId = parcel.readInt();
        this.setImg = parcel.readString();
        this.status = parcel.readInt();
        this.time = parcel.readString();
        this.title = parcel.readString();
        this.toUserId = parcel.readInt();
        this.toUserImg = parcel.readString();
        this.toUserName = parcel.readString();

        // These four come after toUserName in both methods. A new field must go at the same
        // position in both, for example after fromMicrovisionUserId.
        this.movieName = parcel.readString();
        this.dataId = parcel.readInt();
        this.extra = parcel.readString();
        this.fromMicrovisionUserId = parcel.readInt();
    }

    public String getContent() {
        return this.content;
    }

    public int getDataId() {
        return this.dataId;
    }

    public String getDescriptio() {
        return this.descriptio;
    }

    public String getExtra() {
        return this.extra;
    }

    public int getFlag() {
        return this.flag;
    }

    public String getFormatTime() {
        return this.formatTime;
    }

    public int getFromMicrovisionUserId() {
        return this.fromMicrovisionUserId;
    }

    public int getFromUserId() {
        return this.fromUserId;
    }

    public String getFromUserImg() {
        return this.fromUserImg;
    }

    public String getFromUserName() {
        return this.fromUserName;
    }

    public int getId() {
        return this.id;
    }

    public int getMessageType() {
        return this.messageType;
    }

    public String getMovieName() {
        return this.movieName;
    }

    public int getProductId() {
        return this.productId;
    }

    public int getSetId() {
        return this.setId;
    }

    public String getSetImg() {
        return this.setImg;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public int getToUserId() {
        return this.toUserId;
    }

    public String getToUserImg() {
        return this.toUserImg;
    }

    public String getToUserName() {
        return this.toUserName;
    }

    /**
     * Setters, like the getters above, are plain field access; any value, including null or a
     * negative int, is stored unchanged.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public void setDescriptio(String descriptio) {
        this.descriptio = descriptio;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public void setFromMicrovisionUserId(int fromMicrovisionUserId) {
        this.fromMicrovisionUserId = fromMicrovisionUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserImg(String fromUserImg) {
        this.fromUserImg = fromUserImg;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSetId(int setId) {
        this.setId = setId;
    }

    public void setSetImg(String setImg) {
        this.setImg = setImg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserImg(String toUserImg) {
        this.toUserImg = toUserImg;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    /**
     * The flags argument is not read, so the output is the same however the framework calls this.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        // writeString accepts null and readString gives null back, so unset text fields come
        // through the round trip as null, and unset ints come through as 0.
        parcel.writeString(this.content);
        parcel.writeString(this.descriptio);
        parcel.writeInt(this.flag);
        parcel.writeString(this.formatTime);
        parcel.writeInt(this.fromUserId);
        parcel.writeString(this.fromUserImg);
        parcel.writeString(this.fromUserName);
        parcel.writeInt(this.id);
        parcel.writeInt(this.messageType);
        parcel.writeInt(this.productId);
        parcel.writeInt(this.setId);
        parcel.writeString(this.setImg);
        parcel.writeInt(this.status);
        parcel.writeString(this.time);
        parcel.writeString(this.title);
        parcel.writeInt(this.toUserId);
        parcel.writeString(this.toUserImg);
        parcel.writeString(this.toUserName);

        // These writes must stay aligned with the four reads that end the constructor.
        parcel.writeString(this.movieName);
        parcel.writeInt(this.dataId);
        parcel.writeString(this.extra);
        parcel.writeInt(this.fromMicrovisionUserId);
    }

    /**
     * Zero declares that the flattened form holds no file descriptors, which fits because only
     * ints and strings are written.
     */
    public int describeContents() {
        return 0;
    }
}
