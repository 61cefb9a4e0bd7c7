/*
 * open builds the intent that names BaseWebFragment as the fragment of
 * KankanToolbarFragmentActivity, with the address and title as extras. The main test logs in as
 * user 7 and checks the title, the loaded address and the ticket cookie. It then feeds links to
 * the page's WebViewClient: some post PairHolder events on EventBus, which Events records, a link
 * on the page's own host loads in the page, and a tel: link starts an activity. The second test
 * gives an empty address.
 */
package com.alnolia.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.event.PairHolder;
import com.alnolia.testsupport.StandInRule;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web page screen as the settings, activity and detail screens open it: KankanToolbarFragmentActivity
 * with BaseWebFragment, the address and title as extras.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseWebFragmentTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    private KankanToolbarFragmentActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KankanToolbarFragmentActivity.class);
        intent.putExtra(BaseWebFragment.REQUEST_URL_KEY, url);
        intent.putExtra(BaseWebFragment.WEB_TITLE_KEY, "用户协议");
        // EXTRA_FRAGMENT_NAME tells the activity which fragment class to place.
        intent.putExtra(KankanToolbarFragmentActivity.EXTRA_FRAGMENT_NAME, BaseWebFragment.class.getName());
        return Robolectric.buildActivity(KankanToolbarFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void thePageLoadsFromTheStandInWithTheTicketCookieAndLinksFollowTheirRules() {
        standIn.login(7);
        KankanToolbarFragmentActivity activity = open("https://web.nursery.example/agreement");
        assertEquals("用户协议", activity.getSupportActionBar().getTitle().toString());
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(R.id.webview);
        // The X5 view gives the platform WebView through getView, which Robolectric can shadow.
        WebView page = (WebView) x5.getView();
        ShadowWebView shadow = shadowOf(page);
        String base = System.getProperty("kankan.server");
        assertEquals(base + "/web.nursery.example/agreement", shadow.getLastLoadedUrl());
        assertEquals("ticket=ticket-7", CookieManager.getInstance().getCookie("127.0.0.1"));

        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "https://web.example/x?type=shareToParent"));
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "https://web.example/clock/details/clockList?id=3"));
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "https://web.example/phone?n=1"));
            // Codes in posting order: shareToParent gives 6 with no data, the clockList path gives
            // 8 and the other link 7, each with the full address as data.
            assertEquals("6 null|8 https://web.example/clock/details/clockList?id=3|7 https://web.example/phone?n=1",
                    String.join("|", events.got));
        } finally {
            // Unregistered in finally so the subscriber does not stay on the default bus for later
            // tests.
            EventBus.getDefault().unregister(events);
        }
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "https://web.nursery.example/next"));
        assertEquals(base + "/web.nursery.example/next", shadow.getLastLoadedUrl());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "tel:10086"));
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEmptyAddressSaysSoAndCloses() {
        KankanToolbarFragmentActivity activity = open("");
        StandInRule.idleUntil(() -> "地址解析错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
    }

    public static class Events {
        /**
         * Filled in posting order by the subscriber; each entry is the pair's code, a space and
         * its data.
         */
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(PairHolder pair) {
            got.add(pair.getCode() + " " + pair.getData());
        }
    }
}
