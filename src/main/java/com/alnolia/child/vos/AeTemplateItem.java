/*
 * Parcelable description of a template plate: a name in two forms, logo, zip and preview
 * addresses, a description, a weight string, type, display and status codes, audit fields and one
 * nested AeTemplateDetail. Writing and reading walk the same sixteen flat fields in a fixed order
 * and then the nested detail, which is handled by AeTemplateDetail's own parcel code. As in the
 * detail class, the single constructor reads a Parcel, so instances arrive through CREATOR and are
 * then adjusted through setters.
 */
package com.alnolia.child.vos;

import android.os.Parcel;
import android.os.Parcelable;

public class AeTemplateItem implements Parcelable {

    private int id;
    private String plateName;
    private String plateEnName;
    private String plateLogo;
    private String plateZipUrl;
    private String platePreviewUrl;
    private String plateDesc;
    /**
     * weight is a string; nothing here converts it to a number or orders items by it.
     */
    private String weight;
    private int type;
    private int display;
    private int plateStatus;
    private int status;
    private int createBy;
    private String ctime;
    private int updateBy;
    private String mtime;
    /**
     * Nested detail held by reference; setSub and getSub neither copy it nor check for null.
     */
    private AeTemplateDetail sub;

    /**
     * Must read in the same order writeToParcel writes, with sub last.
     */
    protected AeTemplateItem(Parcel in) {
        id = in.readInt();
        plateName = in.readString();
        plateEnName = in.readString();
        plateLogo = in.readString();
        plateZipUrl = in.readString();
        platePreviewUrl = in.readString();
        plateDesc = in.readString();
        weight = in.readString();
        type = in.readInt();
        display = in.readInt();
        plateStatus = in.readInt();
        status = in.readInt();
        createBy = in.readInt();
        ctime = in.readString();
        updateBy = in.readInt();
        mtime = in.readString();
        // Uses the detail class's class loader so the nested Parcelable's CREATOR can be found; a
        // sub that was written as null comes back as null.
        sub = in.readParcelable(AeTemplateDetail.class.getClassLoader());
    }

    /**
     * Rebuilds an item, including its nested detail, from a Parcel.
     */
    public static final Creator<AeTemplateItem> CREATOR = new Creator<AeTemplateItem>() {
        @Override
        public AeTemplateItem createFromParcel(Parcel in) {
            return new AeTemplateItem(in);
        }

        @Override
        public AeTemplateItem[] newArray(int size) {
            return new AeTemplateItem[size];
        }
    };

    public int getCreateBy() {
        return createBy;
    }

    public String getCtime() {
        return ctime;
    }

    public int getDisplay() {
        return display;
    }

    public int getId() {
        return id;
    }

    public String getMtime() {
        return mtime;
    }

    public String getPlateDesc() {
        return plateDesc;
    }

    public String getPlateEnName() {
        return plateEnName;
    }

    public String getPlateLogo() {
        return plateLogo;
    }

    public String getPlateName() {
        return plateName;
    }

    public String getPlatePreviewUrl() {
        return platePreviewUrl;
    }

    public int getPlateStatus() {
        return plateStatus;
    }

    public String getPlateZipUrl() {
        return plateZipUrl;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the nested detail itself, so changes made through it show up in this item.
     */
    public AeTemplateDetail getSub() {
        return sub;
    }

    public int getType() {
        return type;
    }

    public int getUpdateBy() {
        return updateBy;
    }

    public String getWeight() {
        return weight;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public void setPlateDesc(String plateDesc) {
        this.plateDesc = plateDesc;
    }

    public void setPlateEnName(String plateEnName) {
        this.plateEnName = plateEnName;
    }

    public void setPlateLogo(String plateLogo) {
        this.plateLogo = plateLogo;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public void setPlatePreviewUrl(String platePreviewUrl) {
        this.platePreviewUrl = platePreviewUrl;
    }

    public void setPlateStatus(int plateStatus) {
        this.plateStatus = plateStatus;
    }

    public void setPlateZipUrl(String plateZipUrl) {
        this.plateZipUrl = plateZipUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSub(AeTemplateDetail sub) {
        this.sub = sub;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateBy(int updateBy) {
        this.updateBy = updateBy;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Zero, since neither this item nor the nested detail writes file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(plateName);
        dest.writeString(plateEnName);
        dest.writeString(plateLogo);
        dest.writeString(plateZipUrl);
        dest.writeString(platePreviewUrl);
        dest.writeString(plateDesc);
        dest.writeString(weight);
        dest.writeInt(type);
        dest.writeInt(display);
        dest.writeInt(plateStatus);
        dest.writeInt(status);
        dest.writeInt(createBy);
        dest.writeString(ctime);
        dest.writeInt(updateBy);
        dest.writeString(mtime);
        // Passes the caller's flags through to the nested detail's writeToParcel.
        dest.writeParcelable(sub, flags);
    }
}
