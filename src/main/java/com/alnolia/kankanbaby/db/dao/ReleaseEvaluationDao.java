/*
 * Declares insert, update and delete for release evaluations. It also offers one filter by baby,
 * album and class in three forms: a one-time array, an RxJava stream and an observable LiveData.
 * Insert and update use conflict value 1, the same value the other DAOs here turn into OR REPLACE
 * statements.
 */
package com.alnolia.kankanbaby.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.alnolia.kankanbaby.db.entity.ReleaseEvaluation;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public interface ReleaseEvaluationDao {
    @Insert(onConflict = 1)
    long insert(ReleaseEvaluation entity);

    @Delete
    void delete(ReleaseEvaluation entity);

    @Update(onConflict = 1)
    int update(ReleaseEvaluation entitys);

    /**
     * Runs the query once and returns a snapshot array that does not follow later changes.
     */
    @Query("SELECT * FROM release_evaluation_table WHERE baby_id == :babyId AND album_id==:albumId AND class_id==:classId")
    ReleaseEvaluation[] queryArrayByBabyAlbumClass(int babyId, int albumId, int classId);

    /**
     * Emits a new list each time the table changes.
     */
    @Query("SELECT * FROM release_evaluation_table WHERE baby_id == :babyId AND album_id==:albumId AND class_id==:classId")
    Flowable<List<ReleaseEvaluation>> queryRxByBabyAlbumClass(int babyId, int albumId, int classId);

    /**
     * The LiveData delivers the list to active observers and refreshes it when the table changes.
     */
    @Query("SELECT * FROM release_evaluation_table WHERE baby_id == :babyId AND album_id==:albumId AND class_id==:classId")
    LiveData<List<ReleaseEvaluation>> observeByBabyAlbumClass(int babyId, int albumId, int classId);

}
