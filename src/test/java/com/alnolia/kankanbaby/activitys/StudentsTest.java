/*
 * Exercises the class manager's student screens from a teacher's main activity: the search by
 * initial letter, the waiting-to-publish and statistics lists, an empty class, and two student
 * pickers. setUp registers a three-baby roster and starts the main activity. Tests follow each
 * started activity, wait for its rows to render, and compare the texts and the parameters of the
 * recorded requests. The picker tests check what each screen hands back, one through its result
 * intent and one through an EventBus post made when it is destroyed.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.testsupport.Screens.all;
import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.latestDialog;
import static com.alnolia.testsupport.Screens.next;
import static com.alnolia.testsupport.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.TabsFixture;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.preview.entitys.SelectPushBabyList;
import com.alnolia.preeducation.preview.entitys.SelectPushBabyVo;
import com.alnolia.testsupport.Screens;
import com.alnolia.testsupport.StandInRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// A tall screen keeps all of the class manager's babies in view.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class StudentsTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Main activity started in setUp; every test starts its screens from it or from its home view.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TabsFixture.teacher(standIn);
        // Roster for the class; the search screen groups these three names under the letters A, L
        // and Z.
        standIn.answerData("api.example/infant/baby/getBabysByClassId",
                "[{\"id\":101,\"name\":\"张小明\",\"albumId\":501},{\"id\":102,\"name\":\"李小红\",\"albumId\":502},"
                        + "{\"id\":104,\"name\":\"安安\",\"albumId\":504}]");
        main = TabsFixture.startMain(standIn);
    }

    @Test
    public void searchListsTheClassBabiesByInitialsAndOpensTheirFunctions() throws Exception {
        // As the home tab's class row does.
        ClassManagerHolder.getInstance().getSelectedIndex().setValue(0);
        ClassManagerActivity.start(main);
        ClassManagerActivity manager = next(main, ClassManagerActivity.class);
        // Waits for the manager's five name views to render before clicking the first baby item.
        StandInRule.idleUntil(() -> texts(manager.getWindow().getDecorView(), R.id.tv_baby_name).size() == 5);
        click(all(manager.getWindow().getDecorView(), R.id.ll_baby_item).get(0));
        SearchClassBabyActivity search = next(manager, SearchClassBabyActivity.class);
        View root = search.getWindow().getDecorView();
        StandInRule.idleUntil(() -> texts(root, R.id.tv_name).size() == 3);
        // Names come out ordered by their group letter, A then L then Z.
        assertEquals("[安安, 李小红, 张小明]", texts(root, R.id.tv_name).toString());
        StringBuilder letters = new StringBuilder();
        for (View v : all(root, R.id.tv_letter)) {
            // Only visible letter headers inside the list are collected; a view whose parent is
            // the side index bar's parent is skipped, so each group's header counts once.
            if (v.getVisibility() == View.VISIBLE && v.getParent() != search.findViewById(R.id.llv_letter).getParent()) {
                letters.append(((TextView) v).getText());
            }
        }
        assertEquals("ALZ", letters.toString());

        ((EditText) search.findViewById(R.id.et_view)).setText("小");
        // Typing a character that two of the names share filters the list to those two and keeps
        // their order.
        StandInRule.idleUntil(() -> texts(root, R.id.tv_name).size() == 2);
        assertEquals("[李小红, 张小明]", texts(root, R.id.tv_name).toString());
        // The second match is the baby with id 101; clicking it opens the bottom sheet of
        // functions.
        click(all(root, R.id.cl_search_baby).get(1));
        Dialog sheet = latestDialog();
        // The fourth function entry starts the baby's dynamic page, with the baby passed as a
        // parcelable under start_act_data.
        click(all(sheet.getWindow().getDecorView(), R.id.fl_function).get(3));
        Intent home = shadowOf(search).getNextStartedActivity();
        assertEquals(BabyDynamicActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(101, ((ClassManagerBaby) home.getParcelableExtra("start_act_data")).getId());
    }

    @Test
    public void waitingAndStatisticsListsFilterByClassAndTimeRange() throws Exception {
        // Both waiting babies carry the same class name, which becomes the picker label after a
        // class is chosen.
        standIn.answerData("api.nursery.example/infant/baby/waitPublishBabys",
                "[{\"id\":101,\"name\":\"张小明\",\"className\":\"大一班\"},{\"id\":102,\"name\":\"李小红\",\"className\":\"大一班\"}]");
        standIn.answerData("api.nursery.example/infant/teacher/babysta",
                "[{\"name\":\"张小明\",\"recordNum\":3,\"likeNum\":5,\"commentNum\":1}]");
        View home = main.getWindow().getDecorView();
        // The first waiting-to-update entry on the home view opens the growth-record list.
        click(all(home, R.id.ll_wait_update_two).get(0));
        ChildFunctionListActivity growing = next(main, ChildFunctionListActivity.class);
        Map<String, String> params = standIn.await("baby/waitPublishBabys").params;
        // The first request uses dynamicType 2 and cycle 2 and sends no class id.
        assertEquals("{dynamicType=2, cycle=2}", params.toString());
        View root = growing.getWindow().getDecorView();
        StandInRule.idleUntil(() -> texts(root, R.id.tv_child_function_name).size() == 2);
        assertEquals("成长档案", ((TextView) ((PeBackHomeHeadLayout) growing.findViewById(R.id.pbhh_layout))
                .findViewById(R.id.tv_bhh_title)).getText().toString());
        assertEquals("[记录, 记录]", texts(root, R.id.tv_child_function).toString());

        // Cleared so that each await below sees the reload caused by that choice.
        standIn.server.clear();
        click(growing.findViewById(R.id.tv_select_class_student));
        // Choosing the second class in the dialog reloads with class id 12.
        TabsFixture.choose(1);
        assertEquals("大一班", ((TextView) growing.findViewById(R.id.tv_select_class_student)).getText().toString());
        assertEquals("12", standIn.await("baby/waitPublishBabys").params.get("classId"));
        standIn.server.clear();
        click(growing.findViewById(R.id.tv_select_date));
        // Choosing the first time range reloads with cycle 3.
        TabsFixture.choose(0);
        assertEquals("3", standIn.await("baby/waitPublishBabys").params.get("cycle"));

        // The statistics entry reuses the same list activity, which loads through the teacher
        // statistics request.
        click(all(home, R.id.ll_data_statistics_one).get(0));
        ChildFunctionListActivity statistics = next(main, ChildFunctionListActivity.class);
        standIn.await("teacher/babysta");
        // The header counts the rows the statistics answer returned, one here; that row's like
        // count 5 lands in the fabulous column.
        StandInRule.idleUntil(() -> "1名学员".contentEquals(((TextView) statistics.findViewById(R.id.tv_select_student_num)).getText()));
        assertEquals("5", texts(statistics.getWindow().getDecorView(), R.id.tv_child_function_fabulous_num).get(0));
    }

    @Test
    public void aClassWithoutBabiesListsNobody() throws Exception {
        // A null roster reaches the list as no babies at all.
        standIn.answerData("api.nursery.example/infant/baby/getBabysByClassId", "null");
        ClassManagerHolder.getInstance().getSelectedIndex().setValue(0);
        ChildFunctionListActivity.start(main, 20);
        ChildFunctionListActivity album = next(main, ChildFunctionListActivity.class);
        // The empty view shows once the answer is handled.
        Screens.waitText(album.getWindow().getDecorView(), "暂无数据");
        // No rows render alongside the empty text.
        assertEquals(0, texts(album.getWindow().getDecorView(), R.id.tv_child_function_name).size());
    }

    @Test
    public void visibleStudentsAreChosenAllOrSomeAndHandedBack() throws Exception {
        ClassManagerHolder.getInstance().getSelectedIndex().setValue(0);
        // Baby id 101 is passed as already visible, which puts the screen into partial selection.
        Intent intent = new Intent(main, SelectStudentSeeActivity.class)
                .putExtra("start_act_data", new ArrayList<>(Arrays.asList("101")));
        SelectStudentSeeActivity see = Robolectric.buildActivity(SelectStudentSeeActivity.class, intent).setup().get();
        // The roster request carries class id 12 for the selected class.
        assertEquals("12", standIn.await("baby/getBabysByClassId").params.get("classId"));
        View root = see.getWindow().getDecorView();
        StandInRule.idleUntil(() -> texts(root, R.id.tv_name).size() == 3);
        // The part-select mark shows because only some babies start out chosen.
        assertEquals(View.VISIBLE, see.findViewById(R.id.iv_part_select).getVisibility());
        View save = see.findViewById(R.id.tv_bhh_right);
        click(all(root, R.id.cl_baby_item).get(0));
        // After the first row's click nothing is chosen, so saving only shows a toast and sets no
        // result.
        click(save);
        assertEquals("请选择可见学员", ShadowToast.getTextOfLatestToast());
        click(all(root, R.id.cl_baby_item).get(1));
        click(save);
        // The result holds only the babies chosen at save time, here just id 102.
        ArrayList<ClassManagerBaby> chosen = shadowOf(see).getResultIntent().getParcelableArrayListExtra("start_act_data");
        assertEquals(102, chosen.get(0).getId());
        assertEquals(1, chosen.size());

        // A fresh screen built from the same intent starts from the same preselection.
        SelectStudentSeeActivity again = Robolectric.buildActivity(SelectStudentSeeActivity.class, intent).setup().get();
        StandInRule.idleUntil(() -> texts(again.getWindow().getDecorView(), R.id.tv_name).size() == 3);
        see = again;
        // Select all sets isAllSelect on the result and returns all three babies.
        click(see.findViewById(R.id.cs_all_select));
        click(see.findViewById(R.id.tv_bhh_right));
        Intent all = shadowOf(see).getResultIntent();
        assertTrue(all.getBooleanExtra("isAllSelect", false));
        assertEquals(3, all.getParcelableArrayListExtra("start_act_data").size());
    }

    /**
     * Lists the picker posts on EventBus, collected by onStudents while this test instance is
     * registered.
     */
    private final List<ArrayList<SelectPushBabyVo>> posted = new ArrayList<>();

    @Subscribe
    public void onStudents(ArrayList<SelectPushBabyVo> students) {
        posted.add(students);
    }

    /**
     * Builds one student entry with its id, name and selected flag set.
     */
    private static SelectPushBabyVo student(int id, String name, boolean selected) {
        SelectPushBabyVo vo = new SelectPushBabyVo();
        vo.setBabyId(id);
        vo.setName(name);
        vo.setSelect(selected);
        return vo;
    }

    @Test
    public void studentsToRecommendAreSelectedAndPostedBack() throws Exception {
        // Two recommendable students, the first already selected, and one that cannot be
        // recommended.
        SelectPushBabyList list = new SelectPushBabyList();
        list.setAble(new ArrayList<>(Arrays.asList(student(1, "张小明", true), student(2, "李小红", false))));
        list.setUnable(new ArrayList<>(Arrays.asList(student(3, "安安", false))));
        Intent intent = new Intent(main, SelectStudentActivity.class).putExtra("data", list);
        ActivityController<SelectStudentActivity> controller = Robolectric.buildActivity(SelectStudentActivity.class, intent).setup();
        SelectStudentActivity select = controller.get();
        View root = select.getWindow().getDecorView();
        StringBuilder tips = new StringBuilder();
        for (View v : Screens.all(root, R.id.tv_tip_text)) {
            tips.append(v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + ";" : "");
        }
        // Only visible section tips are joined, one per section: the recommendable section, then
        // the already-recommended one.
        assertEquals("可推荐;今日已推荐;", tips.toString());
        TextView all = ((PeBackHomeHeadLayout) select.findViewById(R.id.pbhh_layout)).getRightText();
        // Selecting the second recommendable student makes every one of them selected, so the
        // header offers to clear all; the click on the other section's row leaves that unchanged.
        click(Screens.all(root, R.id.cl_baby_item).get(1));
        assertEquals("取消全选", all.getText().toString());
        click(Screens.all(root, R.id.cl_baby_item).get(2));
        assertEquals("取消全选", all.getText().toString());
        // Clearing all deselects every recommendable student, including the first.
        click(all);
        assertEquals("选择全部", all.getText().toString());

        EditText search = select.findViewById(R.id.et_view);
        // Searching with empty text only shows a toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInRule.idleUntil(() -> true);
        assertEquals("请输入要搜索的宝贝名称", ShadowToast.getTextOfLatestToast());
        search.setText("小红");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search narrows the list to the one matching student, whose click selects it again.
        StandInRule.idleUntil(() -> texts(root, R.id.tv_name).size() == 1);
        click(Screens.all(root, R.id.cl_baby_item).get(0));

        // Registered only now, so the single capture is the post the screen makes while it is torn
        // down.
        EventBus.getDefault().register(this);
        controller.pause().stop().destroy();
        assertEquals(1, posted.size());
        boolean[] selected = new boolean[3];
        for (int i = 0; i < 3; i++) {
            selected[i] = posted.get(0).get(i).isSelect();
        }
        // The posted list keeps all three students in order; only the second is selected after
        // clearing all and picking from the search.
        assertEquals("[false, true, false]", Arrays.toString(selected));
        // The student that cannot be recommended is posted as not optional.
        assertFalse(posted.get(0).get(2).isOptional());
    }
}
