/*
 * Covers the teacher's baby-info page for baby 101: showing it, editing sex, name, birthday and
 * head picture, shielding it (which ends its course), and moving it to another class. setUp
 * reaches the page through the main tabs, the class manager, a baby's sheet and its head icon,
 * then waits for the name to load. Every test reads that page through the info field. Each edit is
 * expected to send UPDATE with the changed field, and the recorded requests are cleared before a
 * step so that await returns that step's request rather than an earlier one.
 */
package com.alnolia.preeducation.pepersoninfo;

import static com.alnolia.testsupport.Screens.all;
import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.latestDialog;
import static com.alnolia.testsupport.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.TabsFixture;
import com.alnolia.kankanbaby.activitys.ClassManagerActivity;
import com.alnolia.kankanbaby.activitys.MainActivity;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.testsupport.Screens;
import com.alnolia.testsupport.StandInRule;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BabyInfoTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Every edit on the page posts to this path; await(UPDATE) returns the params of one such
     * request.
     */
    private static final String UPDATE = "api.example/infant/baby/updateBabyInfoByTeacher";
    private PeBabyInfoActivity info;

    @Before
    public void setUp() throws Exception {
        TabsFixture.teacher(standIn);
        standIn.answerData("api.example/infant/baby/getBabysByClassId", "[{\"id\":101,\"name\":\"张小明\",\"albumId\":501}]");
        standIn.answerData("api.example/infant/baby/getBabyInfo", "{\"id\":101,\"name\":\"张小明\",\"sex\":1,"
                + "\"birthday\":\"2019-05-04 00:00:00\",\"classId\":12,\"albumId\":501,\"classes\":[{\"classId\":12,\"name\":\"大一班\"}]}");
        standIn.answerData(UPDATE, "{}");
        // A baby's sheet in the class manager opens the info page from its head.
        MainActivity main = TabsFixture.startMain(standIn);
        // The holder's selected index is set to 0 before the class manager starts.
        ClassManagerHolder.getInstance().getSelectedIndex().setValue(0);
        ClassManagerActivity.start(main);
        ClassManagerActivity manager = Screens.next(main, ClassManagerActivity.class);
        // The test waits for exactly three baby rows and opens the third; its sheet's head icon
        // leads to PeBabyInfoActivity.
        StandInRule.idleUntil(() -> all(manager.getWindow().getDecorView(), R.id.ll_baby_item).size() == 3);
        click(all(manager.getWindow().getDecorView(), R.id.ll_baby_item).get(2));
        click(latestDialog().findViewById(R.id.iv_baby_function_head));
        info = Screens.next(manager, PeBabyInfoActivity.class);
        // The info request carries babyId 101 from the class list answer.
        assertEquals("101", standIn.await("baby/getBabyInfo").params.get("babyId"));
        StandInRule.idleUntil(() -> "张小明".contentEquals(((TextView) info.findViewById(R.id.tv_name)).getText()));
    }

    /**
     * Reads a TextView's text from the info page; it is only valid after setUp has assigned info.
     */
    private String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBabyAndEditsSexNameBirthdayAndHead() throws Exception {
        // sex 1 is shown as "男", and the birthday "2019-05-04 00:00:00" is cut to its date part.
        assertEquals("男", text(R.id.tv_sex));
        assertEquals("2019-05-04", text(R.id.tv_birthday));
        assertEquals("[大一班]", texts(info.getWindow().getDecorView(), R.id.tv_class_name).toString());

        click(info.findViewById(R.id.tv_sex));
        // tv_two in the sex dialog sends sex 2, and the view then reads "女". A successful update
        // also sets RESULT_OK on the page.
        click(latestDialog().findViewById(R.id.tv_two));
        assertEquals("2", standIn.await(UPDATE).params.get("sex"));
        StandInRule.idleUntil(() -> text(R.id.tv_sex).equals("女"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        click(info.findViewById(R.id.tv_name));
        Intent nameIntent = shadowOf(info).getNextStartedActivity();
        PeInputTextActivity input = Robolectric.buildActivity(PeInputTextActivity.class, nameIntent).setup().get();
        assertEquals("请输入姓名", ((EditText) input.findViewById(R.id.et_text)).getHint().toString());
        ((EditText) input.findViewById(R.id.et_text)).setText("张明明");
        click(input.findViewById(R.id.tv_save));
        // Clearing the records before receiveResult makes await see the name update instead of the
        // sex update already recorded.
        standIn.server.clear();
        shadowOf(info).receiveResult(nameIntent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertEquals("张明明", standIn.await(UPDATE).params.get("name"));
        StandInRule.idleUntil(() -> text(R.id.tv_name).equals("张明明"));

        standIn.server.clear();
        click(info.findViewById(R.id.tv_birthday));
        click(latestDialog().findViewById(R.id.tv_enter));
        // Confirming the date dialog without changes sends January 1 of the current year. The
        // expected value is computed from Calendar at run time, so it follows the test machine's
        // clock.
        String birthday = Calendar.getInstance().get(Calendar.YEAR) + "-01-01";
        assertEquals(birthday, standIn.await(UPDATE).params.get("birthday"));
        StandInRule.idleUntil(() -> text(R.id.tv_birthday).equals(birthday));

        // The head viewer hands back the clipped picture and its face feature.
        standIn.answerData("api.example/infant/fileOps/uploadPicForInfant", "{\"path\":\"baby/101.png\"}");
        standIn.server.clear();
        click(info.findViewById(R.id.civ_view));
        Intent headIntent = shadowOf(info).getNextStartedActivity();
        // The head viewer is started with start_act_data set to true.
        assertTrue(headIntent.getBooleanExtra("start_act_data", false));
        shadowOf(info).receiveResult(headIntent, Activity.RESULT_OK, new Intent()
                .putExtra("start_act_data", TabsFixture.picture().getPath()).putExtra("start_act_data_one", "feat"));
        standIn.await("fileOps/uploadPicForInfant");
        Map<String, String> head = standIn.await(UPDATE).params;
        // The picture is uploaded first. The update then carries the path from the upload answer
        // as headUrl, the returned feature as facial, and version 3.0.
        assertEquals("baby/101.png,feat,3.0", head.get("headUrl") + "," + head.get("facial") + "," + head.get("version"));
    }

    @Test
    public void shieldingEndsTheCourseAndChangingClassReloads() throws Exception {
        standIn.answerData("api.example/infant/album/overCourse", "{}");
        // Shielding starts from the head layout's right text and goes through two dialogs, tv_one
        // and then tv_enter. It sends overCourse with albumId 501 and classId 12.
        click(((PeBackHomeHeadLayout) info.findViewById(R.id.pbhh_layout)).getRightText());
        click(latestDialog().findViewById(R.id.tv_one));
        click(latestDialog().findViewById(R.id.tv_enter));
        Map<String, String> over = standIn.await("album/overCourse").params;
        assertEquals("501,12", over.get("albumId") + "," + over.get("classId"));

        standIn.answerData("api.school.example/infant/teacher/getClasses", "[{\"classId\":12,\"name\":\"大一班\"},{\"classId\":7,\"name\":\"小二班\"}]");
        standIn.answerData("api.school.example/infant/baby/changeClass", "{}");
        click(info.findViewById(R.id.tv_change_class));
        Intent changeIntent = shadowOf(info).getNextStartedActivity();
        PeBabyChangeClassActivity change = Robolectric.buildActivity(PeBabyChangeClassActivity.class, changeIntent).setup().get();
        View root = change.getWindow().getDecorView();
        StandInRule.idleUntil(() -> texts(root, R.id.tv_class_name).size() == 2);
        // The save button is the first child of ll_bhh_custom. Tapping it before a class is picked
        // only shows the "请选择新的班级" toast.
        View save = ((android.view.ViewGroup) change.findViewById(R.id.ll_bhh_custom)).getChildAt(0);
        click(save);
        assertEquals("请选择新的班级", ShadowToast.getTextOfLatestToast());
        click(all(root, R.id.cl_class_item).get(1));
        click(save);
        Map<String, String> moved = standIn.await("baby/changeClass").params;
        // Picking item 1, class 7, sends baby 101 from class 12 to class 7.
        assertEquals("101,12,7", moved.get("babyId") + "," + moved.get("currClassId") + "," + moved.get("newClassId"));
        StandInRule.idleUntil(change::isFinishing);
        standIn.server.clear();
        // Handing the change screen's result back to the info page makes it request the baby's
        // info again.
        shadowOf(info).receiveResult(changeIntent, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        standIn.await("baby/getBabyInfo");
    }
}
