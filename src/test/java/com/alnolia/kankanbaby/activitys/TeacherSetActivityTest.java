/*
 * Opens the settings screen from the main activity's My tab and checks its version text, the
 * agreement and policy links, the manual update check and logout. setUp logs in as user 7, answers
 * the upgrade check with no new version, and builds the settings activity from the intent that
 * main actually started. The click helper returns the activity each click started, so the tests
 * check intents and do not run those screens.
 */
package com.alnolia.kankanbaby.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.BaseWebFragment;
import com.alnolia.phone.KankanToolbarFragmentActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.login.TokenStore;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen, reached from the My tab: version, the agreement and policy pages, the manual
 * update check and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherSetActivityTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Kept so that logout can check that the main activity finishes as well.
     */
    private MainActivity main;
    private TeacherSetActivity settings;

    @Before
    public void openFromMyTab() {
        PhoneKankanApplication.firstInitDone = false;
        standIn.login(7);
        // The upgrade check answers that there is no newer version, so the manual check reports
        // that the app is current.
        standIn.answerData("app-api.example/infant/app/upgradeSetting/getSetting", "{\"hasNewVersion\":\"false\"}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The third tab button opens My, where the settings row starts the settings activity.
        main.findViewById(R.id.drb_three).performClick();
        main.findViewById(R.id.cl_mine_set).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TeacherSetActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent so it gets whatever extras main attached.
        settings = Robolectric.buildActivity(TeacherSetActivity.class, intent).setup().get();
    }

    /**
     * Clicks a view on the settings screen and returns the next activity it started, or null when
     * it started none.
     */
    private Intent click(int id) {
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void theVersionPagesAndManualUpdateCheck() {
        assertEquals("v2.0.5", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        Intent agreement = click(R.id.tv_user_ment);
        // Both pages open a web fragment hosted in the toolbar activity, with the URL and the
        // title passed as extras.
        assertEquals(KankanToolbarFragmentActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(BaseWebFragment.class.getName(), agreement.getStringExtra("intent_fragment_name"));
        assertEquals("https://web.nursery.example/agreement", agreement.getStringExtra("request_web_url"));
        assertEquals("用户协议", agreement.getStringExtra("web_title"));
        Intent policy = click(R.id.tv_user_private);
        assertEquals("https://web.nursery.example/policy", policy.getStringExtra("request_web_url"));
        assertEquals("隐私政策", policy.getStringExtra("web_title"));

        // Cleared so that the await below matches the manual check and not the one made when main
        // started.
        standIn.server.clear();
        click(R.id.tv_check_update);
        standIn.await("upgradeSetting/getSetting");
        UserActivityTest.awaitToast("已是最新版本");
    }

    @Test
    public void logoutSendsTheLogClearsTheLoginAndReturnsToTheLoginScreen() {
        click(R.id.tv_exit_login);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否注销当前登录", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        // The dialog's right-hand button confirms the logout.
        confirm.findViewById(R.id.tv_right).performClick();
        // The login log is sent for user 7 with status 0, and the local login is cleared.
        StandInServer.Recorded log = standIn.await("api.nursery.example/userloginlog/add/log");
        assertEquals("7", log.params.get("userId"));
        assertEquals("0", log.params.get("userStatus"));
        assertFalse(UserManager.getInstance().isLoggedIn());
        // The stored token's user id drops to 0.
        assertEquals(0, TokenStore.getInstance().getUserId());
        UserActivityTest.awaitToast(settings.getString(R.string.sign_out_success));
        // Both main and settings finish, and settings starts the login screen.
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertEquals(UserActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
