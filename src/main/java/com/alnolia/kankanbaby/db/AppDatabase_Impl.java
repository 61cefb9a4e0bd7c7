/*
 * Room database implementation for three tables: it creates the schema on a fresh file, checks the
 * schema after a migration, and hands out one DAO of each kind, built lazily. createOpenHelper
 * wires a RoomOpenHelper delegate into the SQLite open helper taken from the configuration. On
 * every open, the delegate stores the database and starts the invalidation tracker, which watches
 * the same three table names. The DAO getters share the instance's monitor, and clearAllTables
 * empties every table in one transaction before compacting the file.
 */
package com.alnolia.kankanbaby.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.alnolia.kankanbaby.db.dao.CloudAlbumDynamicDao;
import com.alnolia.kankanbaby.db.dao.CloudAlbumDynamicDaoImpl;
import com.alnolia.kankanbaby.db.dao.ReleaseClassNoticeDao;
import com.alnolia.kankanbaby.db.dao.ReleaseClassNoticeDaoImpl;
import com.alnolia.kankanbaby.db.dao.ReleaseEvaluationDao;
import com.alnolia.kankanbaby.db.dao.ReleaseEvaluationDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so a DAO built inside the synchronized block is seen fully constructed by threads
   * that read it on the unsynchronized fast path.
   */
  private volatile ReleaseEvaluationDao evaluationDao;

  private volatile CloudAlbumDynamicDao cloudAlbumDao;

  private volatile ReleaseClassNoticeDao classNoticeDao;

  /**
   * Double-checked lazy init: the first caller builds the DAO under the lock, and the second null
   * check stops a racing caller from building another one. Later calls skip the lock, and the
   * other two DAO getters work the same way.
   */
  @Override
  public ReleaseClassNoticeDao classNoticeDao() {
    if (classNoticeDao != null) {
      return classNoticeDao;
    } else {
      synchronized(this) {
        if(classNoticeDao == null) {
          classNoticeDao = new ReleaseClassNoticeDaoImpl(this);
        }
        return classNoticeDao;
      }
    }
  }

  @Override
  public CloudAlbumDynamicDao cloudAlbumDao() {
    if (cloudAlbumDao != null) {
      return cloudAlbumDao;
    } else {
      synchronized(this) {
        if(cloudAlbumDao == null) {
          cloudAlbumDao = new CloudAlbumDynamicDaoImpl(this);
        }
        return cloudAlbumDao;
      }
    }
  }

  @Override
  public ReleaseEvaluationDao evaluationDao() {
    if (evaluationDao != null) {
      return evaluationDao;
    } else {
      synchronized(this) {
        if(evaluationDao == null) {
          evaluationDao = new ReleaseEvaluationDaoImpl(this);
        }
        return evaluationDao;
      }
    }
  }

  /**
   * Empties all three tables but keeps their structure and the master row.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so a failure part way rolls all of them back;
      // endTransaction in finally commits only if setTransactionSuccessful was reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `release_evaluation_table`");
      _db.execSQL("DELETE FROM `cloud_album_dynamic_table`");
      _db.execSQL("DELETE FROM `release_class_notice_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpointing moves write-ahead-log pages back into the main file so the VACUUM below can
      // reclaim space; the cursor is closed at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // endTransaction above ended only the nested one, so the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The listed names are the tables whose changes notify observers; a table missing here would
    // never trigger a refresh of queries that read it.
    return new InvalidationTracker(this, "release_evaluation_table","cloud_album_dynamic_table","release_class_notice_table");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate version 3 must match the @Database version. The first string at the end of this
    // call is the identity hash and must equal the one written into room_master_table, and the
    // second is a legacy hash; both are checked against the stored value when an existing file is
    // opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `release_evaluation_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `baby_id` INTEGER NOT NULL, `album_id` INTEGER NOT NULL, `class_id` INTEGER NOT NULL, `cycle` INTEGER NOT NULL, `cycle_desc` TEXT, `dynamic_content` TEXT, `dynamic_des` TEXT, `medal` TEXT, `dynamic_voice` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cloud_album_dynamic_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `baby_id` INTEGER NOT NULL, `album_id` INTEGER NOT NULL, `class_id` INTEGER NOT NULL, `record_time` TEXT, `pave_list` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `release_class_notice_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `class_id` INTEGER NOT NULL, `dynamic_type` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `clock_days` INTEGER NOT NULL, `alert_time` TEXT, `privacy` INTEGER NOT NULL, `locked_time` TEXT, `dynamic_content` TEXT, `select_id` TEXT)");
        // Room's bookkeeping table holds a single row with the schema identity hash, which later
        // opens compare to detect a schema change made without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d20681c13b66d9be76aebeeb0a00b609\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `release_evaluation_table`");
        _db.execSQL("DROP TABLE IF EXISTS `cloud_album_dynamic_table`");
        _db.execSQL("DROP TABLE IF EXISTS `release_class_notice_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial capacity equals the column count. The last Column argument is the
        // primary-key position: 1 for id and 0 for ordinary columns.
        final HashMap<String, TableInfo.Column> _columnsReleaseEvaluationTable = new HashMap<String, TableInfo.Column>(10);
        _columnsReleaseEvaluationTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReleaseEvaluationTable.put("baby_id", new TableInfo.Column("baby_id", "INTEGER", true, 0));
        _columnsReleaseEvaluationTable.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0));
        _columnsReleaseEvaluationTable.put("class_id", new TableInfo.Column("class_id", "INTEGER", true, 0));
        _columnsReleaseEvaluationTable.put("cycle", new TableInfo.Column("cycle", "INTEGER", true, 0));
        _columnsReleaseEvaluationTable.put("cycle_desc", new TableInfo.Column("cycle_desc", "TEXT", false, 0));
        _columnsReleaseEvaluationTable.put("dynamic_content", new TableInfo.Column("dynamic_content", "TEXT", false, 0));
        _columnsReleaseEvaluationTable.put("dynamic_des", new TableInfo.Column("dynamic_des", "TEXT", false, 0));
        _columnsReleaseEvaluationTable.put("medal", new TableInfo.Column("medal", "TEXT", false, 0));
        _columnsReleaseEvaluationTable.put("dynamic_voice", new TableInfo.Column("dynamic_voice", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReleaseEvaluationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReleaseEvaluationTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReleaseEvaluationTable = new TableInfo("release_evaluation_table", _columnsReleaseEvaluationTable, _foreignKeysReleaseEvaluationTable, _indicesReleaseEvaluationTable);
        final TableInfo _existingReleaseEvaluationTable = TableInfo.read(_db, "release_evaluation_table");
        // Example: if a migration added privacy as a plain INTEGER without NOT NULL, the found
        // column has notNull false against true here. equals then fails, and the exception lists
        // both shapes.
        if (! _infoReleaseEvaluationTable.equals(_existingReleaseEvaluationTable)) {
          throw new IllegalStateException("Migration didn't properly handle release_evaluation_table(com.alnolia.kankanbaby.db.tables.EvaluationInit).\n"
                  + " Expected:\n" + _infoReleaseEvaluationTable + "\n"
                  + " Found:\n" + _existingReleaseEvaluationTable);
        }
        final HashMap<String, TableInfo.Column> _columnsCloudAlbumDynamicTable = new HashMap<String, TableInfo.Column>(6);
        _columnsCloudAlbumDynamicTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCloudAlbumDynamicTable.put("baby_id", new TableInfo.Column("baby_id", "INTEGER", true, 0));
        _columnsCloudAlbumDynamicTable.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0));
        _columnsCloudAlbumDynamicTable.put("class_id", new TableInfo.Column("class_id", "INTEGER", true, 0));
        _columnsCloudAlbumDynamicTable.put("record_time", new TableInfo.Column("record_time", "TEXT", false, 0));
        _columnsCloudAlbumDynamicTable.put("pave_list", new TableInfo.Column("pave_list", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudAlbumDynamicTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudAlbumDynamicTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudAlbumDynamicTable = new TableInfo("cloud_album_dynamic_table", _columnsCloudAlbumDynamicTable, _foreignKeysCloudAlbumDynamicTable, _indicesCloudAlbumDynamicTable);
        final TableInfo _existingCloudAlbumDynamicTable = TableInfo.read(_db, "cloud_album_dynamic_table");
        if (! _infoCloudAlbumDynamicTable.equals(_existingCloudAlbumDynamicTable)) {
          throw new IllegalStateException("Migration didn't properly handle cloud_album_dynamic_table(com.alnolia.kankanbaby.db.tables.CloudAlbumDynamic).\n"
                  + " Expected:\n" + _infoCloudAlbumDynamicTable + "\n"
                  + " Found:\n" + _existingCloudAlbumDynamicTable);
        }
        // These columns mirror the ALTER TABLE additions of the 2 to 3 migration: dynamic_type,
        // privacy and clock_days as NOT NULL INTEGER, and alert_time and locked_time as nullable
        // TEXT.
        final HashMap<String, TableInfo.Column> _columnsReleaseClassNoticeTable = new HashMap<String, TableInfo.Column>(11);
        _columnsReleaseClassNoticeTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReleaseClassNoticeTable.put("class_id", new TableInfo.Column("class_id", "INTEGER", true, 0));
        _columnsReleaseClassNoticeTable.put("dynamic_type", new TableInfo.Column("dynamic_type", "INTEGER", true, 0));
        _columnsReleaseClassNoticeTable.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsReleaseClassNoticeTable.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsReleaseClassNoticeTable.put("clock_days", new TableInfo.Column("clock_days", "INTEGER", true, 0));
        _columnsReleaseClassNoticeTable.put("alert_time", new TableInfo.Column("alert_time", "TEXT", false, 0));
        _columnsReleaseClassNoticeTable.put("privacy", new TableInfo.Column("privacy", "INTEGER", true, 0));
        _columnsReleaseClassNoticeTable.put("locked_time", new TableInfo.Column("locked_time", "TEXT", false, 0));
        _columnsReleaseClassNoticeTable.put("dynamic_content", new TableInfo.Column("dynamic_content", "TEXT", false, 0));
        _columnsReleaseClassNoticeTable.put("select_id", new TableInfo.Column("select_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReleaseClassNoticeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReleaseClassNoticeTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReleaseClassNoticeTable = new TableInfo("release_class_notice_table", _columnsReleaseClassNoticeTable, _foreignKeysReleaseClassNoticeTable, _indicesReleaseClassNoticeTable);
        final TableInfo _existingReleaseClassNoticeTable = TableInfo.read(_db, "release_class_notice_table");
        if (! _infoReleaseClassNoticeTable.equals(_existingReleaseClassNoticeTable)) {
          throw new IllegalStateException("Migration didn't properly handle release_class_notice_table(com.alnolia.kankanbaby.db.tables.ClassNoticeData).\n"
                  + " Expected:\n" + _infoReleaseClassNoticeTable + "\n"
                  + " Found:\n" + _existingReleaseClassNoticeTable);
        }
      }
    }, "d20681c13b66d9be76aebeeb0a00b609", "66552c89ad1ccf380bdff23928c46c64");
    // The helper gets the database file name from the configuration and this callback, so opening
    // the file drives create, upgrade and validation through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
