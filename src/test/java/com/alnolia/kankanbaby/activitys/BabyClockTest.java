/*
 * Drives the clock-in screens through the DynScreens helpers and checks both the requests sent and
 * the text shown. The teacher list loads one request per tab, opens a task's web details and ends
 * a task from its menu. The release screen checks the target days and the end date before
 * addDynamic, and it keeps a draft. Details opened by id let the creator end the task, and a
 * baby's list opens that baby's clock-ins. Every answer is built from CLOCK.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.kankanbaby.activitys.DynScreens.baby;
import static com.alnolia.kankanbaby.activitys.DynScreens.click;
import static com.alnolia.kankanbaby.activitys.DynScreens.clickInDialog;
import static com.alnolia.kankanbaby.activitys.DynScreens.countOf;
import static com.alnolia.testsupport.Screens.clickRow;
import static com.alnolia.kankanbaby.activitys.DynScreens.host;
import static com.alnolia.kankanbaby.activitys.DynScreens.selectClass;
import static com.alnolia.testsupport.Screens.shown;
import static com.alnolia.testsupport.Screens.next;
import static com.alnolia.testsupport.Screens.toast;
import static com.alnolia.testsupport.StandInRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.TabsFixture;
import com.alnolia.phone.BaseWebFragment;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Clock-ins: the teacher's and a baby's lists, releasing with its checks, drafts, details. */
@RunWith(RobolectricTestRunner.class)
public class BabyClockTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * A type 6 task with id 21, class 3, sign s21, a target of 7 days and an end date long past.
     * clockedCount 2 and userClockDayCount 3 are the counts the lists show, and the past end date
     * makes the edit below fail.
     */
    static final String CLOCK = "{\"id\":21,\"classId\":3,\"albumId\":4,\"dynamicType\":6,\"sign\":\"s21\","
            + "\"dynamicTitle\":\"每日阅读\",\"dynamicDes\":\"每天读绘本\",\"createBy\":7,\"ctime\":\"2024-05-01 10:00:00\","
            + "\"clockDays\":7,\"lockedTime\":\"2020-01-01\",\"alertTime\":\"18:00\",\"privacy\":1,\"clockedCount\":2,"
            + "\"userClockDayCount\":3,\"locked\":0}";

    @Test
    public void teacherTabsOpenDetailsAndEndATask() throws Exception {
        standIn.login(7);
        selectClass();
        standIn.answerData("infant-api.example/infant/clock/getTeacherClocks", "[" + CLOCK + "]");
        standIn.answerData("infant-api.example/infant/clock/overClockTask", "\"ok\"");
        Activity home = host();
        BabyClockInActivity.start(home, BabyClockInActivity.MODE_TEACHER);
        BabyClockInActivity clocks = next(home, BabyClockInActivity.class);
        // The list is requested twice, once per tab, and one of the two requests carries locked 1.
        idleUntil(() -> countOf(standIn, "getTeacherClocks") == 2);
        StandInServer.Recorded first = standIn.server.last("getTeacherClocks");
        assertEquals("6", first.params.get("dynamicType"));
        assertEquals("3", first.params.get("classId"));
        assertTrue(standIn.server.requests().stream().anyMatch(r -> "1".equals(r.params.get("locked"))));
        View ongoing = null;
        for (Fragment f : clocks.getSupportFragmentManager().getFragments()) {
            // The fragment whose start_act_data argument is 0 is taken as the ongoing list.
            if (f.getArguments().getInt("start_act_data") == 0) {
                ongoing = f.getView();
            }
        }
        View ongoingList = ongoing;
        // The participant count shown comes from clockedCount 2.
        idleUntil(() -> shown(ongoingList).contains("参与打卡2人"));

        clickRow(clocks, "每日阅读");
        Intent detail = org.robolectric.Shadows.shadowOf(clocks).getNextStartedActivity();
        assertEquals(BabyClockDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail address is built from the task's id, class and sign.
        assertEquals("https://infant-web.childcare.example/clock/details?dynamicId=21&classId=3&sign=s21",
                detail.getStringExtra("request_web_url"));

        // The row's menu: 结束打卡, then 确定; the ongoing row goes and the ended tab reloads.
        ongoing.findViewById(R.id.op_class_edit_button).performClick();
        // In the row's menu, tv_three ends the task and tv_right confirms it.
        clickInDialog(R.id.tv_three);
        clickInDialog(R.id.tv_right);
        assertEquals("21", standIn.await("clock/overClockTask").params.get("dynamicId"));
        // A third list request is the ended tab reloading after the task ended.
        idleUntil(() -> countOf(standIn, "getTeacherClocks") == 3);
        idleUntil(() -> !shown(ongoingList).contains("每日阅读"));
    }

    @Test
    public void releaseChecksTheTargetAndTheEndDate() throws Exception {
        standIn.login(7);
        selectClass();
        standIn.answerData("infant-api.example/infant/dynamic/addDynamic", CLOCK);
        Activity home = host();
        ReleaseBabyClockNoticeActivity.start(home);
        ReleaseBabyClockNoticeActivity release = next(home, ReleaseBabyClockNoticeActivity.class);
        release.titleInput.setText("每日阅读");
        release.contentInput.setText("每天读绘本");
        // Saving without a target day count is refused, and the end-date row stays hidden.
        click(release, R.id.tv_bhh_right);
        assertEquals("请选择目标天数", toast());
        assertFalse(release.findViewById(R.id.cl_layout2).isShown());

        // 目标天数: 7 on the wheel, 确定. The end date follows: 7 days counting today.
        release.findViewById(R.id.cl_layout1).performClick();
        // Wheel option 6 is the seventh entry, 7 days.
        TabsFixture.choose(6);
        String end = DateUtil.getAppointDayTime(7);
        assertTrue(shown(release.getWindow().getDecorView()).contains("7天|"));
        assertTrue(shown(release.getWindow().getDecorView()).contains(end + "|"));

        // An end date before the target snaps back; one a year ahead or later stops at 365 days.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, 2);
        // Two days ahead is shorter than the 7-day target, so the date is refused and the shown
        // end date stays the 7-day one.
        release.onDateSelected(date.getTime(), null);
        assertEquals("活动结束时间不能小于目标天数", toast());
        assertTrue(shown(release.getWindow().getDecorView()).contains(end + "|"));
        // The date is now 402 days ahead, and it is capped at 365 days.
        date.add(Calendar.DATE, 400);
        release.onDateSelected(date.getTime(), null);
        assertEquals("活动结束时间最大值为365天", toast());
        String last = DateUtil.getAppointDayTime(365);
        assertTrue(shown(release.getWindow().getDecorView()).contains(last + "|"));

        click(release, R.id.tv_bhh_right);
        StandInServer.Recorded add = standIn.await("infant/dynamic/addDynamic");
        assertEquals("6", add.params.get("dynamicType"));
        assertEquals("7", add.params.get("clockDays"));
        // The end date is sent with dashes in place of the slashes it is shown with. alertTime
        // 18:00 and privacy 1 are sent without this test setting them.
        assertEquals(last.replace("/", "-"), add.params.get("lockedTime"));
        assertEquals("18:00", add.params.get("alertTime"));
        assertEquals("1", add.params.get("privacy"));
        idleUntil(release::isFinishing);
        assertEquals("发布成功", toast());

        // Editing a task whose end date has passed is refused before anything is sent.
        ClassNoticeBean old = Parsers.gson.fromJson(CLOCK, ClassNoticeBean.class);
        // CLOCK's end date has passed, so saving the edit is refused with the same message as a
        // date before the target, and no updateDynamic is sent.
        ReleaseBabyClockNoticeActivity.startForEdit(home, old);
        ReleaseBabyClockNoticeActivity edit = next(home, ReleaseBabyClockNoticeActivity.class);
        assertEquals("每日阅读", edit.titleInput.getText().toString());
        click(edit, R.id.tv_bhh_right);
        assertEquals("活动结束时间不能小于目标天数", toast());
        assertEquals(0, countOf(standIn, "updateDynamic"));
    }

    @Test
    public void aClockDraftKeepsItsTargetUnderType6() throws Exception {
        standIn.login(7);
        selectClass();
        Activity home = host();
        ReleaseBabyClockNoticeActivity.start(home);
        ReleaseBabyClockNoticeActivity first = next(home, ReleaseBabyClockNoticeActivity.class);
        first.titleInput.setText("每日阅读");
        first.findViewById(R.id.cl_layout1).performClick();
        TabsFixture.choose(6);
        // Leaving and choosing the dialog's right button keeps the draft that the next release
        // screen reloads.
        first.findViewById(R.id.tv_bhh_back).performClick();
        clickInDialog(R.id.tv_right);
        idleUntil(first::isFinishing);

        ReleaseBabyClockNoticeActivity.start(home);
        ReleaseBabyClockNoticeActivity second = next(home, ReleaseBabyClockNoticeActivity.class);
        // The reopened screen restores the title, the 7 days and the end date counted from today.
        idleUntil(() -> "每日阅读".equals(second.titleInput.getText().toString()));
        assertTrue(shown(second.getWindow().getDecorView()).contains("7天|"));
        assertTrue(shown(second.getWindow().getDecorView()).contains(DateUtil.getAppointDayTime(7) + "|"));
        second.findViewById(R.id.tv_bhh_back).performClick();
        // This time the left button is chosen, and the screen finishes.
        clickInDialog(R.id.tv_left);
        idleUntil(second::isFinishing);
    }

    @Test
    public void detailsByIdLetTheCreatorEndTheTask() throws Exception {
        standIn.login(7);
        standIn.answerData("infant-api.example/infant/dynamic/getDynamicDetail", CLOCK);
        standIn.answerData("infant-api.example/infant/clock/overClockTask", "\"ok\"");
        // As a push opens it.
        Intent push = BabyClockDetailsActivity.buildDetailIntent(RuntimeEnvironment.getApplication(), 21, "s21");
        BabyClockDetailsActivity details = Robolectric.buildActivity(BabyClockDetailsActivity.class, push).setup().get();
        assertEquals("21", standIn.await("dynamic/getDynamicDetail").params.get("dynamicId"));
        idleUntil(() -> details.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        BaseWebFragment web = (BaseWebFragment) details.getSupportFragmentManager().findFragmentById(R.id.container);
        // This address uses a different host from the one the teacher list builds for the same
        // task.
        assertEquals("https://app.example/clock/details?dynamicId=21&classId=3&sign=s21",
                web.getArguments().getString("request_web_url"));

        ((ViewGroup) details.findViewById(R.id.ll_bhh_custom)).getChildAt(0).performClick();
        // The first custom title-bar view opens a menu in which tv_three and then tv_right end the
        // task, as in the list.
        clickInDialog(R.id.tv_three);
        clickInDialog(R.id.tv_right);
        assertEquals("21", standIn.await("clock/overClockTask").params.get("dynamicId"));
    }

    @Test
    public void aBabysListOpensItsClockIns() throws Exception {
        standIn.login(7);
        selectClass();
        standIn.answerData("api.example/infant/clock/getBabyClockedTask", "[" + CLOCK + "]");
        Activity home = host();
        // The DynScreens baby is sent with babyId 1, and its name appears in the screen title.
        BabyClockInActivity.startWithBaby(home, BabyClockInActivity.MODE_BABY, baby());
        BabyClockInActivity clocks = next(home, BabyClockInActivity.class);
        // The list is requested twice, each time with babyId 1 and class 3.
        idleUntil(() -> countOf(standIn, "getBabyClockedTask") == 2);
        StandInServer.Recorded first = standIn.server.last("getBabyClockedTask");
        assertEquals("1", first.params.get("babyId"));
        assertEquals("3", first.params.get("classId"));
        // The day count shown for the ongoing task comes from userClockDayCount 3.
        idleUntil(() -> shown(clocks.getWindow().getDecorView()).contains("进行中,打卡3天"));
        assertTrue(shown(clocks.getWindow().getDecorView()).contains("小明的打卡"));
        clickRow(clocks, "每日阅读");
        BabyDynamicTypeListActivity list = next(clocks, BabyDynamicTypeListActivity.class);
        // The row hands the task to BabyDynamicTypeListActivity as the start_act_data_two extra,
        // so its id is 21.
        assertEquals(21, ((ClassNoticeBean) list.getIntent().getParcelableExtra("start_act_data_two")).getId());
    }
}
