package com.alnolia.kankanbaby.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.alnolia.phone.data.request.vos.ClassManagerBaby;

import java.util.ArrayList;

/**
 * A draft of a class notice or clock-in notice, one row of release_class_notice_table, found by
 * class and dynamic type. dynamicContent holds the picked media as Gson JSON text.
 */
@Entity(tableName = "release_class_notice_table")
public class ReleaseClassNotice {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int localId;

    @ColumnInfo(name = "class_id")
    public int classId;

    @ColumnInfo(name = "dynamic_type")
    public int dynamicType;

    @ColumnInfo(name = "title")
    public String title;

    @ColumnInfo(name = "content")
    public String content;

    @ColumnInfo(name = "clock_days")
    public int clockDays;

    @ColumnInfo(name = "alert_time")
    public String alertTime;

    @ColumnInfo(name = "privacy")
    public int privacy;

    @ColumnInfo(name = "locked_time")
    public String lockedTime;

    @ColumnInfo(name = "dynamic_content")
    public String dynamicContent;

    @ColumnInfo(name = "select_id")
    public ArrayList<ClassManagerBaby> selectedClasses;
}
