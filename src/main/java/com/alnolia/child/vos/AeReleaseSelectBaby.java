/*
 * Parcelable record of one baby chosen for a release, carrying a nickname, album and baby ids, a
 * teacher head image and selected and read flags. It is filled from a BabysBean, through setters,
 * or by reading a Parcel through CREATOR; writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.alnolia.child.vos;

import android.os.Parcel;
import android.os.Parcelable;

public class AeReleaseSelectBaby implements Parcelable {

    private String nickname;

    private int albumId;
    private String teacherHeadImg;
    private int babyId;
    private boolean isSelelct;

    private boolean isRead = false;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected AeReleaseSelectBaby(Parcel in) {
        nickname = in.readString();
        albumId = in.readInt();
        teacherHeadImg = in.readString();
        babyId = in.readInt();
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        isSelelct = in.readByte() != 0;
        isRead = in.readByte() != 0;
    }

    public static final Creator<AeReleaseSelectBaby> CREATOR = new Creator<AeReleaseSelectBaby>() {
        @Override
        public AeReleaseSelectBaby createFromParcel(Parcel in) {
            return new AeReleaseSelectBaby(in);
        }

        @Override
        public AeReleaseSelectBaby[] newArray(int size) {
            return new AeReleaseSelectBaby[size];
        }
    };

    public int getAlbumId() {
        return albumId;
    }

    public int getBabyId() {
        return babyId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTeacherHeadImg() {
        return teacherHeadImg;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isSelelct() {
        return isSelelct;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setSelelct(boolean selelct) {
        isSelelct = selelct;
    }

    public void setTeacherHeadImg(String teacherHeadImg) {
        this.teacherHeadImg = teacherHeadImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as 1 or 0 so the constructor's nonzero test restores them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeInt(albumId);
        dest.writeString(teacherHeadImg);
        dest.writeInt(babyId);
        dest.writeByte((byte) (isSelelct ? 1 : 0));
        dest.writeByte((byte) (isRead ? 1 : 0));
    }

    public AeReleaseSelectBaby() {
    }

    /**
     * Copies the name into nickname, plus the album id, head image and baby id; the selected and
     * read flags stay false.
     */
    public AeReleaseSelectBaby(TeacherDetail.ClassesBean.BabysBean babysBean) {
        nickname = babysBean.getName();
        albumId = babysBean.getAlbumId();
        teacherHeadImg = babysBean.getTeacherHeadImg();
        babyId = babysBean.getBabyId();
    }
}
