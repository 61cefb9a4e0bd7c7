/*
 * Exercises the class album screens under Robolectric. The list loads albums by class id, creates
 * one through CreateClassAlbumActivity, and applies results from the create and dynamics screens
 * to its grid. The dynamics screen shows a total count and hands the album to the picker. The
 * settings screen saves only changed fields, or deletes after a confirm. ClassAlbumModel's change
 * and picker rules are checked directly. The publish screen uploads photos before adding the
 * dynamic. Screens are built from intents carrying the album or class id under start_act_data, and
 * each network test logs in and registers its answers first.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.testsupport.Screens.next;
import static com.alnolia.testsupport.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.ClassAlbumModel;
import com.alnolia.phone.data.request.vos.ClassAlbumVo;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;
import com.alnolia.testsupport.StandInRule;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Class albums (list, create, set up, dynamics, publish). */
@RunWith(RobolectricTestRunner.class)
public class ClassAlbumTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Every album built here belongs to class 3, which is why classId 3 is expected in the save
     * and publish requests.
     */
    static ClassAlbumVo album(int id, String name, String allowInteract) {
        ClassAlbumVo vo = new ClassAlbumVo();
        vo.setId(id);
        vo.setClassId(3);
        vo.setName(name);
        vo.setAllowInteract(allowInteract);
        return vo;
    }

    /**
     * Writes three bytes to a temp file so the publish screen has an existing, non-empty picture
     * to upload; the file's path becomes the entity's path.
     */
    static PicAndVideoEntity photo() throws Exception {
        File img = File.createTempFile("pic", ".jpg");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        return new PicAndVideoEntity(false, 1000L, "1970.01.01", 0, img.getPath(), "", false, 10, 20, 0);
    }

    @Test
    public void listCreatesAndOpensAlbums() {
        standIn.login(7);
        standIn.answerData("api.example/infant/classAlbum/list",
                "[{\"id\":1,\"name\":\"春游\",\"classId\":3},{\"id\":2,\"name\":\"六一\",\"classId\":3}]");
        // The list takes the class id as an int extra and requests albums for it. The grid holds
        // one row per album, two here.
        ClassAlbumListActivity list = Robolectric.buildActivity(ClassAlbumListActivity.class,
                new Intent().putExtra("start_act_data", 3)).setup().get();
        RecyclerView grid = list.findViewById(R.id.rv_view);
        StandInRule.idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("3", standIn.await("classAlbum/list").params.get("classId"));

        // 新建相册: an empty name is refused, a name with the switch off is saved for the class
        list.findViewById(R.id.tv_bhh_right).performClick();
        CreateClassAlbumActivity create = next(list, CreateClassAlbumActivity.class);
        create.findViewById(R.id.tv_enter).performClick();
        // An empty name is refused with a toast before any request is sent.
        assertEquals("相册名称不能为空", toast());
        standIn.answerData("api.example/infant/classAlbum/save", "{\"id\":9,\"name\":\"毕业\",\"classId\":3}");
        ((EditText) create.findViewById(R.id.et_view)).setText(" 毕业 ");
        create.findViewById(R.id.iv_switch).performClick();
        create.findViewById(R.id.tv_enter).performClick();
        StandInRule.idleUntil(create::isFinishing);
        java.util.Map<String, String> save = standIn.await("classAlbum/save").params;
        assertEquals("毕业|3|N", save.get("name") + "|" + save.get("classId") + "|" + save.get("allowInteract"));
        // The create screen's result intent carries the new album, and handing it to the list's
        // result handler adds a third row.
        Intent created = shadowOf(create).getResultIntent();
        shadowOf(list).receiveResult(new Intent(list, CreateClassAlbumActivity.class), Activity.RESULT_OK, created);
        assertEquals(3, grid.getAdapter().getItemCount());

        // a row opens the album's dynamics; a deleted album leaves the grid
        CloudAlbumTest.row(grid, 1).findViewById(R.id.cl_class_album_item).performClick();
        ClassAlbumDynamicActivity dynamics = next(list, ClassAlbumDynamicActivity.class);
        assertEquals("六一", ((TextView) dynamics.findViewById(R.id.tv_album_title)).getText().toString());
        // A result whose intent carries no extras comes back from the dynamics screen, and the
        // grid drops back to two rows.
        shadowOf(list).receiveResult(new Intent(list, ClassAlbumDynamicActivity.class), Activity.RESULT_OK, new Intent());
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void dynamicsShowTheAlbumsPostsAndLeadToPublishing() {
        standIn.login(7);
        // The count label comes from page.total, 12, not from the single item in data, so it reads
        // 12条动态.
        standIn.answer("main-api.example/infant/classAlbum/albumDynamics", "{\"code\":200,\"message\":\"ok\","
                + "\"data\":[{\"id\":31,\"classId\":3,\"dynamicType\":8,\"dynamicDes\":\"春游合影\",\"recordTime\":\"2026-05-01 10:00:00\"}],"
                + "\"page\":{\"total\":12}}");
        ClassAlbumDynamicActivity dynamics = Robolectric.buildActivity(ClassAlbumDynamicActivity.class,
                new Intent().putExtra("start_act_data", album(2, "六一", "Y"))).setup().get();
        TextView count = dynamics.findViewById(R.id.tv_dynamic_count);
        StandInRule.idleUntil(() -> count.getText().toString().equals("12条动态"));
        assertEquals("2", standIn.await("classAlbum/albumDynamics").params.get("classAlbumId"));

        // The floating button starts the picker and passes the album along under start_act_data,
        // checked here by its id 2.
        dynamics.findViewById(R.id.fa_button).performClick();
        Intent pick = shadowOf(dynamics).getNextStartedActivity();
        assertEquals(StartPicAndVideoActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, ((ClassAlbumVo) pick.getParcelableExtra("start_act_data")).getId());
    }

    @Test
    public void settingsSaveOnlyChangesAndDeleteAsks() {
        standIn.login(7);
        standIn.answerData("api.example/infant/classAlbum/update", "{\"id\":2,\"name\":\"六一\",\"allowInteract\":\"N\"}");
        ClassAlbumSetActivity set = Robolectric.buildActivity(ClassAlbumSetActivity.class,
                new Intent().putExtra("start_act_data", album(2, "六一", "Y"))).setup().get();
        TextView save = set.findViewById(R.id.tv_bhh_right);
        // With nothing changed, saving sends no update. Idling once lets any queued request run
        // before the check.
        save.performClick();
        StandInRule.idleUntil(() -> true);
        assertNull(standIn.server.last("classAlbum/update"));
        // Toggling the switch flips Y to N. The update then carries the album id, the unchanged
        // name and N, and leaves out coverUrl because no cover was picked.
        set.findViewById(R.id.iv_switch).performClick();
        save.performClick();
        java.util.Map<String, String> update = standIn.await("classAlbum/update").params;
        assertEquals("2|六一|N", update.get("albumId") + "|" + update.get("name") + "|" + update.get("allowInteract"));
        assertFalse(update.containsKey("coverUrl"));
        StandInRule.idleUntil(set::isFinishing);
        // The result intent reports the outcome as an int under start_act_data: RESULT_UPDATED
        // here and RESULT_DELETED below.
        assertEquals(ClassAlbumSetActivity.RESULT_UPDATED, shadowOf(set).getResultIntent().getIntExtra("start_act_data", 0));

        standIn.answerData("api.example/infant/classAlbum/delete", "null");
        ClassAlbumSetActivity again = Robolectric.buildActivity(ClassAlbumSetActivity.class,
                new Intent().putExtra("start_act_data", album(2, "六一", "Y"))).setup().get();
        again.findViewById(R.id.tv_delete).performClick();
        // Delete asks first in a dialog, and only its right button sends the delete with the album
        // id.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("2", standIn.await("classAlbum/delete").params.get("albumId"));
        StandInRule.idleUntil(again::isFinishing);
        assertEquals(ClassAlbumSetActivity.RESULT_DELETED, shadowOf(again).getResultIntent().getIntExtra("start_act_data", 0));
    }

    @Test
    public void changeRules() {
        ClassAlbumModel model = new ClassAlbumModel();
        // A fresh model has no changes, and equal original and edited interaction values also
        // count as none. A differing value, or a local cover path alone, counts as a change.
        assertFalse(model.hasChanges());
        model.originalAllowInteract = "Y";
        model.editedAllowInteract = "Y";
        assertFalse(model.hasChanges());
        model.editedAllowInteract = "N";
        assertTrue(model.hasChanges());
        model.editedAllowInteract = null;
        model.localCoverPath = "/c.jpg";
        assertTrue(model.hasChanges());

        // editing a dynamic: what is uploaded already counts against the nine, local items are preselected
        for (int i = 0; i < 5; i++) {
            PicAndVideoEntity entity = new PicAndVideoEntity(false, 1000L, "1970.01.01", 0, "/p" + i + ".jpg", "", false, 10, 20, 0);
            entity.setLocal(i < 2);
            model.dynamicMedia.add(entity);
        }
        // Of the five items, the first two are local and three are uploaded. That leaves 9 - 3 = 6
        // picks, with only /p0.jpg and /p1.jpg preselected.
        SelectPicAndVideoInit init = model.buildPickerInit();
        assertEquals(6, init.getMaxSelect());
        assertEquals("[/p0.jpg, /p1.jpg]", init.getSelectList().toString());
    }

    @Test
    public void publishUploadsThePhotosThenAddsTheDynamic() throws Exception {
        standIn.login(7);
        standIn.answerData("api.example/infant/oss/getOssTokenAndPath", StandInRule.OSS_TOKEN);
        standIn.answerData("api.example/infant/dynamic/addDynamic", "{\"id\":5}");
        ArrayList<PicAndVideoEntity> none = new ArrayList<>();
        ReleaseClassAlbumActivity empty = Robolectric.buildActivity(ReleaseClassAlbumActivity.class, new Intent()
                .putExtra("start_act_data", album(2, "六一", "Y")).putExtra("start_act_data_one", none)).setup().get();
        // An empty photo list is refused with a toast before any upload.
        empty.findViewById(R.id.tv_bhh_right).performClick();
        assertEquals("还没有选择照片哦", toast());

        ArrayList<PicAndVideoEntity> photos = new ArrayList<>();
        photos.add(photo());
        ReleaseClassAlbumActivity release = Robolectric.buildActivity(ReleaseClassAlbumActivity.class, new Intent()
                .putExtra("start_act_data", album(2, "六一", "Y")).putExtra("start_act_data_one", photos)).setup().get();
        // The adapter holds one item beyond the photos, so subtracting one leaves the single
        // photo.
        assertEquals(1, ((RecyclerView) release.findViewById(R.id.rv_view)).getAdapter().getItemCount() - 1);
        ((EditText) release.findViewById(R.id.et_input)).setText("合影");
        // The counter shows the length of 合影, 2, against the limit of 200.
        assertEquals("2/200", ((TextView) release.findViewById(R.id.tv_max)).getText().toString());
        release.findViewById(R.id.tv_bhh_right).performClick();
        java.util.Map<String, String> add = standIn.await("dynamic/addDynamic").params;
        // The file name is cut out of dynamicContent by removing everything up to the last pic/
        // and everything from the next quote on. An upload under edu-picture/pic/ with that name
        // must have been recorded by the time the add arrives.
        assertTrue(standIn.server.last("edu-picture/pic/" + add.get("dynamicContent").replaceAll(".*pic/", "").replaceAll("\".*", "")) != null);
        // Class 3 and album 2 come from album(). Type 8, one item that is one picture, and no
        // videos complete the add request.
        assertEquals("合影|3|2|8|1|1|0", add.get("dynamicDes") + "|" + add.get("classId") + "|" + add.get("classAlbumId")
                + "|" + add.get("dynamicType") + "|" + add.get("count") + "|" + add.get("imgCount") + "|" + add.get("videoCount"));
        StandInRule.idleUntil(release::isFinishing);
        assertEquals("发布成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());
    }
}
