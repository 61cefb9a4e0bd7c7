/*
 * Carries a teacher's summary fields and the list of managed classes, and can be passed between
 * Android components as a Parcelable. writeToParcel flattens the fields in a fixed sequence. The
 * Parcel constructor, reached through CREATOR, reads them back in that same sequence, so the two
 * must be edited together. Outside of parceling, the fields are filled through the setters.
 */
package com.alnolia.child.vos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TeacherSimpleInfo implements Parcelable {

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<TeacherSimpleInfo> CREATOR = new Creator<TeacherSimpleInfo>() {
        @Override
        public TeacherSimpleInfo createFromParcel(Parcel in) {
            return new TeacherSimpleInfo(in);
        }

        @Override
        public TeacherSimpleInfo[] newArray(int size) {
            return new TeacherSimpleInfo[size];
        }
    };
    private String name;
    private String headImg;
    private String position;
    private int orgId;
    private String waterMarkUrl;
    private ArrayList<ManagerClassInfo> classes;
    private String mobile;
    private String entryTime;
    private int commentPower;
    private String orgCoverUrl;
    private int praiseStatus;


    /**
     * The only constructor, so instances come from CREATOR or from subclasses. Each read must
     * match the type and position of its write in writeToParcel, or every later field is misread.
     */
    protected TeacherSimpleInfo(Parcel in) {
        name = in.readString();
        headImg = in.readString();
        position = in.readString();
        orgId = in.readInt();
        waterMarkUrl = in.readString();
        mobile = in.readString();
        entryTime = in.readString();
        commentPower = in.readInt();
        praiseStatus = in.readInt();
        // Read last because it is written last. A null list written by writeTypedList comes back
        // as null, and each element is rebuilt by ManagerClassInfo.CREATOR.
        classes = in.createTypedArrayList(ManagerClassInfo.CREATOR);
    }

    public ArrayList<ManagerClassInfo> getClasses() {
        return classes;
    }

    public int getCommentPower() {
        return commentPower;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOrgCoverUrl() {
        return orgCoverUrl;
    }

    public int getOrganizationId() {
        return orgId;
    }

    public String getPosition() {
        return position;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public String getWaterMarkUrl() {
        return waterMarkUrl;
    }

    public void setClasses(ArrayList<ManagerClassInfo> classes) {
        this.classes = classes;
    }

    public void setCommentPower(int commentPower) {
        this.commentPower = commentPower;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgCoverUrl(String orgCoverUrl) {
        this.orgCoverUrl = orgCoverUrl;
    }

    public void setOrganizationId(int orgId) {
        this.orgId = orgId;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public void setWaterMarkUrl(String waterMarkUrl) {
        this.waterMarkUrl = waterMarkUrl;
    }

    /**
     * This order is the contract with the Parcel constructor: three strings, orgId, three strings,
     * two ints, then the class list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(headImg);
        dest.writeString(position);
        dest.writeInt(orgId);
        dest.writeString(waterMarkUrl);
        dest.writeString(mobile);
        dest.writeString(entryTime);
        dest.writeInt(commentPower);
        dest.writeInt(praiseStatus);
        dest.writeTypedList(classes);

    }

    @Override
    public int describeContents() {
        // Returning 0 flags no special contents, such as file descriptors, in the parcel.
        return 0;
    }
}
