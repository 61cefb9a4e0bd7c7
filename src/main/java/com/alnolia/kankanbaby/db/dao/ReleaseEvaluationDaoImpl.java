/*
 * Stores and reads ReleaseEvaluation rows in release_evaluation_table through a RoomDatabase. The
 * constructor builds three statement adapters: insert-or-replace, delete by id, and
 * update-or-replace by id. Each write method runs one adapter call inside its own transaction. The
 * three readers run the same SELECT keyed on baby, album and class ids and copy each cursor row
 * into a new ReleaseEvaluation. They differ in how results are delivered: a LiveData and an RxJava
 * Flowable that both re-query when the table changes, and a one-shot array.
 */
package com.alnolia.kankanbaby.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.alnolia.kankanbaby.db.entity.ReleaseEvaluation;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class ReleaseEvaluationDaoImpl implements ReleaseEvaluationDao {
  private final RoomDatabase database;

  /**
   * Binds all ten columns as the SET values, then binds the id again for the WHERE clause, so one
   * entity fills eleven parameters.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfReleaseEvaluation;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReleaseEvaluation;

  private final EntityInsertionAdapter __insertionAdapterOfReleaseEvaluation;

  public ReleaseEvaluationDaoImpl(RoomDatabase database) {
    this.database = database;
    // The insert statement is shared across calls, so bind must fill every parameter each time.
    this.__insertionAdapterOfReleaseEvaluation = new EntityInsertionAdapter<ReleaseEvaluation>(database) {

      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity with id 0 is inserted without an
        // explicit key, while an id such as 7 is bound as 7. OR REPLACE makes a row that conflicts
        // on a unique column be overwritten instead of failing.
        return "INSERT OR REPLACE INTO `release_evaluation_table`(`id`,`baby_id`,`album_id`,`class_id`,`cycle`,`cycle_desc`,`dynamic_content`,`dynamic_des`,`medal`,`dynamic_voice`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReleaseEvaluation value) {
        // Parameter positions must follow the column order in createQuery exactly. Reordering
        // either side silently stores values in the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.babyId);
        stmt.bindLong(3, value.albumId);
        stmt.bindLong(4, value.classId);
        stmt.bindLong(5, value.cycle);
        // The five string fields may be null and are then bound as SQL NULL. Binding a null with
        // bindString is not used here.
        if (value.cycleDesc == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.cycleDesc);
        }
        if (value.dynamicContent == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.dynamicContent);
        }
        if (value.dynamicDes == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.dynamicDes);
        }
        if (value.medal == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.medal);
        }
        if (value.dynamicVoice == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.dynamicVoice);
        }
      }
    };
    // Only the id matters for deletion, and every other field of the entity is ignored. An entity
    // whose id matches no row deletes nothing.
    this.__deletionAdapterOfReleaseEvaluation = new EntityDeletionOrUpdateAdapter<ReleaseEvaluation>(database) {

      @Override
      public String createQuery() {
        return "DELETE FROM `release_evaluation_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReleaseEvaluation value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfReleaseEvaluation = new EntityDeletionOrUpdateAdapter<ReleaseEvaluation>(database) {

      @Override
      public String createQuery() {
        // The SET list has ten parameters and the WHERE key is the eleventh. OR REPLACE resolves
        // unique conflicts by replacing the other row.
        return "UPDATE OR REPLACE `release_evaluation_table` SET `id` = ?,`baby_id` = ?,`album_id` = ?,`class_id` = ?,`cycle` = ?,`cycle_desc` = ?,`dynamic_content` = ?,`dynamic_des` = ?,`medal` = ?,`dynamic_voice` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReleaseEvaluation value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.babyId);
        stmt.bindLong(3, value.albumId);
        stmt.bindLong(4, value.classId);
        stmt.bindLong(5, value.cycle);
        if (value.cycleDesc == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.cycleDesc);
        }
        if (value.dynamicContent == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.dynamicContent);
        }
        if (value.dynamicDes == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.dynamicDes);
        }
        if (value.medal == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.medal);
        }
        if (value.dynamicVoice == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.dynamicVoice);
        }
        // The same id fills both parameter 1 and parameter 11, so this update never changes a
        // row's key. It only rewrites the row already holding that id.
        stmt.bindLong(11, value.id);
      }
    };
  }

  @Override
  public int update(final ReleaseEvaluation entity) {
    // The result is the count of rows the adapter changed. For example, it is 1 when a row with
    // entity.id exists and 0 when none does.
    int _total = 0;
    // setTransactionSuccessful must run before endTransaction for the change to be committed. If
    // handle throws, the finally block ends the transaction without that mark, so it is rolled
    // back.
    this.database.beginTransaction();
    try {
      _total +=__updateAdapterOfReleaseEvaluation.handle(entity);
      this.database.setTransactionSuccessful();
      return _total;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void delete(final ReleaseEvaluation entity) {
    this.database.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so callers cannot tell whether a row with
      // that id existed.
      __deletionAdapterOfReleaseEvaluation.handle(entity);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public long insert(final ReleaseEvaluation entity) {
    this.database.beginTransaction();
    try {
      // Returns the row id of the inserted or replaced row. For an entity sent with id 0, this is
      // the key the database assigned, and the entity's own id field is not updated.
      long _result = __insertionAdapterOfReleaseEvaluation.insertAndReturnId(entity);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public LiveData<List<ReleaseEvaluation>> observeByBabyAlbumClass(int baby_id, int album_id,
      int class_id) {
    // The statement is acquired from Room's pool and bound once per call. Every later compute of
    // the returned LiveData reuses these three bound arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM release_evaluation_table WHERE baby_id == ? AND album_id==? AND class_id==?", 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, baby_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, album_id);
    _argIndex = 3;
    _statement.bindLong(_argIndex, class_id);
    return new ComputableLiveData<List<ReleaseEvaluation>>() {

      // Held in a field so that a strong reference lives as long as this LiveData source, since
      // the tracker is given only a weak one.
      private InvalidationTracker.Observer observer;


      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      protected List<ReleaseEvaluation> compute() {
        // The observer is registered lazily on the first compute and only once. Later
        // recomputations skip this block.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("release_evaluation_table") {

            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change reported for release_evaluation_table marks the data stale and makes
              // the LiveData run compute again, even if the changed rows do not match the three
              // ids.
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        // The query runs on whatever thread ComputableLiveData calls compute from, not on the
        // caller of observeByBabyAlbumClass.
        final Cursor _cursor = database.query(_statement);
        try {
          // Column positions are looked up by name once per query. getColumnIndexOrThrow throws if
          // the table no longer has a column with that name.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("baby_id");
          final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
          final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("class_id");
          final int _cursorIndexOfCycle = _cursor.getColumnIndexOrThrow("cycle");
          final int _cursorIndexOfCycleDesc = _cursor.getColumnIndexOrThrow("cycle_desc");
          final int _cursorIndexOfDynamicContent = _cursor.getColumnIndexOrThrow("dynamic_content");
          final int _cursorIndexOfDynamicDes = _cursor.getColumnIndexOrThrow("dynamic_des");
          final int _cursorIndexOfMedal = _cursor.getColumnIndexOrThrow("medal");
          final int _cursorIndexOfDynamicVoice = _cursor.getColumnIndexOrThrow("dynamic_voice");
          // Presized to the row count. No matching rows yields an empty list rather than null.
          final List<ReleaseEvaluation> _result = new ArrayList<ReleaseEvaluation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReleaseEvaluation _item;
            _item = new ReleaseEvaluation();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.babyId = _cursor.getInt(_cursorIndexOfBabyId);
            _item.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _item.classId = _cursor.getInt(_cursorIndexOfClassId);
            _item.cycle = _cursor.getInt(_cursorIndexOfCycle);
            _item.cycleDesc = _cursor.getString(_cursorIndexOfCycleDesc);
            _item.dynamicContent = _cursor.getString(_cursorIndexOfDynamicContent);
            _item.dynamicDes = _cursor.getString(_cursorIndexOfDynamicDes);
            _item.medal = _cursor.getString(_cursorIndexOfMedal);
            _item.dynamicVoice = _cursor.getString(_cursorIndexOfDynamicVoice);
            _result.add(_item);
          }
          // A new list and new entity objects are built on every recomputation, so earlier
          // emissions are not mutated.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }.getLiveData();
  }

  @Override
  public Flowable<List<ReleaseEvaluation>> queryRxByBabyAlbumClass(int baby_id, int album_id,
      int class_id) {
    // Same query as observeByBabyAlbumClass. The bound statement again lives as long as the
    // Callable and is reused on every re-query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM release_evaluation_table WHERE baby_id == ? AND album_id==? AND class_id==?", 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, baby_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, album_id);
    _argIndex = 3;
    _statement.bindLong(_argIndex, class_id);
    // RxRoom re-invokes the Callable whenever a table named in this array is invalidated, and
    // emits each new list.
    return RxRoom.createFlowable(database, new String[]{"release_evaluation_table"}, new Callable<List<ReleaseEvaluation>>() {

      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReleaseEvaluation> call() throws Exception {
        // Cursor handling matches the LiveData path. The cursor is always closed in finally, even
        // if a column lookup throws.
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("baby_id");
          final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
          final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("class_id");
          final int _cursorIndexOfCycle = _cursor.getColumnIndexOrThrow("cycle");
          final int _cursorIndexOfCycleDesc = _cursor.getColumnIndexOrThrow("cycle_desc");
          final int _cursorIndexOfDynamicContent = _cursor.getColumnIndexOrThrow("dynamic_content");
          final int _cursorIndexOfDynamicDes = _cursor.getColumnIndexOrThrow("dynamic_des");
          final int _cursorIndexOfMedal = _cursor.getColumnIndexOrThrow("medal");
          final int _cursorIndexOfDynamicVoice = _cursor.getColumnIndexOrThrow("dynamic_voice");
          final List<ReleaseEvaluation> _result = new ArrayList<ReleaseEvaluation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReleaseEvaluation _item;
            _item = new ReleaseEvaluation();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.babyId = _cursor.getInt(_cursorIndexOfBabyId);
            _item.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _item.classId = _cursor.getInt(_cursorIndexOfClassId);
            _item.cycle = _cursor.getInt(_cursorIndexOfCycle);
            _item.cycleDesc = _cursor.getString(_cursorIndexOfCycleDesc);
            _item.dynamicContent = _cursor.getString(_cursorIndexOfDynamicContent);
            _item.dynamicDes = _cursor.getString(_cursorIndexOfDynamicDes);
            _item.medal = _cursor.getString(_cursorIndexOfMedal);
            _item.dynamicVoice = _cursor.getString(_cursorIndexOfDynamicVoice);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public ReleaseEvaluation[] queryArrayByBabyAlbumClass(int baby_id, int album_id, int class_id) {
    // Runs the query once, synchronously, on the calling thread.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM release_evaluation_table WHERE baby_id == ? AND album_id==? AND class_id==?", 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, baby_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, album_id);
    _argIndex = 3;
    _statement.bindLong(_argIndex, class_id);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("baby_id");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("class_id");
      final int _cursorIndexOfCycle = _cursor.getColumnIndexOrThrow("cycle");
      final int _cursorIndexOfCycleDesc = _cursor.getColumnIndexOrThrow("cycle_desc");
      final int _cursorIndexOfDynamicContent = _cursor.getColumnIndexOrThrow("dynamic_content");
      final int _cursorIndexOfDynamicDes = _cursor.getColumnIndexOrThrow("dynamic_des");
      final int _cursorIndexOfMedal = _cursor.getColumnIndexOrThrow("medal");
      final int _cursorIndexOfDynamicVoice = _cursor.getColumnIndexOrThrow("dynamic_voice");
      // The array length comes from getCount, and _index fills it in cursor order. For example,
      // three matching rows land at indexes 0, 1 and 2, and no rows gives a zero-length array.
      final ReleaseEvaluation[] _result = new ReleaseEvaluation[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final ReleaseEvaluation _item;
        _item = new ReleaseEvaluation();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.babyId = _cursor.getInt(_cursorIndexOfBabyId);
        _item.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
        _item.classId = _cursor.getInt(_cursorIndexOfClassId);
        _item.cycle = _cursor.getInt(_cursorIndexOfCycle);
        _item.cycleDesc = _cursor.getString(_cursorIndexOfCycleDesc);
        _item.dynamicContent = _cursor.getString(_cursorIndexOfDynamicContent);
        _item.dynamicDes = _cursor.getString(_cursorIndexOfDynamicDes);
        _item.medal = _cursor.getString(_cursorIndexOfMedal);
        _item.dynamicVoice = _cursor.getString(_cursorIndexOfDynamicVoice);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement is used for a single query, so it goes back to the pool right away,
      // together with closing the cursor.
      _statement.release();
    }
  }
}
