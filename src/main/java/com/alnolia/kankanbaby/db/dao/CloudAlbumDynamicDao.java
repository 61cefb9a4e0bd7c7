/*
 * Declares the storage operations for cloud album dynamic rows. It offers a batch insert that
 * replaces on conflict, a delete by entity, and three reads filtered by baby, one of them narrowed
 * further by album and class. On every read the pave list column is turned back from JSON by
 * GsonListConverter.
 */
package com.alnolia.kankanbaby.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.TypeConverters;

import com.alnolia.kankanbaby.db.converter.GsonListConverter;
import com.alnolia.kankanbaby.db.entity.CloudAlbumDynamic;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface CloudAlbumDynamicDao {
    /**
     * Conflict value 1 corresponds to the INSERT OR REPLACE statement in the implementation, so a
     * row whose id already exists is overwritten. One row id is returned per entity, in list
     * order.
     */
    @Insert(onConflict = 1)
    List<Long>  insertAll(List<CloudAlbumDynamic> entitys);

    @Delete
    void delete(CloudAlbumDynamic entity);

    /**
     * Returns a stream that emits a fresh list each time the table changes, not just once.
     */
    @TypeConverters(GsonListConverter.class)
    @Query("SELECT * FROM cloud_album_dynamic_table WHERE baby_id == :babyId AND album_id==:albumId AND class_id==:classId")
    Flowable<List<CloudAlbumDynamic>> queryByBabyAlbumClass(int babyId, int albumId, int classId);


    /**
     * Runs the query once on the calling thread and returns a plain list that does not follow
     * later changes.
     */
    @TypeConverters(GsonListConverter.class)
    @Query("SELECT * FROM cloud_album_dynamic_table WHERE baby_id == :babyId")
    List<CloudAlbumDynamic> queryByBaby(int babyId);

    @TypeConverters(GsonListConverter.class)
    @Query("SELECT * FROM cloud_album_dynamic_table WHERE baby_id IN(:babyIds)")
    Flowable<List<CloudAlbumDynamic>> queryByBabyIds(List<Integer> babyIds);
}
