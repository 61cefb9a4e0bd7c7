package com.alnolia.kankanbaby.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A draft of an evaluation, one row of release_evaluation_table. The media and audio lists are kept
 * as Gson JSON text in dynamicContent and dynamicVoice.
 */
@Entity(tableName = "release_evaluation_table")
public class ReleaseEvaluation {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "baby_id")
    public int babyId;

    @ColumnInfo(name = "album_id")
    public int albumId;

    @ColumnInfo(name = "class_id")
    public int classId;

    @ColumnInfo(name = "cycle")
    public int cycle;

    @ColumnInfo(name = "cycle_desc")
    public String cycleDesc;

    @ColumnInfo(name = "dynamic_content")
    public String dynamicContent;

    @ColumnInfo(name = "dynamic_des")
    public String dynamicDes;

    @ColumnInfo(name = "medal")
    public String medal;

    @ColumnInfo(name = "dynamic_voice")
    public String dynamicVoice;
}
