/*
 * Sends JPush broadcasts to the app's receiver through the Robolectric application and checks what
 * follows. For an opened notification it checks which activity intent the receiver starts and
 * which extras it carries; for a received one, that the message tab asks the server again for new
 * messages. The push helper builds the intent in the service's format, and open delivers it and
 * returns the started intent, or null when none was started. For a clock-in push while logged out,
 * UserActivity comes first and starts the target after the main screen once login succeeds.
 */
package com.alnolia.phone.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.BabyClockDetailsActivity;
import com.alnolia.kankanbaby.activitys.BabyDynamicDetailActivity;
import com.alnolia.kankanbaby.activitys.ClassNoticeDetailActivity;
import com.alnolia.kankanbaby.activitys.MainActivity;
import com.alnolia.kankanbaby.activitys.SchoolNoticeDetailsActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A JPush message as the push service hands it to the app's receiver: a received notification
 * refreshes the message tab, an opened one opens the screen its type names.
 */
@RunWith(RobolectricTestRunner.class)
public class KankanJPushReceiverTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() {
        // The static flag is cleared so that each test starts from the same init state, whatever
        // an earlier test in the same process left.
        PhoneKankanApplication.firstInitDone = false;
    }

    /** The service's broadcast; userInfo is the JSON text the push carries. */
    private Intent push(String action, String userInfo) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // userInfo goes in as a quoted JSON string inside the extra, not as a nested object, so
        // the receiver gets a string that holds JSON.
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"userInfo\":" + org.json.JSONObject.quote(userInfo) + "}");
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, "m-1");
        return intent;
    }

    private Intent open(String userInfo) {
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, userInfo));
        // The broadcast is delivered on the main looper; without this idle no activity would have
        // started yet, and the result would be null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The closing brace ends the userInfo object, so callers open it with only the type; dynamicId
     * is a string here, though the extras read it back as the int 55.
     */
    private static final String PARAMS = ",\"params\":{\"dynamicId\":\"55\",\"dynamicSign\":\"s55\",\"userId\":3}}";

    @Test
    public void anOpenedClassNoticePushOpensThatNotice() {
        standIn.login(7);
        Intent intent = open("{\"type\":10004" + PARAMS);
        assertEquals(ClassNoticeDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The receiver starts the screen from a context that is not an activity, which Android
        // only allows with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Robolectric.buildActivity(ClassNoticeDetailActivity.class, intent).setup();
        StandInServer.Recorded detail = standIn.await("infant/dynamic/getDynamicDetail");
        assertEquals("55", detail.params.get("dynamicId"));
        // The dynamicSign from the push is sent with the detail request under the name sign.
        assertEquals("s55", detail.params.get("sign"));
    }

    @Test
    public void eachTypeOpensItsScreenAndALoggedOutTeacherLogsInFirst() {
        // Logged out: the login screen carries the clock-in detail and opens it after the main screen.
        Intent login = open("{\"type\":\"10006\"" + PARAMS);
        assertEquals(UserActivity.class.getName(), login.getComponent().getClassName());
        UserActivity user = Robolectric.buildActivity(UserActivity.class, login).setup().get();
        standIn.answer("app-api.example/user/login/mobileForInfant",
                "{\"code\":200,\"message\":\"ok\",\"token\":{\"ticket\":\"t\"},\"data\":{\"userId\":7}}");
        // User type 1 lets the login through to the main screen, as in UserActivityTest.
        standIn.answerData("app-api.example/infant/user/getUsertypeByMobile", "1");
        ((EditText) user.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) user.findViewById(R.id.et_sms_code)).setText("123456");
        user.findViewById(R.id.tv_login).performClick();
        StandInRule.idleUntil(user::isFinishing);
        // Latest first: the clock-in detail over the main screen.
        Intent clock = shadowOf(user).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BabyClockDetailsActivity.class.getName(), clock.getComponent().getClassName());
        // The push's dynamicId and dynamicSign reach the clock-in screen as start_act_data_one and
        // start_act_data_two.
        assertEquals(55, clock.getIntExtra("start_act_data_one", 0));
        assertEquals("s55", clock.getStringExtra("start_act_data_two"));

        Intent dynamic = open("{\"type\":10001" + PARAMS);
        assertEquals(BabyDynamicDetailActivity.class.getName(), dynamic.getComponent().getClassName());
        // For a dynamic, the id goes along as start_act_data and the push's userId 3 as
        // start_act_data_two.
        assertEquals(55, dynamic.getIntExtra("start_act_data", 0));
        assertEquals(3, dynamic.getIntExtra("start_act_data_two", 0));
        // A school notice uses messageId instead of the dynamic params.
        Intent school = open("{\"type\":20010,\"params\":{\"messageId\":12}}");
        assertEquals(SchoolNoticeDetailsActivity.class.getName(), school.getComponent().getClassName());
        assertEquals(12, school.getIntExtra("messageId", 0));
        // Type 30001 opens the main screen.
        assertEquals(MainActivity.class.getName(), open("{\"type\":30001}").getComponent().getClassName());
        // No userInfo: nothing to open.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aReceivedNotificationRefreshesTheMessageTab() {
        standIn.login(7);
        standIn.answerData("infant-api.example/infant/teacher/getTeacherInfo",
                "{\"name\":\"王老师\",\"classes\":[{\"classId\":11,\"name\":\"小一班\"}]}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Opening the second tab makes the screen ask for new messages; that first request is
        // awaited and then cleared, so the await below can only match the request that the push
        // causes.
        main.get().findViewById(R.id.drb_two).performClick();
        standIn.await("infant/message/checkNewMessages");
        standIn.server.clear();
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":20008}"));
        // classId 11 is the teacher's first class from the getTeacherInfo answer.
        assertEquals("11", standIn.await("infant/message/checkNewMessages").params.get("classId"));
        main.pause().stop().destroy();
    }
}
