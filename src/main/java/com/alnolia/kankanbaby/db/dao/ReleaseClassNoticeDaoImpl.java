/*
 * Implements ReleaseClassNoticeDao on a RoomDatabase. The constructor builds three statement
 * adapters once, for insert, delete and update, and each call runs in its own transaction. The
 * selectedClasses list is written as JSON into the select_id column through the shared
 * GsonListConverter and decoded again on read. queryByClassAndType binds its two arguments into a
 * pooled statement and lets RxRoom rerun the mapping of the first matching row whenever
 * release_class_notice_table is invalidated.
 */
package com.alnolia.kankanbaby.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.alnolia.kankanbaby.db.converter.GsonListConverter;
import com.alnolia.kankanbaby.db.entity.ReleaseClassNotice;

import io.reactivex.Flowable;

import java.util.concurrent.Callable;

public class ReleaseClassNoticeDaoImpl implements ReleaseClassNoticeDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfReleaseClassNotice;
    /**
     * Binds only the id, so deletion ignores every other field of the passed notice.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReleaseClassNotice;
    /**
     * Backs update. Despite the adapter's type name, it runs the UPDATE OR REPLACE statement, not
     * a delete.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfReleaseClassNotice;
    private final GsonListConverter __gsonListConverter = new GsonListConverter();

    public ReleaseClassNoticeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfReleaseClassNotice = new EntityInsertionAdapter<ReleaseClassNotice>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes a localId of 0 as NULL, so a notice that was never saved
                // does not take id 0. Any nonzero localId replaces the row that already has that
                // id.
                return "INSERT OR REPLACE INTO `release_class_notice_table`(`id`,`class_id`,`dynamic_type`,`title`,`content`,`clock_days`,`alert_time`,`privacy`,`locked_time`,`dynamic_content`,`select_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReleaseClassNotice value) {
                // Positions 1 to 11 follow the column list of the INSERT text. The update binder
                // repeats the same order and adds position 12.
                stmt.bindLong(1, value.localId);
                stmt.bindLong(2, value.classId);
                stmt.bindLong(3, value.dynamicType);
                // Text fields may be null, so each one is checked and bound as SQL NULL instead of
                // being passed to bindString.
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                if (value.content == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.content);
                }
                // clockDays and privacy are primitive ints, so they are always bound as numbers
                // and never as NULL.
                stmt.bindLong(6, value.clockDays);
                if (value.alertTime == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.alertTime);
                }
                stmt.bindLong(8, value.privacy);
                if (value.lockedTime == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.lockedTime);
                }
                if (value.dynamicContent == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.dynamicContent);
                }
                // selectedClasses is stored in the select_id column, not in a column named after
                // the field, and the read side maps select_id back into it.
                String _tmp = __gsonListConverter.toJsonClassManagers(value.selectedClasses);
                if (_tmp == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp);
                }
            }
        };
        this.__deletionAdapterOfReleaseClassNotice = new EntityDeletionOrUpdateAdapter<ReleaseClassNotice>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `release_class_notice_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReleaseClassNotice value) {
                stmt.bindLong(1, value.localId);
            }
        };
        this.__updateAdapterOfReleaseClassNotice = new EntityDeletionOrUpdateAdapter<ReleaseClassNotice>(__db) {
            @Override
            public String createQuery() {
                // The first eleven positions set every column, including id, and position 12
                // selects the row by its current id. Because both positions come from localId, the
                // id itself does not change. OR REPLACE means a constraint clash removes the
                // conflicting row instead of failing the update.
                return "UPDATE OR REPLACE `release_class_notice_table` SET `id` = ?,`class_id` = ?,`dynamic_type` = ?,`title` = ?,`content` = ?,`clock_days` = ?,`alert_time` = ?,`privacy` = ?,`locked_time` = ?,`dynamic_content` = ?,`select_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReleaseClassNotice value) {
                stmt.bindLong(1, value.localId);
                stmt.bindLong(2, value.classId);
                stmt.bindLong(3, value.dynamicType);
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                if (value.content == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.content);
                }
                stmt.bindLong(6, value.clockDays);
                if (value.alertTime == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.alertTime);
                }
                stmt.bindLong(8, value.privacy);
                if (value.lockedTime == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.lockedTime);
                }
                if (value.dynamicContent == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.dynamicContent);
                }
                String _tmp = __gsonListConverter.toJsonClassManagers(value.selectedClasses);
                if (_tmp == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp);
                }
                // Binds localId again, this time for the WHERE clause. A notice whose id is in no
                // row updates nothing.
                stmt.bindLong(12, value.localId);
            }
        };
    }

    @Override
    public long insert(final ReleaseClassNotice entity) {
        __db.beginTransaction();
        try {
            // Returns the row id of the row that was inserted or that replaced an existing one.
            long _result = __insertionAdapterOfReleaseClassNotice.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final ReleaseClassNotice entity) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfReleaseClassNotice.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final ReleaseClassNotice entitys) {
        __db.beginTransaction();
        try {
            int _total = 0;
            // handle returns the number of rows the UPDATE changed, so a result of 0 means no row
            // had this id.
            _total +=__updateAdapterOfReleaseClassNotice.handle(entitys);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<ReleaseClassNotice> queryByClassAndType(int classId, int dynamicType) {
        final String _sql = "SELECT * FROM release_class_notice_table WHERE class_id==? AND  dynamic_type==?";
        // The statement comes from the pool, sized for two arguments. It is released only in
        // finalize, because each rerun reuses it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, classId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, dynamicType);
        // Rerun whenever release_class_notice_table is invalidated, so each emission reflects the
        // table's current state.
        return RxRoom.createFlowable(__db,new String[]{"release_class_notice_table"},new Callable<ReleaseClassNotice>() {
            @Override
            protected void finalize() {
                // Returned to the pool only once the callable is garbage collected, because every
                // rerun of call() reuses this statement.
                _statement.release();
            }

            @Override
            public ReleaseClassNotice call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("class_id");
                    final int _cursorIndexOfDynamicType = _cursor.getColumnIndexOrThrow("dynamic_type");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
                    final int _cursorIndexOfClockDays = _cursor.getColumnIndexOrThrow("clock_days");
                    final int _cursorIndexOfAlertTime = _cursor.getColumnIndexOrThrow("alert_time");
                    final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("privacy");
                    final int _cursorIndexOfLockedTime = _cursor.getColumnIndexOrThrow("locked_time");
                    final int _cursorIndexOfDynamicContent = _cursor.getColumnIndexOrThrow("dynamic_content");
                    // The select_id column holds the JSON form of selectedClasses.
                    final int _cursorIndexOfSelectedClasses = _cursor.getColumnIndexOrThrow("select_id");
                    final ReleaseClassNotice _result;
                    // Only the first row is mapped and any further matching rows are ignored. With
                    // no matching row, the result is null.
                    if(_cursor.moveToFirst()) {
                        _result = new ReleaseClassNotice();
                        _result.localId = _cursor.getInt(_cursorIndexOfLocalId);
                        _result.classId = _cursor.getInt(_cursorIndexOfClassId);
                        _result.dynamicType = _cursor.getInt(_cursorIndexOfDynamicType);
                        _result.title = _cursor.getString(_cursorIndexOfTitle);
                        _result.content = _cursor.getString(_cursorIndexOfContent);
                        _result.clockDays = _cursor.getInt(_cursorIndexOfClockDays);
                        _result.alertTime = _cursor.getString(_cursorIndexOfAlertTime);
                        _result.privacy = _cursor.getInt(_cursorIndexOfPrivacy);
                        _result.lockedTime = _cursor.getString(_cursorIndexOfLockedTime);
                        _result.dynamicContent = _cursor.getString(_cursorIndexOfDynamicContent);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfSelectedClasses);
                        // A NULL select_id decodes to a null list.
                        _result.selectedClasses = __gsonListConverter.fromJsonClassManagers(_tmp);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }
}
