/*
 * Drives the class attendance screen against registered server answers and checks both the
 * requests it makes and what it shows. Each test builds the activity after the rule has logged in
 * and a class is selected. It then waits on the recorded requests for the day log, the month log,
 * and adding or editing a roll call. The tests cover a today with no record, the button state for
 * future and past days, and a recorded day whose arrival counts and edit path come from the day
 * log's answer.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.testsupport.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.testsupport.StandInRule;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** One day's attendance of the selected class, roll call and editing. */
@RunWith(RobolectricTestRunner.class)
public class StudentAttendanceTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Class roster answered for the selected class; its ids 11 and 12 are what a full roll call
     * sends.
     */
    private static final String BABIES = "[{\"id\":11,\"name\":\"小明\"},{\"id\":12,\"name\":\"小红\"}]";

    @Before
    public void selectClass() {
        standIn.login(7);
        // Selecting the class before each activity is built gives it class id 3, which the
        // attendance requests below carry.
        DynScreens.selectClass();
        standIn.answerData("infant-api.example/infant/baby/getBabysByClassId", BABIES);
    }

    @Test
    public void rollCallForToday() {
        // A null day log means today has no record, so the screen offers a fresh roll call.
        standIn.answerData("main-api.example/infant/attendance/dayLog", "null");
        standIn.answerData("main-api.example/infant/attendance/add", "1");
        StudentAttendanceActivity screen = Robolectric.buildActivity(StudentAttendanceActivity.class).setup().get();
        Map<String, String> day = standIn.await("attendance/dayLog").params;
        String today = DateUtil.getDate("yyyy-MM-dd");
        assertEquals("3|" + today, day.get("classId") + "|" + day.get("time"));
        // The month log is keyed by the first seven characters of the date, the year and month
        // part of yyyy-MM-dd.
        assertEquals(today.substring(0, 7), standIn.await("attendance/monthLog").params.get("time"));
        Button rollCall = screen.findViewById(R.id.btn_start_roll_call);
        assertEquals("开始点名", rollCall.getText().toString());

        rollCall.performClick();
        TextView next = ShadowDialog.getLatestDialog().findViewById(R.id.btn_roll_call_next);
        // Pressing next with no baby chosen stays in the dialog and only shows a toast.
        next.performClick();
        assertEquals("请选择要点名的学员", toast());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_all_select).performClick();
        // Recorded requests are dropped so that the await for the day log below matches the reload
        // after adding, not the one made on startup.
        standIn.server.clear();
        next.performClick();
        // the class time picker follows; its confirmation adds the roll call
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        Map<String, String> add = standIn.await("attendance/add").params;
        // Each id is followed by a comma, so two babies give "11,12,".
        assertEquals("3|11,12,", add.get("classId") + "|" + add.get("attendanceInfo"));
        // Only the date part of the record time is fixed; the time after the space comes from the
        // class time picker.
        assertTrue(add.get("recordTime").startsWith(today + " "));
        assertEquals(today, standIn.await("attendance/dayLog").params.get("time"));
    }

    @Test
    public void pastAndFutureDays() {
        standIn.answerData("main-api.example/infant/attendance/dayLog", "null");
        StudentAttendanceActivity screen = Robolectric.buildActivity(StudentAttendanceActivity.class).setup().get();
        standIn.await("attendance/dayLog");
        Button rollCall = screen.findViewById(R.id.btn_start_roll_call);
        // Moving a week ahead selects a future day, where the button says the time has not come
        // and is disabled.
        screen.findViewById(R.id.next_week).performClick();
        StandInRule.idleUntil(() -> "考勤时间未到".contentEquals(rollCall.getText()));
        assertFalse(rollCall.isEnabled());
        // The first click back returns to the current week and the second reaches a past week,
        // where a make-up roll call is allowed.
        screen.findViewById(R.id.front_week).performClick();
        screen.findViewById(R.id.front_week).performClick();
        StandInRule.idleUntil(() -> "补点名".contentEquals(rollCall.getText()));
        assertTrue(rollCall.isEnabled());
    }

    @Test
    public void recordedDayShowsArrivalsAndEditsThem() {
        // Babies with record ids 5 and 6 count as arrived and the one with record id 0 as absent,
        // which gives two and one.
        standIn.answerData("main-api.example/infant/attendance/dayLog", "{\"id\":40,\"recordTime\":\"2026-05-01 08:30:00\","
                + "\"startTime\":\"08:30\",\"endTime\":\"11:30\",\"babyList\":[{\"babyId\":11,\"babyName\":\"小明\",\"recordId\":5},"
                + "{\"babyId\":12,\"babyName\":\"小红\",\"recordId\":6},{\"babyId\":13,\"babyName\":\"小刚\",\"recordId\":0}]}");
        standIn.answerData("main-api.example/infant/attendance/edit", "1");
        StudentAttendanceActivity screen = Robolectric.buildActivity(StudentAttendanceActivity.class).setup().get();
        // The counts' header comes with the day's answer.
        StandInRule.idleUntil(() -> {
            TextView arrived = screen.findViewById(R.id.tv_attendance_arrived_student);
            return arrived != null && "2人".contentEquals(arrived.getText());
        });
        assertEquals("1人", ((TextView) screen.findViewById(R.id.tv_attendance_no_arrived_student)).getText().toString());
        // A day that already has a record hides the start button.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_start_roll_call).getVisibility());
        RecyclerView babies = screen.findViewById(R.id.rv_view);
        assertEquals("小明", ((TextView) CloudAlbumTest.row(babies, 2).findViewById(R.id.tv_baby_name)).getText().toString());
        // Switching to the absent tab puts the absent baby at the same list position.
        screen.findViewById(R.id.layout_no_arrived).performClick();
        assertEquals("小刚", ((TextView) CloudAlbumTest.row(babies, 2).findViewById(R.id.tv_baby_name)).getText().toString());

        // 修改学员考勤: the roll call opens with the arrived babies and is sent as an edit of the record
        screen.findViewById(R.id.ll_attendance_edit).performClick();
        // The first sheet option opens the roll call preloaded with the arrived babies; next and
        // the right-hand confirmation send it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_roll_call_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        Map<String, String> edit = standIn.await("attendance/edit").params;
        // The edit names the record by the day log's id 40 instead of the class, and sends the id
        // list in the same form as adding.
        assertEquals("40|11,12,", edit.get("recordId") + "|" + edit.get("attendanceInfo"));
        // Unlike adding, an edit carries no record time.
        assertFalse(edit.containsKey("recordTime"));
    }
}
