/*
 * Declares the storage operations for release class notices. It offers a single-row insert and an
 * update that both replace on conflict, a delete run inside a transaction, and a stream read of
 * the notice for one class and dynamic type.
 */
package com.alnolia.kankanbaby.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;
import android.arch.persistence.room.Update;

import com.alnolia.kankanbaby.db.entity.ReleaseClassNotice;

import io.reactivex.Flowable;

@Dao
public interface ReleaseClassNoticeDao {

    @Insert(onConflict = 1)
    long insert(ReleaseClassNotice entity);

    @Transaction
    @Delete
    void delete(ReleaseClassNotice entity);

    @Update(onConflict = 1)
    int update(ReleaseClassNotice entitys);

    /**
     * If several rows match, only the first is returned, and no match returns null.
     */
    @Query("SELECT * FROM release_class_notice_table WHERE class_id==:classId AND  dynamic_type==:dynamicType")
    Flowable<ReleaseClassNotice> queryByClassAndType(int classId, int dynamicType);
}
