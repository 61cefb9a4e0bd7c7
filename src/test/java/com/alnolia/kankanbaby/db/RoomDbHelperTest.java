/*
 * Builds a version-2 SQLite file by hand with the three tables that version had and one notice
 * draft. It then clears the RoomDbHelper singleton and reopens the same file through it, so the
 * upgrade to version 3 runs. The draft is read back through the notice DAO to check that its text
 * survived and that the new columns start at zero or null. It is then saved with version-3 fields
 * to check that the upgraded table stores them.
 */
package com.alnolia.kankanbaby.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alnolia.kankanbaby.db.entity.ReleaseClassNotice;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app database of an older install (version 2) opens as version 3 with its drafts. */
@RunWith(RobolectricTestRunner.class)
public class RoomDbHelperTest {

    @Test
    public void version2DraftsSurviveTheUpgradeTo3() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("kk_upgrade.db");
        file.getParentFile().mkdirs();
        // Opening the file directly, without Room, makes the schema exactly what the statements
        // below create.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `release_evaluation_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `baby_id` INTEGER NOT NULL, `album_id` INTEGER NOT NULL, `class_id` INTEGER NOT NULL, `cycle` INTEGER NOT NULL, `cycle_desc` TEXT, `dynamic_content` TEXT, `dynamic_des` TEXT, `medal` TEXT, `dynamic_voice` TEXT)");
        old.execSQL("CREATE TABLE `cloud_album_dynamic_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `baby_id` INTEGER NOT NULL, `album_id` INTEGER NOT NULL, `class_id` INTEGER NOT NULL, `record_time` TEXT, `pave_list` TEXT)");
        // Version 2 notices had no type, privacy or clock columns.
        old.execSQL("CREATE TABLE `release_class_notice_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `class_id` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `dynamic_content` TEXT, `select_id` TEXT)");
        // Only four columns are given, so select_id stays null; the row belongs to class 3 and has
        // no type, which the later query expects to read as type 0.
        old.execSQL("INSERT INTO release_class_notice_table (class_id, title, content, dynamic_content) VALUES (?, ?, ?, ?)",
                new Object[]{3, "旧草稿", "明天春游", "[]"});
        // Room compares this user_version with its own version to decide that the migration from 2
        // must run.
        old.setVersion(2);
        old.close();

        // The static instance is cleared by reflection so init builds a database on this file
        // instead of returning one already held.
        Field instance = RoomDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RoomDbHelper.init(context, "kk_upgrade.db");
        // blockingFirst waits for the first emission; finding the row under type 0 shows the
        // migration gave old rows that type.
        ReleaseClassNotice draft = RoomDbHelper.getInstance().getClassNoticeDao().queryByClassAndType(3, 0).blockingFirst();
        assertEquals("旧草稿", draft.title);
        assertEquals("明天春游", draft.content);
        assertEquals(0, draft.clockDays);
        assertEquals(0, draft.privacy);
        assertNull(draft.alertTime);

        // The upgraded table takes version-3 drafts.
        draft.dynamicType = 6;
        // Querying by type 6 afterwards can only succeed if update wrote the new type column, and
        // clockDays 7 confirms the clock column was written too.
        draft.clockDays = 7;
        draft.lockedTime = "2030/01/07";
        RoomDbHelper.getInstance().getClassNoticeDao().update(draft);
        assertEquals(7, RoomDbHelper.getInstance().getClassNoticeDao().queryByClassAndType(3, 6).blockingFirst().clockDays);
    }
}
