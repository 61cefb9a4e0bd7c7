/*
 * Drives the hot-activity list screen. The test registers the activity/list reply before the
 * screen is built, waits for the list request and the rows it fills, then clicks rows and reads
 * the intents the screen started. The 六一 row opens its link at once. The 春天来了 row, whose link ends
 * in /activity, first opens UserActivity. Once standIn.login(7) has run, the same row opens the
 * web page with ticket, userid and sessionid appended.
 */
package com.alnolia.phone.tab.mvupload;

import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.texts;
import static com.alnolia.testsupport.Screens.withText;
import static com.alnolia.testsupport.StandInRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanToolbarFragmentActivity;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.testsupport.Screens;
import com.alnolia.testsupport.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hot activities, each opening its page; an "activity" page needs the teacher's login. */
@RunWith(RobolectricTestRunner.class)
public class HotActActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void anActivityOpensItsPage() throws Exception {
        // The reply is registered before setup(), because the screen asks for the list while it is
        // created; only the first item's link has an /activity path.
        standIn.answer("svideo-api.video.example/activity/list", "{\"code\":200,\"data\":[{\"id\":5,\"activityName\":\"春天来了\","
                + "\"activityLink\":\"https://h5.example/spring/activity\"},{\"id\":6,\"activityName\":\"六一\","
                + "\"activityLink\":\"https://h5.example/june\"}]}");
        HotActActivity activity = Robolectric.buildActivity(HotActActivity.class).setup().get();
        // The list is requested ten at a time; await hands back the recorded request so its query
        // parameters can be checked.
        assertEquals("10", standIn.await("activity/list").params.get("limit"));
        // Rows appear only after the reply has been handled, so the test idles until a title shows
        // 六一 before it clicks.
        idleUntil(() -> texts(activity.getWindow().getDecorView(), R.id.tv_title).contains("六一"));
        Screens.finishAnimations();

        click(withText(activity.getWindow().getDecorView(), R.id.ll_item, "六一"));
        // getNextStartedActivity takes the intent off the queue, so each later click is read on
        // its own.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(KankanToolbarFragmentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.example/june", page.getStringExtra("request_web_url"));
        assertEquals("六一", page.getStringExtra("web_title"));

        click(withText(activity.getWindow().getDecorView(), R.id.ll_item, "春天来了"));
        // Logged out, the /activity link leads to the login screen instead of its page.
        assertEquals(UserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // User 7 is now logged in, which is where ticket-7 and userid=7 in the link below come
        // from.
        standIn.login(7);
        click(withText(activity.getWindow().getDecorView(), R.id.ll_item, "春天来了"));
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("request_web_url");
        // Only the prefix is compared; the sessionid value follows it and is not fixed by this
        // test.
        assertTrue(url, url.startsWith("https://h5.example/spring/activity?ticket=ticket-7&userid=7&sessionid="));
    }
}
