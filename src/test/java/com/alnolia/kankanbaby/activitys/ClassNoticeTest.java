/*
 * Drives the class-notice screens under Robolectric: the list, the detail and its read statistics,
 * releasing, drafts and editing. Each test logs in as user 7, usually selects a class through
 * DynScreens, and registers answers per endpoint on the StandInRule before opening a screen, so
 * the screen's first request finds them. The test then clicks through activities and dialogs. It
 * checks the parameters of the requests the server recorded, the text and toasts shown, and the
 * draft table. The two JSON notices NOTICE and OTHER are shared: NOTICE belongs to the logged-in
 * user and carries read counts, and OTHER belongs to user 8 and has none.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.kankanbaby.activitys.DynScreens.click;
import static com.alnolia.kankanbaby.activitys.DynScreens.clickInDialog;
import static com.alnolia.testsupport.Screens.clickRow;
import static com.alnolia.kankanbaby.activitys.DynScreens.host;
import static com.alnolia.kankanbaby.activitys.DynScreens.selectClass;
import static com.alnolia.testsupport.Screens.shown;
import static com.alnolia.testsupport.Screens.next;
import static com.alnolia.testsupport.Screens.toast;
import static com.alnolia.testsupport.StandInRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.db.RoomDbHelper;
import com.alnolia.kankanbaby.dialog.ReadStatisticsDialog;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;

import io.reactivex.Maybe;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Class notices: the list, the detail with its read counts, releasing and drafts. */
@RunWith(RobolectricTestRunner.class)
public class ClassNoticeTest {
    /**
     * JUnit builds a new test instance, and with it a new rule, for each test method.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Created by user 7, the user every test logs in as, with readNum 3 of allNum 5; the list row
     * therefore reads 已读3人,未读2人, since 5 minus 3 leaves 2 unread.
     */
    static final String NOTICE = "{\"id\":11,\"classId\":3,\"albumId\":4,\"dynamicType\":4,\"sign\":\"s11\","
            + "\"dynamicTitle\":\"春游通知\",\"dynamicDes\":\"明天春游，请带水\",\"createBy\":7,\"ctime\":\"2024-05-01 10:00:00\","
            + "\"updateLastUser\":\"王老师\",\"updateLastDes\":\"05-01 10:00\",\"readNum\":3,\"allNum\":5}";
    /**
     * Created by user 8 and lacking readNum, allNum and the updateLast fields; it serves as
     * another teacher's notice and as the row left after NOTICE is deleted.
     */
    static final String OTHER = "{\"id\":12,\"classId\":3,\"albumId\":4,\"dynamicType\":4,\"sign\":\"s12\","
            + "\"dynamicTitle\":\"放假\",\"dynamicDes\":\"五一放假\",\"createBy\":8,\"ctime\":\"2024-04-28 09:00:00\"}";

    @Test
    public void listOpensDetailWithReadCountsAndTheCreatorDeletes() throws Exception {
        standIn.login(7);
        selectClass();
        // Both notices come back as one page; the request carries classId 3 from the selected
        // class, dynamicType 4 and offset 0.
        standIn.answerData("infant-api.example/infant/album/albumDynamics", "[" + NOTICE + "," + OTHER + "]");
        // Two readers and one non-reader, so the detail shows 已读2人,未读1人 rather than the 3 and 2
        // from NOTICE: the detail takes its counts from this answer.
        standIn.answerData("infant-api.example/infant/dynamic/getNoticeReadInfo",
                "{\"readList\":[{\"babyId\":1,\"name\":\"小明\"},{\"babyId\":2,\"name\":\"小红\"}],\"nReadList\":[{\"babyId\":3,\"name\":\"小刚\"}]}");
        standIn.answerData("infant-api.example/infant/dynamic/delDynamic", "1");
        Activity home = host();
        ClassNoticeListActivity.start(home);
        ClassNoticeListActivity list = next(home, ClassNoticeListActivity.class);
        StandInServer.Recorded page = standIn.await("infant/album/albumDynamics");
        assertEquals("3", page.params.get("classId"));
        assertEquals("4", page.params.get("dynamicType"));
        assertEquals("0", page.params.get("offset"));
        // Waits until the first page has bound its rows before the count line is read.
        idleUntil(() -> shown(list.getWindow().getDecorView()).contains("春游通知|"));
        assertTrue(shown(list.getWindow().getDecorView()).contains("已读3人,未读2人"));

        clickRow(list, "春游通知");
        ClassNoticeDetailActivity detail = next(list, ClassNoticeDetailActivity.class);
        // The detail asks for read information by the notice id 11.
        assertEquals("11", standIn.await("getNoticeReadInfo").params.get("dynamicId"));
        idleUntil(() -> shown(detail.getWindow().getDecorView()).contains("已读2人,未读1人"));
        assertTrue(shown(detail.getWindow().getDecorView()).contains("明天春游，请带水"));
        // The release line joins updateLastUser and updateLastDes with two spaces.
        assertEquals("王老师  05-01 10:00", ((TextView) detail.findViewById(R.id.release_info)).getText().toString());

        // Clicking the count row opens ReadStatisticsDialog; its first tab lists the readers, and
        // selecting the tab at index 1 swaps in the non-reader, so 小明 disappears.
        detail.findViewById(R.id.cl_user_info).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReadStatisticsDialog);
        StandInRule.idleUntil(() -> shown(dialog.getWindow().getDecorView()).contains("小红"));
        ((TabLayout) dialog.findViewById(R.id.tab_statistics)).getTabAt(1).select();
        idleUntil(() -> shown(dialog.getWindow().getDecorView()).contains("小刚"));
        assertFalse(shown(dialog.getWindow().getDecorView()).contains("小明"));
        dialog.dismiss();

        // The creator's edit icon: 删除, then 确定.
        ((ViewGroup) detail.findViewById(R.id.ll_bhh_custom)).getChildAt(0).performClick();
        // The delete request must carry both the notice id and its dynamicType 4.
        clickInDialog(R.id.tv_two);
        clickInDialog(R.id.tv_right);
        StandInServer.Recorded delete = standIn.await("dynamic/delDynamic");
        assertEquals("11", delete.params.get("dynamicId"));
        assertEquals("4", delete.params.get("dynamicType"));
        // After deleting, the detail closes and the list no longer shows NOTICE while OTHER
        // remains.
        idleUntil(detail::isFinishing);
        idleUntil(() -> !shown(list.getWindow().getDecorView()).contains("春游通知|"));
        assertTrue(shown(list.getWindow().getDecorView()).contains("放假|"));
    }

    @Test
    public void detailShowsTheCodesMessages() throws Exception {
        // No getDynamicDetail answer is registered yet, so the first detail request fails.
        standIn.login(7);
        // Opened from a push by id and sign: no answer for the detail.
        Intent push = ClassNoticeDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 11, "s11");
        ClassNoticeDetailActivity failed = org.robolectric.Robolectric.buildActivity(ClassNoticeDetailActivity.class, push).setup().get();
        // The detail opened by createIntent looks the notice up with the sign it was given.
        assertEquals("s11", standIn.await("dynamic/getDynamicDetail").params.get("sign"));
        // A failed load closes the detail and toasts 网络异常.
        idleUntil(failed::isFinishing);
        assertEquals("网络异常", toast());

        // Another teacher's notice, without read counts: no edit icon, and the count row says so.
        standIn.answerData("infant-api.example/infant/dynamic/getDynamicDetail", OTHER);
        // With an answer registered, the detail loads OTHER and still asks for read information,
        // for which no answer exists here.
        ClassNoticeDetailActivity other = org.robolectric.Robolectric.buildActivity(ClassNoticeDetailActivity.class,
                ClassNoticeDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 12, "s12")).setup().get();
        standIn.await("getNoticeReadInfo");
        idleUntil(() -> shown(other.getWindow().getDecorView()).contains("五一放假"));
        // OTHER's creator 8 is not the logged-in user 7, so the first child of the title bar's
        // custom area is not the ImageView edit icon.
        assertFalse(((ViewGroup) other.findViewById(R.id.ll_bhh_custom)).getChildAt(0) instanceof ImageView);
        // Without read counts, clicking the count row toasts 未获取到统计人数.
        other.findViewById(R.id.cl_user_info).performClick();
        assertEquals("未获取到统计人数", toast());
    }

    @Test
    public void releaseChecksTheTextAndPublishesToTheChosenBabies() throws Exception {
        standIn.login(7);
        selectClass();
        // An empty first page; it matters only for the request count checked at the end.
        standIn.answerData("infant-api.example/infant/album/albumDynamics", "[]");
        // Two babies with album ids 40 and 41, loaded by the release screen for the visibility
        // picker.
        standIn.answerData("api.example/infant/baby/getBabysByClassId",
                "[{\"id\":1,\"name\":\"小明\",\"albumId\":40},{\"id\":2,\"name\":\"小红\",\"albumId\":41}]");
        standIn.answerData("infant-api.example/infant/dynamic/addDynamic", NOTICE);
        Activity home = host();
        ClassNoticeListActivity.start(home);
        ClassNoticeListActivity list = next(home, ClassNoticeListActivity.class);
        standIn.await("album/albumDynamics");
        list.findViewById(R.id.tv_bhh_right).performClick();
        ReleaseNoticeMsgActivity release = next(list, ReleaseNoticeMsgActivity.class);
        // The class's babies, which the picker below needs, have arrived.
        idleUntil(() -> ReflectionHelpers.<List<?>>getField(release, "classBabies").size() == 2);

        // A title of spaces counts as empty and gives 请输入标题; a one-character title gives
        // 标题不能少于两个字; content is checked only once the title passes, and one character gives
        // 内容不能少于两个字.
        release.titleInput.setText("  ");
        release.contentInput.setText("明天春游");
        click(release, R.id.tv_bhh_right);
        assertEquals("请输入标题", toast());
        release.titleInput.setText("春");
        click(release, R.id.tv_bhh_right);
        assertEquals("标题不能少于两个字", toast());
        release.titleInput.setText("春游通知");
        release.contentInput.setText("明");
        click(release, R.id.tv_bhh_right);
        assertEquals("内容不能少于两个字", toast());
        release.contentInput.setText("明天春游");

        // Only 小明 may see it.
        release.findViewById(R.id.cl_layout).performClick();
        // The visibility picker is SelectStudentSeeActivity; its result carries the chosen babies
        // under start_act_data and isAllSelect false, which the screen shows as 部分可见.
        Intent pick = shadowOf(release).getNextStartedActivity();
        assertEquals(SelectStudentSeeActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<ClassManagerBaby> chosen = new ArrayList<>();
        chosen.add(DynScreens.baby());
        // Album id 40 is set so the chosen baby matches 小明's entry and appears after the colon in
        // visibleBabys.
        chosen.get(0).setAlbumId(40);
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("start_act_data", chosen).putExtra("isAllSelect", false));
        assertTrue(shown(release.getWindow().getDecorView()).contains("部分可见"));

        click(release, R.id.tv_bhh_right);
        StandInServer.Recorded add = standIn.await("infant/dynamic/addDynamic");
        assertEquals("3", add.params.get("classId"));
        assertEquals("4", add.params.get("dynamicType"));
        assertEquals("春游通知", add.params.get("dynamicTitle"));
        assertEquals("明天春游", add.params.get("dynamicDes"));
        // Each visible baby is sent as id and album id joined by a colon.
        assertEquals("1:40", add.params.get("visibleBabys"));
        // With no media picked, dynamicContent is left out of the request.
        assertNull(add.params.get("dynamicContent"));
        idleUntil(release::isFinishing);
        assertEquals("发布成功", toast());
        // The list reloads its first page.
        idleUntil(() -> DynScreens.countOf(standIn, "albumDynamics") == 2);
    }

    @Test
    public void aDraftIsKeptInTheDatabaseAndRestored() throws Exception {
        standIn.login(7);
        selectClass();
        Activity home = host();
        // Launching without a notice opens an empty release screen for the selected class.
        ReleaseNoticeMsgActivity.launch(home);
        ReleaseNoticeMsgActivity first = next(home, ReleaseNoticeMsgActivity.class);
        first.titleInput.setText("春游通知");
        first.contentInput.setText("明天春游");
        ArrayList<PicAndVideoEntity> media = new ArrayList<>();
        // One photo, later returned as the picker's result so it becomes part of the draft.
        media.add(new PicAndVideoEntity(false, 1000L, "2024.05.01", 0, "/sdcard/DCIM/a.jpg", null, false, 20, 10, 0));
        // 添加, 从相册中选择: the picker takes at most nine.
        first.findViewById(R.id.siv_add).performClick();
        clickInDialog(R.id.tv_two);
        Intent pick = shadowOf(first).getNextStartedActivity();
        assertEquals(9, ((SelectPicAndVideoInit) pick.getParcelableExtra("start_act_data")).getMaxSelect());
        shadowOf(first).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("start_act_data", media));
        // Going back with unsaved input asks 将此编辑保留, and tv_right keeps the draft and closes.
        first.findViewById(R.id.tv_bhh_back).performClick();
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("将此编辑保留"));
        clickInDialog(R.id.tv_right);
        idleUntil(first::isFinishing);

        // A new launch for the same class restores title, content and the photo path from the
        // stored draft; restoring happens asynchronously, hence the wait on the title.
        ReleaseNoticeMsgActivity.launch(home);
        ReleaseNoticeMsgActivity second = next(home, ReleaseNoticeMsgActivity.class);
        idleUntil(() -> "春游通知".equals(second.titleInput.getText().toString()));
        assertEquals("明天春游", second.contentInput.getText().toString());
        assertEquals(1, second.mediaEntities.size());
        assertEquals("/sdcard/DCIM/a.jpg", second.mediaEntities.get(0).getPath());

        // 不保留 deletes the draft.
        second.findViewById(R.id.tv_bhh_back).performClick();
        clickInDialog(R.id.tv_left);
        idleUntil(second::isFinishing);
        // Drafts are keyed by class 3 and type 4; if no row arrives within 500 ms the timeout
        // falls back to an empty Maybe and blockingGet yields null, which shows the draft was
        // removed.
        assertNull(RoomDbHelper.getInstance().getClassNoticeDao().queryByClassAndType(3, 4).firstElement()
                .timeout(500, TimeUnit.MILLISECONDS, Maybe.empty()).blockingGet());
    }

    @Test
    public void editingANoticeKeepsItsPictureAndAddsANewOne() throws Exception {
        standIn.login(7);
        selectClass();
        // The OSS token lets the new local picture upload before updateDynamic is sent.
        standIn.answerData("api.example/infant/oss/getOssTokenAndPath", StandInRule.OSS_TOKEN);
        standIn.answerData("infant-api.example/infant/dynamic/updateDynamic", NOTICE);
        ClassNoticeBean notice = Parsers.gson.fromJson(NOTICE, ClassNoticeBean.class);
        // The notice being edited already holds one remote picture, pic/old.jpg.
        notice.setDynamicContent("[{\"url\":\"pic/old.jpg\",\"resourceType\":1,\"shootTime\":\"2024-05-01 10:00:00\"}]");
        Activity home = host();
        ReleaseNoticeMsgActivity.launch(home, notice);
        ReleaseNoticeMsgActivity edit = next(home, ReleaseNoticeMsgActivity.class);
        // A real four-byte file, so the upload has content to read.
        File picture = File.createTempFile("notice", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        // Copying mediaEntities keeps the old picture first and the new one second in the picker
        // result.
        ArrayList<PicAndVideoEntity> media = new ArrayList<>(edit.mediaEntities);
        media.add(new PicAndVideoEntity(false, 1000L, "2024.05.01", 0, picture.getPath(), null, false, 20, 10, 0));
        edit.findViewById(R.id.siv_add).performClick();
        clickInDialog(R.id.tv_two);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("start_act_data", media));
        click(edit, R.id.tv_bhh_right);
        PhotoDynamicContent[] sent = Parsers.gson.fromJson(standIn.await("dynamic/updateDynamic").params.get("dynamicContent"),
                PhotoDynamicContent[].class);
        // The sent content keeps the old url as its first entry, with two entries in all.
        assertEquals("pic/old.jpg|2", sent[0].getUrl() + "|" + sent.length);
    }
}
