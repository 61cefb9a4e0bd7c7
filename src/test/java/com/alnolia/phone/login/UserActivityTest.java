/*
 * Drives UserActivity through its views: it types into the phone and code fields, clicks the
 * buttons and idles the main looper. It then checks the requests StandInServer recorded, the
 * toasts, the stored user, and whether the screen finished toward MainActivity. In these tests a
 * login completes when the login answer succeeds and the getUsertypeByMobile check that follows
 * answers 1; an answer of 2 keeps the user logged out on this screen.
 */
package com.alnolia.phone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.MainActivity;
import com.alnolia.phone.StartupActivityTest;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen: phone number and SMS code, the one-key route through the carrier SDK, and the
 * messages for what the code checks.
 */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    private UserActivity activity;

    @Before
    public void open() {
        // Cleared before the screen is built so that its startup sees the same flag value each
        // time.
        PhoneKankanApplication.firstInitDone = false;
        activity = Robolectric.buildActivity(UserActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Click handlers may post work to the main looper; idling runs that work so toasts and
        // requests are in place for the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits instead of reading the toast once, since toasts shown after a server answer appear
     * only after the looper has run the callback.
     */
    public static void awaitToast(String text) {
        StandInRule.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The screen must finish first, and then the next started activity must be MainActivity.
     */
    public static void awaitMainScreen(UserActivity activity) {
        StandInRule.idleUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(),
                StartupActivityTest.nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void anSmsLoginStoresTheTicketSendsItAndOpensTheMainScreen() {
        // The SMS request only needs a success; its data is null.
        standIn.answerData("app-api.example/user/login/sms", "null");
        standIn.answer("app-api.example/user/login/mobileForInfant",
                "{\"code\":200,\"message\":\"ok\",\"token\":{\"ticket\":\"t-1\"},\"data\":{\"userId\":1001}}");
        standIn.answerData("app-api.example/infant/user/getUsertypeByMobile", "1");

        type(R.id.et_phone, "13800000000");
        click(R.id.tv_get_sms);
        assertEquals("13800000000", standIn.await("user/login/sms").params.get("mobile"));
        awaitToast("验证码已发送");
        type(R.id.et_sms_code, "123456");
        click(R.id.tv_login);
        StandInServer.Recorded login = standIn.await("user/login/mobileForInfant");
        assertEquals("POST", login.method);
        assertEquals("123456", login.params.get("code"));
        // The user type check goes out after login and already carries the ticket t-1 from the
        // login answer, so the ticket is stored before this second request is built.
        StandInServer.Recorded check = standIn.await("infant/user/getUsertypeByMobile");
        assertEquals("13800000000", check.params.get("mobile"));
        assertEquals("t-1", check.headers.get("ticket"));

        awaitMainScreen(activity);
        assertEquals(1001, UserManager.getUserId());
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void theLoginSaysWhatIsWrongAndOnlyTeachersGetIn() {
        click(R.id.tv_get_sms);
        // Each of these checks runs before any request: an empty phone, a number too short for the
        // format, and then a missing code.
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, "1380000");
        click(R.id.tv_get_sms);
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, "13800000000");
        click(R.id.tv_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Neither request was recorded, so these checks stop the clicks before any network call.
        assertNull(standIn.server.last("user/login/sms"));
        assertNull(standIn.server.last("user/login/mobileForInfant"));

        type(R.id.et_sms_code, "000000");
        // A failing code shows the server's message as the toast.
        standIn.answer("app-api.example/user/login/mobileForInfant", "{\"code\":500,\"message\":\"验证码错误\"}");
        click(R.id.tv_login);
        awaitToast("验证码错误");

        standIn.answer("app-api.example/user/login/mobileForInfant",
                "{\"code\":200,\"message\":\"ok\",\"token\":{\"ticket\":\"t-2\"},\"data\":{\"userId\":1002}}");
        // User type 2 is not a teacher: the login answer succeeds, but the user stays logged out
        // and the screen stays open with nothing started.
        standIn.answerData("app-api.example/infant/user/getUsertypeByMobile", "2");
        click(R.id.tv_login);
        awaitToast("用户非老师身份，请核对手机号是否正确");
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(activity.isFinishing());
        assertNull(StartupActivityTest.nextScreen(activity));
    }

    @Test
    public void oneKeyLoginSendsTheCarrierTokenAndLogsTheNumbersTeacherIn() {
        // The carrier SDK prefetches the number in the second init stage; the button shows once it has.
        PhoneKankanApplication.secondInitDone = false;
        PhoneKankanApplication.instance.secondInit();
        // Waiting for reservationObtained means the prefetch has finished; the activity is then
        // built again because the one from open() was set up before it.
        StandInRule.idleUntil(() -> PhoneKankanApplication.reservationObtained);
        activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        View oneKey = activity.findViewById(R.id.tv_one_key_login);
        assertEquals(View.VISIBLE, oneKey.getVisibility());

        standIn.answer("app-api.example/user/login/flashLoginForInfant",
                "{\"code\":200,\"message\":\"ok\",\"token\":{\"ticket\":\"t-3\"},\"data\":{\"userId\":5,\"mobile\":\"13900000000\"}}");
        standIn.answerData("app-api.example/infant/user/getUsertypeByMobile", "1");
        oneKey.performClick();
        // The carrier token is sent whatever its value, and it must not be empty.
        assertFalse(standIn.await("user/login/flashLoginForInfant").params.get("token").isEmpty());
        // The number checked is the mobile from the login answer, since nothing was typed in this
        // test.
        assertEquals("13900000000", standIn.await("infant/user/getUsertypeByMobile").params.get("mobile"));
        awaitMainScreen(activity);
        assertEquals(5, UserManager.getUserId());
    }
}
