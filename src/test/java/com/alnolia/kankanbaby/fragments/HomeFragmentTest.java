/*
 * Starts the teacher's MainActivity under Robolectric with answers for the workTable statistics
 * and prepareConfig, then checks the home tab. The header is expected to show pending counts with
 * a highlight colour, statistics for the chosen time range, the teacher's classes and a
 * lesson-prep entry whose visibility follows prepareConfig. Other tests cover the time-range
 * picker and the choice it saves in shared preferences, function entries that require a network,
 * and the case of a teacher without classes. The last test reorders classes in ClassSortActivity,
 * whose order is posted when that screen is destroyed and then reappears on home. Views are
 * searched from the activity's decor view.
 */
package com.alnolia.kankanbaby.fragments;

import static com.alnolia.testsupport.Screens.all;
import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.latestDialog;
import static com.alnolia.testsupport.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.TabsFixture;
import com.alnolia.kankanbaby.activitys.ChildFunctionListActivity;
import com.alnolia.kankanbaby.activitys.ClassSortActivity;
import com.alnolia.kankanbaby.activitys.MainActivity;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.testsupport.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private View home;

    @Before
    public void setUp() throws Exception {
        // From the asserts below, the classes are 大一班 (id 12) and 小二班 (id 7), in that order.
        TabsFixture.teacher(standIn);
        // Each header field takes one count: waitCloudAlbumCount 1, waitGrowCount 3 and
        // waitCommentCount 0 fill the pending fields, and publishedTotalCount 9, likeCount 5 and
        // replayCount 4 fill the three statistic fields.
        standIn.answerData("infant-api.example/infant/teacher/workTable",
                "{\"likeCount\":5,\"publishedTotalCount\":9,\"replayCount\":4,\"waitCloudAlbumCount\":1,\"waitCommentCount\":0,\"waitGrowCount\":3}");
        // Data "1" keeps the lesson-prep entry visible; the test that answers "null" expects it
        // hidden.
        standIn.answerData("infant-api.example/infant/prepare/catalog/prepareConfig", "1");
    }

    /**
     * all() searches the whole window, and the first match is the home fragment's view.
     */
    private String text(int id) {
        return ((TextView) all(home, id).get(0)).getText().toString();
    }

    /**
     * The decor view is stored so text() and all() can search every view of the main screen.
     */
    private MainActivity start() {
        MainActivity main = TabsFixture.startMain(standIn);
        home = main.getWindow().getDecorView();
        return main;
    }

    @Test
    public void headerShowsPendingCountsStatisticsAndTheTeachersClasses() {
        start();
        // The first request uses cycle 2, which the header labels 本周; the picker test maps the
        // other choices.
        assertEquals("2", standIn.await("teacher/workTable").params.get("cycle"));
        StandInRule.idleUntil(() -> text(R.id.tv_data_one).equals("9"));
        assertEquals("本周", text(R.id.tv_current_time));
        assertEquals("1", text(R.id.tv_item_y_album));
        assertEquals("3", text(R.id.tv_item_growing));
        assertEquals("0", text(R.id.tv_item_comment));
        // A nonzero pending count is drawn in C_05E1EF: album count 1 has the colour, while
        // comment count 0 does not.
        int highlight = home.getContext().getColor(R.color.C_05E1EF);
        assertEquals(highlight, ((TextView) all(home, R.id.tv_item_y_album).get(0)).getCurrentTextColor());
        assertTrue(highlight != ((TextView) all(home, R.id.tv_item_comment).get(0)).getCurrentTextColor());
        assertEquals("5", text(R.id.tv_data_two));
        assertEquals("4", text(R.id.tv_data_three));
        assertEquals("[大一班, 小二班]", texts(home, R.id.tv_class_name).toString());
        standIn.await("prepare/catalog/prepareConfig");
        // A condition that is always true is used only to run pending main-thread work, so the
        // prepareConfig answer is applied before the check.
        StandInRule.idleUntil(() -> true);
        assertEquals(View.VISIBLE, all(home, R.id.ll_function_one).get(0).getVisibility());
    }

    @Test
    public void aPrepareConfigWithoutDataHidesTheLessonPrepEntry() {
        standIn.answerData("infant-api.example/infant/prepare/catalog/prepareConfig", "null");
        start();
        standIn.await("prepare/catalog/prepareConfig");
        StandInRule.idleUntil(() -> all(home, R.id.ll_function_one).get(0).getVisibility() == View.GONE);
    }

    @Test
    public void timeRangePickerMapsTodayWeekMonthToCycles3To1AndKeepsTheChoice() throws Exception {
        start();
        standIn.await("teacher/workTable");
        String[] names = {"今天", "本周", "本月"};
        // The picker index maps to cycle 3 - index: 今天 (0) gives 3 and 本月 (2) gives 1. Clearing
        // the server first makes await match the request this choice triggers.
        for (int index : new int[]{0, 2}) {
            standIn.server.clear();
            click(all(home, R.id.tv_current_time).get(0));
            TabsFixture.choose(index);
            assertEquals(names[index], text(R.id.tv_current_time));
            assertEquals(String.valueOf(3 - index), standIn.await("teacher/workTable").params.get("cycle"));
        }
        // The last choice, 本月, is stored as its cycle, 1.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("kk_home_time_type", Context.MODE_PRIVATE)
                .getInt("kk_home_time_type", 0));
    }

    @Test
    public void functionEntriesOpenTheirScreensOnlyWithNetworkAndRulesOpenTheirDialog() throws Exception {
        MainActivity main = start();
        // The rule icon opens a tip dialog whose text mentions the album function.
        click(all(home, R.id.iv_ruler_des).get(0));
        assertTrue(((TextView) latestDialog().findViewById(R.id.tv_tip)).getText().toString().contains("宝贝相册"));

        click(all(home, R.id.ll_function_three).get(0));
        Dialog functions = latestDialog();
        assertEquals("[宝贝相册, 宝贝打卡, 育儿宝典, 班级通知]",
                texts(functions.getWindow().getDecorView(), R.id.tv_function_name).toString());
        // With a network, the first function, 宝贝相册, starts ChildFunctionListActivity.
        click(all(functions.getWindow().getDecorView(), R.id.fl_function).get(0));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ChildFunctionListActivity.class.getName(), started.getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same tap only shows the network toast and starts no screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(all(home, R.id.ll_function_three).get(0));
        click(all(latestDialog().getWindow().getDecorView(), R.id.fl_function).get(0));
        assertEquals("请检查您的网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutClassesTheClassEntriesOnlyToast() throws Exception {
        // An empty classes list makes both class entries stop at a toast or at nothing.
        standIn.answerData("infant-api.example/infant/teacher/getTeacherInfo", "{\"name\":\"王老师\",\"classes\":[]}");
        MainActivity main = start();
        click(all(home, R.id.ll_wait_update_one).get(0));
        assertEquals("未获取到班级", ShadowToast.getTextOfLatestToast());
        click(all(home, R.id.iv_class_sort_set).get(0));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void dragInClassSortReordersTheClassesAndPostsTheOrder() throws Exception {
        standIn.answerData("infant-api.example/infant/teacher/class/sort", "{}");
        MainActivity main = start();
        click(all(home, R.id.iv_class_sort_set).get(0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<ClassSortActivity> sort = Robolectric.buildActivity(ClassSortActivity.class, intent).setup();
        // Adapter positions count the list's refresh header row, as the drag callback hands them on.
        sort.get().onItemMove(1, 2);
        RecyclerView list = sort.get().findViewById(R.id.xrv_view);
        StandInRule.idleUntil(() -> true);
        assertEquals("小二班", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_class_name)).getText());
        assertEquals("大一班", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_class_name)).getText());
        // Destroying the sort screen posts the new order as ids "7,12"; once ClassManagerHolder
        // reports it is no longer initialized, home shows the reordered list.
        sort.pause().stop().destroy();
        assertEquals("7,12", standIn.await("teacher/class/sort").params.get("sort"));
        StandInRule.idleUntil(() -> !ClassManagerHolder.getInstance().isInitialized());
        assertEquals("[小二班, 大一班]", texts(home, R.id.tv_class_name).toString());
    }
}
