/*
 * Logs in as user 7, opens the My tab, removes the active network through the ConnectivityManager
 * shadow and clicks the user info row: the click must give only the network toast and start
 * nothing. It then sets a connected Wi-Fi network and clicks again, which must start
 * PeMeInfoActivity.
 */
package com.alnolia.kankanbaby.model.aspect;

import static com.alnolia.testsupport.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.MainActivity;
import com.alnolia.preeducation.pepersoninfo.PeMeInfoActivity;
import com.alnolia.testsupport.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The My tab's click handler is marked @CheckNetwork: woven at process-classes, it runs only with a network.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCheckAspectTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void withoutNetworkTheMarkedClickDoesNotRunAndAToastSaysSo() throws Exception {
        standIn.login(7);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.drb_three).performClick();
        // The tab's views are inflated after the click, so the test idles until the row exists.
        StandInRule.idleUntil(() -> main.findViewById(R.id.cl_user_info) != null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Clears anything started so far, so the null check below sees only the result of this
        // click.
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.cl_user_info).performClick();
        StandInRule.idleUntil(() -> "请检查您的网络连接".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Both the default-network flag and a connected Wi-Fi NetworkInfo are set before the
        // second click.
        shadowOf(cm).setDefaultNetworkActive(true);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        click(main.findViewById(R.id.cl_user_info));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PeMeInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
