/*
 * Opens DynamicEditActivity from a caller with a parsed PhotoDynamic, edits and saves it, and
 * checks both the updateDynamic request fields and how the screen reacts to the answer. Type 8 is
 * edited as a class-album dynamic and type 1 as a cloud-album one with a media grid.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.testsupport.Screens.next;
import static com.alnolia.testsupport.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.testsupport.StandInRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing a class album's or a cloud album's dynamic (the album editors of DynamicEditActivity). */
@RunWith(RobolectricTestRunner.class)
public class AlbumDynamicEditTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private static final String PHOTO = "[{\"url\":\"pic/a.jpg\",\"resourceType\":1,\"shootTime\":\"2026-05-01 10:00:00\"}]";

    private DynamicEditActivity open(int type) {
        return open(type, PHOTO);
    }

    /**
     * Logs in as user 7 and builds a dynamic with id 31, class 3, baby 11 and album 21. Its
     * content is replaced with the given JSON list before the editor starts.
     */
    private DynamicEditActivity open(int type, String content) {
        standIn.login(7);
        PhotoDynamic dynamic = Parsers.gson.fromJson("{\"id\":31,\"classId\":3,\"babyId\":11,\"albumId\":21,\"dynamicType\":" + type
                + ",\"dynamicDes\":\"春游\",\"recordTime\":\"2026-05-01 10:00:00\"}", PhotoDynamic.class);
        dynamic.setDynamicContent(content);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicEditActivity.start(caller, dynamic);
        return next(caller, DynamicEditActivity.class);
    }

    @Test
    public void classAlbumEditShowsTheServersRefusalThenSaves() {
        // The first save is answered with code 500. Its message must show as a toast, and the
        // editor must stay open.
        standIn.answer("api.example/infant/dynamic/updateDynamic", "{\"code\":500,\"message\":\"动态已删除\"}");
        DynamicEditActivity edit = open(8);
        EditText text = edit.findViewById(R.id.et_input);
        assertEquals("春游", text.getText().toString());
        text.setText("春游合影");
        edit.findViewById(R.id.tv_bhh_right).performClick();
        Map<String, String> update = standIn.await("dynamic/updateDynamic").params;
        // imgCount 1 and videoCount 0 are counted from the single resourceType 1 item in PHOTO;
        // recordTime passes through from the dynamic unchanged.
        assertEquals("31|3|8|春游合影|1|0|2026-05-01 10:00:00", update.get("dynamicId") + "|" + update.get("classId") + "|"
                + update.get("dynamicType") + "|" + update.get("dynamicDes") + "|" + update.get("imgCount") + "|"
                + update.get("videoCount") + "|" + update.get("recordTime"));
        StandInRule.idleUntil(() -> "动态已删除".equals(toast()));
        assertFalse(edit.isFinishing());

        // Replacing the answer with a success lets the same editor save again, finish and return
        // RESULT_OK.
        standIn.answerData("api.example/infant/dynamic/updateDynamic", "null");
        edit.findViewById(R.id.tv_bhh_right).performClick();
        StandInRule.idleUntil(edit::isFinishing);
        assertEquals("动态修改成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void cloudAlbumEditNeedsMediaAndKeepsTheBabysAlbum() {
        standIn.answerData("api.example/infant/dynamic/updateDynamic", "null");
        DynamicEditActivity edit = open(1);
        RecyclerView grid = edit.findViewById(R.id.rv_view);
        // Deleting the only item empties the grid, so the save is refused with a toast before any
        // request goes out.
        CloudAlbumTest.row(grid, 0).findViewById(R.id.iv_delete).performClick();
        edit.findViewById(R.id.tv_bhh_right).performClick();
        assertEquals("还没有选择内容哦", toast());

        // A fresh editor with the original photo, so this save carries baby 11 and album 21 from
        // the dynamic.
        DynamicEditActivity again = open(1);
        again.findViewById(R.id.tv_bhh_right).performClick();
        Map<String, String> update = standIn.await("dynamic/updateDynamic").params;
        assertEquals("31|11|21|1|1", update.get("dynamicId") + "|" + update.get("babyId") + "|" + update.get("albumId")
                + "|" + update.get("dynamicType") + "|" + update.get("imgCount"));
        StandInRule.idleUntil(again::isFinishing);

        // a kept network video goes back with its length in seconds
        standIn.server.clear();
        // The recorded requests were cleared just above, so the await below picks up this video
        // save and not the earlier one.
        DynamicEditActivity video = open(1, "[{\"url\":\"vid/b.mp4\",\"resourceType\":2,\"length\":15,\"shootTime\":\"2026-05-01 10:00:00\"}]");
        video.findViewById(R.id.tv_bhh_right).performClick();
        String sent = standIn.await("dynamic/updateDynamic").params.get("dynamicContent");
        // The length of 15 seconds from the content survives the round trip through the editor.
        assertEquals(15, Parsers.gson.fromJson(sent, PhotoDynamicContent[].class)[0].getLength());
    }
}
