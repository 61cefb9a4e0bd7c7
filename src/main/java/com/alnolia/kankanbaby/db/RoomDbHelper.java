/*
 * Process-wide holder for one AppDatabase: init builds it once from a context and file name, and
 * getInstance returns the holder or throws if init never ran. The getters hand out the database's
 * DAOs. The builder allows queries on the main thread, registers the 2 to 3 migration, and drops
 * and recreates the tables when no migration path exists.
 */
package com.alnolia.kankanbaby.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.support.annotation.NonNull;

import com.alnolia.kankanbaby.db.dao.CloudAlbumDynamicDao;
import com.alnolia.kankanbaby.db.dao.ReleaseClassNoticeDao;
import com.alnolia.kankanbaby.db.dao.ReleaseEvaluationDao;
import com.umeng.commonsdk.statistics.common.MLog;

public class RoomDbHelper {
    private static RoomDbHelper instance;
    private AppDatabase database;

    // Not registered with the builder; only the 2 -> 3 migration is applied.
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            try {
                MLog.d("MIGRATION_1_2 数据库升级成功");
            } catch (Exception e) {
                MLog.d("MIGRATION_1_2 数据库升级失败");
                e.printStackTrace();
            }
        }
    };

    /**
     * Adds the five columns that version 3 expects in release_class_notice_table. DEFAULT 0 lets
     * existing rows satisfy the new NOT NULL constraints, and the result must match what
     * validateMigration checks.
     */
    private static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase db) {
            try {
                db.execSQL("ALTER TABLE release_class_notice_table ADD COLUMN dynamic_type INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE release_class_notice_table ADD COLUMN privacy INTEGER NOT NULL DEFAULT 0");

                db.execSQL("ALTER TABLE release_class_notice_table ADD COLUMN clock_days INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE release_class_notice_table ADD COLUMN alert_time TEXT ");
                db.execSQL("ALTER TABLE release_class_notice_table ADD COLUMN locked_time TEXT ");
                MLog.d("MIGRATION_2_3 数据库升级成功");
            } catch (Exception e) {
                MLog.d("MIGRATION_2_3 数据库升级失败");
                e.printStackTrace();
            }
        }
    };


    /**
     * Only the first call builds the helper; later calls, even with another name, keep the first
     * database.
     */
    public static void init(Context context, String name) {
        if (instance == null) {
            instance = new RoomDbHelper(context, name);
        }
    }

    private RoomDbHelper(Context context, String name) {
        synchronized (this) {
            if (database != null) return;
            // Example: a file at version 1 has no registered path to 3, since 1 to 2 is not added,
            // so Room drops and recreates the tables and the stored rows are lost. A file at
            // version 2 runs migration2To3 instead.
            database = Room
                    .databaseBuilder(context, AppDatabase.class, name).allowMainThreadQueries().fallbackToDestructiveMigration()
                    .addMigrations(migration2To3)
                    .build();
        }
    }

    /**
     * Callers must run init first; otherwise this throws.
     */
    public static RoomDbHelper getInstance() {
        if (instance == null) throw new RuntimeException(" RoomDBHelp is not init ");
        return instance;
    }

    public CloudAlbumDynamicDao getCloudAlbumDao() {
        if (database != null) return database.cloudAlbumDao();
        throw new RuntimeException(" RoomDBHelp is not init ");
    }

    public ReleaseEvaluationDao getEvaluationDao() {
        if (database != null) return database.evaluationDao();
        throw new RuntimeException(" RoomDBHelp is not init ");
    }

    public ReleaseClassNoticeDao getClassNoticeDao() {
        if (database != null) return database.classNoticeDao();
        throw new RuntimeException(" RoomDBHelp is not init ");
    }


}
