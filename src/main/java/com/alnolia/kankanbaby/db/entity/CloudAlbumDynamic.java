package com.alnolia.kankanbaby.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.util.ArrayList;

/**
 * Pictures and videos of one baby waiting for the cloud album, one row of cloud_album_dynamic_table.
 * paveList is kept as Gson JSON text.
 */
@Entity(tableName = "cloud_album_dynamic_table")
public class CloudAlbumDynamic {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int localId;

    @ColumnInfo(name = "baby_id")
    public int babyId;

    @ColumnInfo(name = "album_id")
    public int albumId;

    @ColumnInfo(name = "class_id")
    public int classId;

    @ColumnInfo(name = "record_time")
    public String recordTime;

    @ColumnInfo(name = "pave_list")
    public ArrayList<PicAndVideoEntity> paveList = new ArrayList<>();
}
