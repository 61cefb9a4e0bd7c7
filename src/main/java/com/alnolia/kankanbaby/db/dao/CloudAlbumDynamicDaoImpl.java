/*
 * Implements CloudAlbumDynamicDao on a RoomDatabase with hand-bound SQLite statements. Writes go
 * through two adapters that the constructor builds once, and each write call runs in its own
 * transaction. Reads bind their arguments into a pooled RoomSQLiteQuery and map every cursor row
 * into a new CloudAlbumDynamic, decoding the pave_list column with the shared GsonListConverter.
 * The two stream queries hand this mapping to RxRoom, which reruns it whenever
 * cloud_album_dynamic_table is invalidated, while queryByBaby runs it once on the caller's thread.
 */
package com.alnolia.kankanbaby.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.alnolia.kankanbaby.db.converter.GsonListConverter;
import com.alnolia.kankanbaby.db.entity.CloudAlbumDynamic;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CloudAlbumDynamicDaoImpl implements CloudAlbumDynamicDao {
    private final RoomDatabase __db;
    /**
     * Holds the INSERT OR REPLACE statement and its binder, and is reused by every insertAll call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCloudAlbumDynamic;
    /**
     * Binds only the id, so delete matches rows by id alone, and every other field of the passed
     * entity is ignored.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCloudAlbumDynamic;
    /**
     * A single converter instance, with no fields of its own, serves both the insert binder and
     * all of the read mappers.
     */
    private final GsonListConverter __gsonListConverter = new GsonListConverter();

    public CloudAlbumDynamicDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCloudAlbumDynamic = new EntityInsertionAdapter<CloudAlbumDynamic>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a localId of 0 into NULL, so an entity that was never saved
                // is not written with 0 as its id. Any other localId is written as given, and with
                // OR REPLACE it overwrites the row that already holds that id. For example,
                // localId 0 binds NULL, while localId 5 replaces row 5.
                return "INSERT OR REPLACE INTO `cloud_album_dynamic_table`(`id`,`baby_id`,`album_id`,`class_id`,`record_time`,`pave_list`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CloudAlbumDynamic value) {
                // Parameter positions 1 to 6 must follow the column order in the INSERT text, so
                // moving a column there means renumbering these binds.
                stmt.bindLong(1, value.localId);
                stmt.bindLong(2, value.babyId);
                stmt.bindLong(3, value.albumId);
                stmt.bindLong(4, value.classId);
                // recordTime is nullable text, so a null field is stored as SQL NULL instead of
                // being passed to bindString.
                if (value.recordTime == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.recordTime);
                }
                // The whole pave list is stored as one JSON string, and reads must decode it with
                // fromJsonPicAndVideos to get the list back.
                String _tmp = __gsonListConverter.toJsonPicAndVideos(value.paveList);
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
            }
        };
        this.__deletionAdapterOfCloudAlbumDynamic = new EntityDeletionOrUpdateAdapter<CloudAlbumDynamic>(__db) {
            @Override
            public String createQuery() {
                // The row is chosen by id only, so deleting an entity whose localId matches no row
                // changes nothing.
                return "DELETE FROM `cloud_album_dynamic_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CloudAlbumDynamic value) {
                stmt.bindLong(1, value.localId);
            }
        };
    }

    /**
     * All inserts share one transaction. If any row fails, setTransactionSuccessful is never
     * reached and endTransaction rolls back the whole batch. The returned ids follow the order of
     * the input list.
     */
    @Override
    public List<Long>  insertAll(final List<CloudAlbumDynamic> entitys) {
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfCloudAlbumDynamic.insertAndReturnIdsList(entitys);
            // This call must come after the work and before endTransaction, because only then does
            // endTransaction commit instead of rolling back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final CloudAlbumDynamic entity) {
        __db.beginTransaction();
        try {
            // handle binds the entity's id and runs the DELETE. The count of removed rows is
            // dropped because this method returns void.
            __deletionAdapterOfCloudAlbumDynamic.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<List<CloudAlbumDynamic>> queryByBabyAlbumClass(int babyId, int albumId, int classId) {
        final String _sql = "SELECT * FROM cloud_album_dynamic_table WHERE baby_id == ? AND album_id==? AND class_id==?";
        // acquire takes a statement from the pool, sized for three arguments. The statement is
        // released in finalize rather than here, because the Flowable reuses it on every re-query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // Argument indexes are 1-based and follow the order of the ? marks in the SQL: baby, then
        // album, then class.
        _statement.bindLong(_argIndex, babyId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, albumId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, classId);
        // The table-name array tells RxRoom which table's invalidation triggers a rerun of call().
        // A query that also read another table would need that table's name here to refresh.
        return RxRoom.createFlowable(__db,new String[]{"cloud_album_dynamic_table"},new Callable<List<CloudAlbumDynamic>>() {
            @Override
            protected void finalize() {
                // The statement cannot be released after the first query, because later emissions
                // reuse it, so it goes back to the pool only when this callable is garbage
                // collected.
                _statement.release();
            }

            @Override
            public List<CloudAlbumDynamic> call() throws Exception {
                // Runs on each emission, so each list is read from the table's current contents.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name once per query rather than once per
                    // row. getColumnIndexOrThrow fails at once if the result lacks any of the six
                    // columns.
                    final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("baby_id");
                    final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
                    final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("class_id");
                    final int _cursorIndexOfRecordTime = _cursor.getColumnIndexOrThrow("record_time");
                    final int _cursorIndexOfPaveList = _cursor.getColumnIndexOrThrow("pave_list");
                    // The list is pre-sized to the row count. Zero rows give an empty list, never
                    // null.
                    final List<CloudAlbumDynamic> _result = new ArrayList<CloudAlbumDynamic>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CloudAlbumDynamic _item;
                        _item = new CloudAlbumDynamic();
                        _item.localId = _cursor.getInt(_cursorIndexOfLocalId);
                        _item.babyId = _cursor.getInt(_cursorIndexOfBabyId);
                        _item.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
                        _item.classId = _cursor.getInt(_cursorIndexOfClassId);
                        _item.recordTime = _cursor.getString(_cursorIndexOfRecordTime);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfPaveList);
                        // A NULL pave_list column decodes to null, so an item can come back with a
                        // null paveList.
                        _item.paveList = __gsonListConverter.fromJsonPicAndVideos(_tmp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Unlike the Flowable queries, this method reads once on the calling thread and returns a
     * snapshot that does not update.
     */
    @Override
    public List<CloudAlbumDynamic> queryByBaby(int babyId) {
        final String _sql = "SELECT * FROM cloud_album_dynamic_table WHERE baby_id == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, babyId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("baby_id");
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
            final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("class_id");
            final int _cursorIndexOfRecordTime = _cursor.getColumnIndexOrThrow("record_time");
            final int _cursorIndexOfPaveList = _cursor.getColumnIndexOrThrow("pave_list");
            final List<CloudAlbumDynamic> _result = new ArrayList<CloudAlbumDynamic>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CloudAlbumDynamic _item;
                _item = new CloudAlbumDynamic();
                _item.localId = _cursor.getInt(_cursorIndexOfLocalId);
                _item.babyId = _cursor.getInt(_cursorIndexOfBabyId);
                _item.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
                _item.classId = _cursor.getInt(_cursorIndexOfClassId);
                _item.recordTime = _cursor.getString(_cursorIndexOfRecordTime);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfPaveList);
                _item.paveList = __gsonListConverter.fromJsonPicAndVideos(_tmp);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released here because this statement is used only once. The cursor is closed first,
            // and both steps run even if mapping a row throws.
            _statement.release();
        }
    }

    @Override
    public Flowable<List<CloudAlbumDynamic>> queryByBabyIds(List<Integer> babyIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM cloud_album_dynamic_table WHERE baby_id IN(");
        // The IN list gets one placeholder per id, so the SQL text changes with the list size. For
        // example, babyIds [3, 7] gives "IN(?,?)", with 3 bound at position 1 and 7 at position 2.
        final int _inputSize = babyIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the number of ids, because the query has no other parameters.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // The ids are read and bound now, when the Flowable is built, so changing babyIds
        // afterwards does not change the query.
        for (Integer _item : babyIds) {
            // A null id is bound as NULL. Under SQL comparison rules baby_id never equals NULL, so
            // a null entry adds no rows to the result.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        return RxRoom.createFlowable(__db,new String[]{"cloud_album_dynamic_table"},new Callable<List<CloudAlbumDynamic>>() {
            @Override
            protected void finalize() {
                // Uses the same deferred release as queryByBabyAlbumClass, because every rerun of
                // call() reuses this statement.
                _statement.release();
            }

            @Override
            public List<CloudAlbumDynamic> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfBabyId = _cursor.getColumnIndexOrThrow("baby_id");
                    final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
                    final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("class_id");
                    final int _cursorIndexOfRecordTime = _cursor.getColumnIndexOrThrow("record_time");
                    final int _cursorIndexOfPaveList = _cursor.getColumnIndexOrThrow("pave_list");
                    // The list is pre-sized to the row count. An empty match gives an empty list.
                    final List<CloudAlbumDynamic> _result = new ArrayList<CloudAlbumDynamic>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CloudAlbumDynamic _item_1;
                        _item_1 = new CloudAlbumDynamic();
                        _item_1.localId = _cursor.getInt(_cursorIndexOfLocalId);
                        _item_1.babyId = _cursor.getInt(_cursorIndexOfBabyId);
                        _item_1.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
                        _item_1.classId = _cursor.getInt(_cursorIndexOfClassId);
                        _item_1.recordTime = _cursor.getString(_cursorIndexOfRecordTime);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfPaveList);
                        _item_1.paveList = __gsonListConverter.fromJsonPicAndVideos(_tmp);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
