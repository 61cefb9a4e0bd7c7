/*
 * Tests the class manager reached from the teacher's home tab. setUp starts MainActivity through
 * TabsFixture, opens the first class row and waits for its baby list, so every test begins on the
 * same ClassManagerActivity with class 12's two babies loaded. The tests then drive the baby and
 * function rows, the add-baby dialog in its new and existing modes, and the class settings with
 * the hidden-babies list. They check request parameters recorded by the StandInRule's server and
 * state kept in the ClassManagerHolder singleton. Results travel back by hand through
 * receiveResult.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.testsupport.Screens.all;
import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.latestDialog;
import static com.alnolia.testsupport.Screens.next;
import static com.alnolia.testsupport.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.TabsFixture;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.preeducation.pepersoninfo.PeClipHeadActivity;
import com.alnolia.preeducation.pepersoninfo.PeSendInvitationActivity;
import com.alnolia.testsupport.Screens;
import com.alnolia.testsupport.DeviceMedia;
import com.alnolia.testsupport.StandInRule;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// A tall screen keeps the home tab's class rows below its header in view.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ClassManagerTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Both fields are set in setUp. screen is the manager's decor view, which the tests search for
     * rows and texts.
     */
    private ClassManagerActivity manager;
    private View screen;

    @Before
    public void setUp() throws Exception {
        // The teacher fixture answers and the baby answer are registered before the home tab
        // starts, since it loads class rows on start. The single baby answer serves every class
        // id.
        TabsFixture.teacher(standIn);
        standIn.answerData("api.example/infant/baby/getBabysByClassId",
                "[{\"id\":101,\"name\":\"张小明\",\"sex\":1,\"albumId\":501},{\"id\":102,\"name\":\"李小红\",\"sex\":2,\"albumId\":502}]");
        // The class manager opens from a class row of the home tab.
        MainActivity main = TabsFixture.startMain(standIn);
        StandInRule.idleUntil(() -> all(main.getWindow().getDecorView(), R.id.cl_class_item).size() == 2);
        click(all(main.getWindow().getDecorView(), R.id.cl_class_item).get(0));
        manager = next(main, ClassManagerActivity.class);
        screen = manager.getWindow().getDecorView();
        // Four name labels mean the list is ready: the fixed entries 搜索学员 and 添加学员 come before the
        // two babies.
        StandInRule.idleUntil(() -> texts(screen, R.id.tv_baby_name).size() == 4);
    }

    @Test
    public void showsTheClassFunctionsAndBabiesAndSwitchesClass() throws Exception {
        // The first class row is class 12, and its babies are requested by that id.
        assertEquals("12", standIn.await("baby/getBabysByClassId").params.get("classId"));
        assertEquals("[搜索学员, 添加学员, 张小明, 李小红]", texts(screen, R.id.tv_baby_name).toString());
        assertEquals("[学员考勤, 班级相册, 宝贝相册, 宝贝打卡, 育儿宝典, 班级通知, 班级设置]",
                texts(screen, R.id.tv_function_item).toString());

        // Clearing the recorded requests makes the next await find the request for the new class,
        // not the one from setUp.
        standIn.server.clear();
        click(Screens.withText(screen, R.id.fl_class_item, "小二班"));
        assertEquals("7", standIn.await("baby/getBabysByClassId").params.get("classId"));
        // Switching also stores the new class id 7 in the ClassManagerHolder singleton.
        assertEquals(7, ClassManagerHolder.getInstance().getCurrentClassId());

        // Index 6 is the seventh function, 班级设置, which starts ClassManagerSetActivity.
        click(all(screen, R.id.cl_function_item).get(6));
        Intent settings = shadowOf(manager).getNextStartedActivity();
        assertEquals(ClassManagerSetActivity.class.getName(), settings.getComponent().getClassName());

        // A baby opens its function sheet; 邀请家长 invites its parents.
        click(all(screen, R.id.ll_baby_item).get(2));
        Dialog sheet = latestDialog();
        assertEquals("[上传照片, 记录成长, 点评学员, 学员主页, 邀请家长]",
                texts(sheet.getWindow().getDecorView(), R.id.tv_function_name).toString());
        click(all(sheet.getWindow().getDecorView(), R.id.fl_function).get(4));
        Intent invite = shadowOf(manager).getNextStartedActivity();
        assertEquals(PeSendInvitationActivity.class.getName(), invite.getComponent().getClassName());
    }

    /** Picks a picture for a head slot; the clip screen's face check is a licence check that always
     *  refuses, so its result is handed back as the screen gives it past that check. */
    private void addHead(Dialog dialog, int slot, String feature) throws Exception {
        // The slot opens a chooser whose first option picks a picture from the gallery with
        // ACTION_PICK.
        click(dialog.findViewById(slot));
        click(latestDialog().findViewById(R.id.tv_one));
        Intent pick = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = TabsFixture.picture();
        shadowOf(manager).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(DeviceMedia.picked(picture)));
        Intent clip = shadowOf(manager).getNextStartedActivity();
        assertEquals(PeClipHeadActivity.class.getName(), clip.getComponent().getClassName());
        // The clip intent carries true under start_act_data_one.
        assertTrue(clip.getBooleanExtra("start_act_data_one", false));
        // The feature string returned with the path is what the save later sends in facials, so
        // calls with f1 and f2 produce f1,f2.
        shadowOf(manager).receiveResult(clip, Activity.RESULT_OK,
                new Intent().putExtra("start_act_data", picture.getPath()).putExtra("start_act_data_one", feature));
    }

    @Test
    public void addingANewBabyChecksEachFieldThenUploadsAndSaves() throws Exception {
        standIn.answerData("api.service.example/infant/fileOps/uploadPicForInfant", "{\"path\":\"head/b.png\"}");
        standIn.answerData("api.service.example/infant/album/save", "{}");
        // Index 1 is the 添加学员 entry, which opens the add dialog in new-baby mode.
        click(all(screen, R.id.ll_baby_item).get(1));
        Dialog dialog = latestDialog();
        View add = dialog.findViewById(R.id.tv_add);
        // Each press of add checks the fields in order: name, birthday, sex, then two heads. It
        // toasts the first one missing, and no request goes out until all pass.
        click(add);
        assertEquals("请输入宝宝名称", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.bet_baby_name)).setText("王小宝");
        click(add);
        assertEquals("请选择宝宝生日", ShadowToast.getTextOfLatestToast());
        click(dialog.findViewById(R.id.btv_birthday));
        // Confirming the date picker untouched gives January 1 of the current year. The year is
        // computed at run time so the expected text follows the clock.
        click(latestDialog().findViewById(R.id.tv_enter));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(year + "-01-01", ((TextView) dialog.findViewById(R.id.btv_birthday)).getText().toString());
        click(add);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        // The man option is sent as sex 1.
        click(dialog.findViewById(R.id.tv_man));
        addHead(dialog, R.id.sfl_head_one, "f1");
        click(add);
        assertEquals("最少选择两张正面的照片哦", ShadowToast.getTextOfLatestToast());
        addHead(dialog, R.id.sfl_head_two, "f2");

        // Once all fields are filled, the head picture is uploaded to the headImg folder first.
        // Its returned path goes into the save as headUrl, together with class 12.
        standIn.server.clear();
        click(add);
        assertEquals("headImg", standIn.await("fileOps/uploadPicForInfant").params.get("folderType"));
        Map<String, String> saved = standIn.await("album/save").params;
        assertEquals("王小宝,1,f1,f2," + year + "-01-01,12,head/b.png", saved.get("name") + "," + saved.get("sex") + ","
                + saved.get("facials") + "," + saved.get("birthday") + "," + saved.get("classId") + "," + saved.get("headUrl"));
        // After the success toast, the class reloads its babies and the dialog is dismissed.
        StandInRule.idleUntil(() -> "宝贝创建成功".equals(ShadowToast.getTextOfLatestToast()));
        standIn.await("baby/getBabysByClassId");
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void addingAnExistingBabyFindsAndSavesTheChosenOne() throws Exception {
        standIn.answerData("api.service.example/infant/baby/getExistBaby", "[{\"id\":301,\"name\":\"王小宝\"},{\"id\":302,\"name\":\"王小宝\"}]");
        standIn.answer("api.service.example/infant/album/saveExist", "{\"code\":500,\"message\":\"稍后再试\"}");
        click(all(screen, R.id.ll_baby_item).get(1));
        Dialog dialog = latestDialog();
        // The switch turns the dialog to existing-baby mode, where add is refused until a search
        // has found babies.
        click(dialog.findViewById(R.id.tv_add_switch));
        assertEquals("添加已有学员", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        click(dialog.findViewById(R.id.tv_add));
        assertEquals("没有可以选择的宝宝", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.bet_baby_name)).setText("王小宝");
        // The search sends the name with class 12 and lists both same-named babies; choosing index
        // 1 selects id 302.
        click(dialog.findViewById(R.id.tv_search));
        assertEquals("12", standIn.await("baby/getExistBaby").params.get("classId"));
        View root = dialog.getWindow().getDecorView();
        StandInRule.idleUntil(() -> all(root, R.id.cl_add_have_baby_item).size() == 2);
        click(all(root, R.id.cl_add_have_baby_item).get(1));
        View add = dialog.findViewById(R.id.tv_add);
        click(add);
        // A refused saveExist leaves the add button enabled. After the answer changes and the
        // recorded requests are cleared, a second press sends babyId 302 with class 12.
        StandInRule.idleUntil(() -> "稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isEnabled());
        standIn.answerData("api.service.example/infant/album/saveExist", "{}");
        standIn.server.clear();
        click(add);
        Map<String, String> saved = standIn.await("album/saveExist").params;
        assertEquals("302,12", saved.get("babyId") + "," + saved.get("classId"));
    }

    /**
     * Reads, through the Robolectric shadow, the resource id the image's drawable was created
     * from. This is how switch states are compared.
     */
    private static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens the settings from the seventh function row and keeps the start intent in a field. The
     * hidden-babies test later hands the settings result back to the manager under that same
     * intent.
     */
    private ClassManagerSetActivity openSettings() throws Exception {
        click(all(screen, R.id.cl_function_item).get(6));
        Intent intent = shadowOf(manager).getNextStartedActivity();
        settingsIntent = intent;
        return Robolectric.buildActivity(ClassManagerSetActivity.class, intent).setup().get();
    }

    private Intent settingsIntent;

    @Test
    public void classSettingsSwitchCommentsAndChangeTheClassHead() throws Exception {
        standIn.answerData("api.example/infant/teacher/setCommentPower", "{}");
        standIn.answerData("api.example/infant/fileOps/uploadPicForInfant", "{\"path\":\"class/12.png\"}");
        standIn.answerData("api.example/infant/teacher/updateClassInfo", "{}");
        ClassManagerSetActivity settings = openSettings();
        assertEquals("阳光幼儿园大一班", ((TextView) settings.findViewById(R.id.tv_class_name)).getText().toString());
        // The comment switch starts off.
        View comments = settings.findViewById(R.id.iv_show_evaluation_time);
        assertEquals(R.drawable.icon_baby_switch_off, icon(comments));
        // Tapping the switch sends power 1. The icon turns on only after the answer, and the
        // holder's teacher info then reports comment power 1.
        click(comments);
        assertEquals("1", standIn.await("teacher/setCommentPower").params.get("power"));
        StandInRule.idleUntil(() -> icon(comments) == R.drawable.icon_baby_switch_open);
        assertEquals(1, ClassManagerHolder.getInstance().getTeacherInfo().getValue().getCommentPower());

        // The class head goes through the same chooser and gallery pick, but here the clip screen
        // is actually built and the result of its confirm button is forwarded.
        click(settings.findViewById(R.id.rl_head));
        click(latestDialog().findViewById(R.id.tv_one));
        Intent pick = shadowOf(settings).getNextStartedActivity();
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(DeviceMedia.picked(TabsFixture.picture())));
        Intent clipIntent = shadowOf(settings).getNextStartedActivity();
        PeClipHeadActivity clip = Robolectric.buildActivity(PeClipHeadActivity.class, clipIntent).setup().get();
        click(clip.findViewById(R.id.tv_enter));
        shadowOf(settings).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        // The picture is uploaded to headImg, then the class is updated with id 12 and the
        // returned path. That path also becomes the head of the first class in the holder's list.
        assertEquals("headImg", standIn.await("fileOps/uploadPicForInfant").params.get("folderType"));
        Map<String, String> head = standIn.await("teacher/updateClassInfo").params;
        assertEquals("12,class/12.png", head.get("classId") + "," + head.get("headImg"));
        StandInRule.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("class/12.png", ClassManagerHolder.getInstance().getClassList().getValue().get(0).getHeadImg());
    }

    @Test
    public void hiddenBabiesToggleAndSearchAndTheClassReloadsAfterwards() throws Exception {
        // Two babies with study statuses 1 and 2; status 1 is shown with its switch on.
        standIn.answerData("api.example/infant/baby/getAllBabysByClassId",
                "[{\"id\":101,\"name\":\"张小明\",\"albumId\":501,\"classId\":\"12\",\"studyStatus\":1},"
                        + "{\"id\":103,\"name\":\"赵小刚\",\"albumId\":503,\"classId\":\"12\",\"studyStatus\":2}]");
        standIn.answerData("api.example/infant/album/overCourse", "{}");
        standIn.answerData("api.example/infant/baby/recoverBabyStudy", "{}");
        ClassManagerSetActivity settings = openSettings();
        click(settings.findViewById(R.id.fl_hide_baby));
        Intent hideIntent = shadowOf(settings).getNextStartedActivity();
        ClassSetHideBabyActivity hide = Robolectric.buildActivity(ClassSetHideBabyActivity.class, hideIntent).setup().get();
        assertEquals("12", standIn.await("baby/getAllBabysByClassId").params.get("classId"));
        View root = hide.getWindow().getDecorView();
        StandInRule.idleUntil(() -> texts(root, R.id.tv_name).size() == 2);
        assertEquals(R.drawable.icon_baby_switch_open, icon(all(root, R.id.iv_switch).get(0)));
        // Tapping the active baby ends its course by album id 501 and turns its switch off.
        // Tapping the other recovers it by album id 503.
        click(all(root, R.id.cl_hide_baby_item).get(0));
        assertEquals("501", standIn.await("album/overCourse").params.get("albumId"));
        StandInRule.idleUntil(() -> icon(all(root, R.id.iv_switch).get(0)) == R.drawable.icon_baby_switch_off);
        click(all(root, R.id.cl_hide_baby_item).get(1));
        assertEquals("503", standIn.await("baby/recoverBabyStudy").params.get("albumId"));

        EditText search = hide.findViewById(R.id.et_search);
        // Searching with an empty field only toasts, and idling once lets that toast be posted.
        // Searching for 小刚 leaves only 赵小刚.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInRule.idleUntil(() -> true);
        assertEquals("请输入要搜索的学员名称", ShadowToast.getTextOfLatestToast());
        search.setText("小刚");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInRule.idleUntil(() -> texts(root, R.id.tv_name).size() == 1);
        assertEquals("赵小刚", texts(root, R.id.tv_name).get(0));

        // The change travels back: the settings report it and the class reloads its babies.
        assertEquals(Activity.RESULT_OK, shadowOf(hide).getResultCode());
        shadowOf(settings).receiveResult(hideIntent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Clearing before the manager receives the settings result makes the awaited request the
        // reload for class 12, not the one from setUp.
        standIn.server.clear();
        shadowOf(manager).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        assertEquals("12", standIn.await("baby/getBabysByClassId").params.get("classId"));
    }
}
