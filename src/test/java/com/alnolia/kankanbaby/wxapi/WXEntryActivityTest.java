/*
 * Each test begins on the login screen with the WeChat button already tapped, which sets
 * UserManager.isWxAuthPending, and with the user type lookup answered as "1". answer builds
 * WXEntryActivity from an intent with the errCode, code and state extras of WeChat's reply; 0 is
 * used for a granted login and -4 for a refused one. The tests then follow the login request, an
 * optional bind screen, and the main screen opening from the login activity.
 */
package com.alnolia.kankanbaby.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.StartupActivityTest;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.login.BindPhoneActivity;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.phone.login.UserActivityTest;
import com.alnolia.phone.login.UserManager;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A WeChat login from the login screen: WeChat's answer comes to WXEntryActivity, which logs the
 * teacher in, or sends an account without a phone number to BindPhoneActivity first.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    private UserActivity login;

    @Before
    public void askWeixin() {
        // firstInitDone is static, so it is cleared here to keep a flag set by an earlier test
        // from carrying over.
        PhoneKankanApplication.firstInitDone = false;
        login = Robolectric.buildActivity(UserActivity.class).setup().get();
        login.findViewById(R.id.tv_wx_login).performClick();
        assertTrue(UserManager.isWxAuthPending);
        // Registered for every test; the bind path registers its own answer on the other host.
        standIn.answerData("api.example/infant/user/getUsertypeByMobile", "1");
    }

    private WXEntryActivity answer(int errCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("errCode", errCode).putExtra("code", "wx-code").putExtra("state", "kankan_login");
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void anAccountWithANumberLogsTheTeacherIn() {
        // answer, unlike answerData, gives the whole reply, including the token ticket a login
        // needs; userId comes as the string "8" and is read back as the number 8.
        standIn.answer("api.example/user/login/weixinV2ForInfant", "{\"code\":200,\"message\":\"ok\","
                + "\"token\":{\"ticket\":\"t-8\"},\"data\":{\"userId\":\"8\",\"mobile\":\"13800000008\"}}");
        WXEntryActivity entry = answer(0);
        assertEquals("wx-code", standIn.await("user/login/weixinV2ForInfant").params.get("code"));
        // The lookup is sent with the mobile taken from the login reply.
        assertEquals("13800000008", standIn.await("infant/user/getUsertypeByMobile").params.get("mobile"));
        UserActivityTest.awaitMainScreen(login);
        assertEquals(8, UserManager.getUserId());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void anAccountWithoutANumberBindsOneFirst() {
        // An empty mobile sends the account to the bind screen; weixinCode is what the bind
        // request must carry back.
        standIn.answerData("api.example/user/login/weixinV2ForInfant", "{\"mobile\":\"\",\"weixinCode\":\"wx-9\"}");
        WXEntryActivity entry = answer(0);
        // The bind screen is started only after the login answer comes in, so the test idles until
        // an activity has been recorded.
        StandInRule.idleUntil(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent bind = shadowOf(entry).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());

        BindPhoneActivity bindPhone = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        ((EditText) bindPhone.findViewById(R.id.et_phone)).setText("13800000009");
        ((EditText) bindPhone.findViewById(R.id.et_sms_code)).setText("123456");
        standIn.answer("app-api.example/user/login/mobileV2ForInfant", "{\"code\":200,\"message\":\"ok\","
                + "\"token\":{\"ticket\":\"t-9\"},\"data\":{\"userId\":\"9\"}}");
        // The lookup after binding is made on the app-api host, so it needs its own answer.
        standIn.answerData("app-api.example/infant/user/getUsertypeByMobile", "1");
        bindPhone.findViewById(R.id.tv_bind).performClick();
        // One request carries all three values: the WeChat code from the first reply, the typed
        // phone and the SMS code.
        StandInServer.Recorded sent = standIn.await("user/login/mobileV2ForInfant");
        assertEquals("wx-9", sent.params.get("weixinCode"));
        assertEquals("13800000009", sent.params.get("mobile"));
        assertEquals("123456", sent.params.get("code"));
        UserActivityTest.awaitMainScreen(login);
        assertTrue(bindPhone.isFinishing());
        assertEquals(9, UserManager.getUserId());
    }

    @Test
    public void aRefusedAuthorisationOrAFailedAnswerSaysTheLoginFailed() {
        // -4 ends at once: failure toast, finishing activity and the pending flag cleared.
        WXEntryActivity refused = answer(-4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        assertFalse(UserManager.isWxAuthPending);

        // Resets the toast so the wait below cannot match the first failure's toast.
        ShadowToast.reset();
        // Tapping again sets the flag pending once more for the second reply.
        login.findViewById(R.id.tv_wx_login).performClick();
        answer(0);
        // No stand-in answer for the WeChat login: an error reply.
        standIn.await("user/login/weixinV2ForInfant");
        StandInRule.idleUntil(() -> "微信登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed reply leaves no user logged in.
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
