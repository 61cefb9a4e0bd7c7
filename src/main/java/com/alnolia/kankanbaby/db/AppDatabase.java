/*
 * Declares the Room database over three entity tables at schema version 3, with GsonListConverter
 * available to every entity and DAO, and one abstract getter per DAO that the implementation fills
 * in.
 */
package com.alnolia.kankanbaby.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;

import com.alnolia.kankanbaby.db.converter.GsonListConverter;
import com.alnolia.kankanbaby.db.dao.CloudAlbumDynamicDao;
import com.alnolia.kankanbaby.db.dao.ReleaseClassNoticeDao;
import com.alnolia.kankanbaby.db.dao.ReleaseEvaluationDao;
import com.alnolia.kankanbaby.db.entity.CloudAlbumDynamic;
import com.alnolia.kankanbaby.db.entity.ReleaseClassNotice;
import com.alnolia.kankanbaby.db.entity.ReleaseEvaluation;

/**
 * Raising the version needs a matching registered migration, or the helper's destructive fallback
 * wipes the stored rows.
 */
@Database(entities = {ReleaseEvaluation.class, CloudAlbumDynamic.class, ReleaseClassNotice.class},version = 3)
@TypeConverters(GsonListConverter.class)
public abstract class AppDatabase extends RoomDatabase {
    public abstract ReleaseClassNoticeDao classNoticeDao();

    public abstract CloudAlbumDynamicDao cloudAlbumDao();

    public abstract ReleaseEvaluationDao evaluationDao();
}
