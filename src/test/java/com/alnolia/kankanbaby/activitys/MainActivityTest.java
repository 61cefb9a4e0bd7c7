/*
 * Tests MainActivity's three bottom tabs and the update check it sends at start. Before each test,
 * login() sets PhoneKankanApplication.firstInitDone back to false and logs in. open() registers
 * the getSetting answer, sets up the activity, checks that the request carries version 2.0.5, then
 * moves the main looper clock 100 ms. close() pauses, stops and destroys whichever controller
 * open() created last. The update flags arrive as the strings "true" and "false".
 */
package com.alnolia.kankanbaby.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.fragments.HomeFragment;
import com.alnolia.kankanbaby.fragments.MsgFragment;
import com.alnolia.kankanbaby.fragments.MyFragment;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.testsupport.StandInRule;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen: its Home, Message and My tabs, and the update check it makes at start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String UPDATE = "app-api.example/infant/app/upgradeSetting/getSetting";

    @Rule
    public StandInRule standIn = new StandInRule();

    private ActivityController<MainActivity> controller;

    @Before
    public void login() {
        // firstInitDone is static, so it is set back before every test to make each launch start
        // from the same state.
        PhoneKankanApplication.firstInitDone = false;
        standIn.login(7);
    }

    @After
    public void close() {
        // controller stays null when a test fails before open() has built the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity open(String update) {
        standIn.answerData(UPDATE, update);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("2.0.5", standIn.await("upgradeSetting/getSetting").params.get("version"));
        // Moves the main looper clock 100 ms so posts delayed by up to that long, such as showing
        // the update dialog, run before the test reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller.get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabsShowTheirPagesAndANewVersionIsOffered() {
        MainActivity activity = open("{\"hasNewVersion\":\"true\",\"forceUpdate\":\"false\",\"display\":\"2.1.0\","
                + "\"des\":\"修复了已知问题\",\"redirectTo\":\"https://portal.example/app.apk\"}");
        ViewPager pager = activity.findViewById(R.id.cvp_view);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        // drb_three selects page 2 and drb_two page 1; each tap must also leave the matching
        // fragment among the attached ones.
        activity.findViewById(R.id.drb_three).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyFragment));
        activity.findViewById(R.id.drb_two).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MsgFragment));
        // A swipe to a page checks its tab.
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) activity.findViewById(R.id.drb_one)).isChecked());

        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The title is 发现新版本 followed by the display value from the answer.
        assertEquals("发现新版本 2.1.0", text(update, R.id.title));
        assertEquals("修复了已知问题", text(update, R.id.message));
        assertEquals(View.VISIBLE, update.findViewById(R.id.negativeButton).getVisibility());
        // With forceUpdate false the negative button is visible, and the positive button starts an
        // ACTION_VIEW on redirectTo and closes the dialog.
        update.findViewById(R.id.positiveButton).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://portal.example/app.apk", download.getDataString());
        assertFalse(update.isShowing());
    }

    @Test
    public void aForcedUpdateCannotBeDismissedAndNoNewVersionShowsNothing() {
        MainActivity activity = open("{\"hasNewVersion\":\"true\",\"forceUpdate\":\"true\",\"display\":\"3.0\","
                + "\"redirectTo\":\"https://portal.example/app.apk\"}");
        // With forceUpdate true the negative button is gone, the dialog cannot be cancelled, and
        // the positive button starts the download but leaves the dialog showing.
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, update.findViewById(R.id.negativeButton).getVisibility());
        assertFalse(shadowOf(update).isCancelable());
        update.findViewById(R.id.positiveButton).performClick();
        assertTrue(update.isShowing());
        // The first activity is torn down here because open() below replaces controller, and
        // close() only reaches the new one.
        controller.pause().stop().destroy();

        // Clears the latest dialog so the null check sees only what the second launch showed.
        ShadowDialog.reset();
        open("{\"hasNewVersion\":\"false\",\"forceUpdate\":\"false\"}");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
