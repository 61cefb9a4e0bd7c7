/*
 * Serializable container for one feed entry. It holds an id, type, album id, date text, statement,
 * a list of PhotoPicture items, an upload state, an attached PhotoDynamic and its comments.
 * getCloudid derives its value from the attached dynamic's id rather than from a stored number.
 */
package com.alnolia.child.vos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoFeed implements Serializable {
    long id;
    int type;
    int albumid;
    String dateStr;
    String statement;
    /**
     * Both lists start as empty ArrayLists, so addPicture works without a setter call. Passing
     * null to setPhotoPictures makes addPicture throw.
     */
    List<PhotoPicture> photoPictures = new ArrayList<>();
    int uploadstate;
    int cloudid;
    PhotoDynamic dynamic;
    List<DynamicComment> comments = new ArrayList<>();

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getAlbumid() {
        return albumid;
    }

    public String getDateStr() {
        // Returns "" instead of null, so callers can use the date text directly.
        if(dateStr == null){
            return "";
        }
        return dateStr;
    }

    public String getStatement() {
        return statement;
    }

    public List<PhotoPicture> getPhotoPictures() {
        return photoPictures;
    }

    public int getUploadstate() {
        return uploadstate;
    }
    public int getCloudid() {
        // Returns the attached dynamic's id, or 0 when no dynamic is set.
        if(getDynamic() != null){
           return getDynamic().getId();
        }
        return 0;
    }

    public PhotoDynamic getDynamic() {
        return dynamic;
    }

    public void setDynamic(PhotoDynamic dynamic) {
        this.dynamic = dynamic;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAlbumid(int albumid) {
        this.albumid = albumid;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public void setPhotoPictures(List<PhotoPicture> photoPictures) {
        this.photoPictures = photoPictures;
    }

    public void setUploadstate(int uploadstate) {
        this.uploadstate = uploadstate;
    }

    public void setCloudid(int cloudid) {
        this.cloudid = cloudid;
    }

    public void addPicture(PhotoPicture photo){
        // Appends to whichever list is current. After setPhotoPictures this changes the list the
        // caller passed in.
        photoPictures.add(photo);
    }
}
