/*
 * Drives whole requests through ApiClient against the StandInServer held by StandInRule, and
 * checks both ends: what the server recorded (method, headers, params, sign) and which callback
 * methods ran, in what order and with what parsed data. Each test registers answers with the rule
 * before sending. It then blocks on standIn.await for the recorded request and on
 * StandInRule.idleUntil for the callbacks, which run later on the main looper. The calls list is
 * shared by the anonymous callbacks of a test and is new for each test, because JUnit builds a new
 * instance for each test method.
 */
package com.alnolia.phone.data.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.encryptlib.EncryptWrapper;
import com.alnolia.kankanbaby.model.event.IntHolder;
import com.alnolia.phone.login.TokenStore;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;
import com.cnet.ApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A request built with MRequest goes through ApiClient to the stand-in server, and the answer comes
 * back through ZCallback or MCallback, parsed by Parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRoundTripTest {

    /**
     * Gives each test its StandInServer; logins and answers must be set on it before the request
     * goes out, or the request finds no data.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Callback names in the order they fire; tests compare it to an exact list, so an extra or
     * repeated callback fails them.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void signedRequestReachesTheServerAndZCallbackGetsTheParsedList() {
        // Logs in user 7, which the recorded headers then show as userid 7 and ticket ticket-7.
        standIn.login(7);
        standIn.answer("infant-api.example/infant/class/list", "{\"code\":200,\"message\":\"ok\","
                + "\"data\":[{\"classId\":12,\"name\":\"大一班\",\"babyCount\":20}],\"token\":{\"ticket\":\"t-new\"}}");
        MRequest request = new MRequest();
        request.addParam("pageSize", 10);
        request.addParam("orgId", 3);
        request.addParam("Type", "a");
        // getSigned runs before sign itself is added, so sign is not among the signed keys; the
        // timestamp in the signed text is the one sent with the request, which is why the check
        // below reads it back from the recorded params.
        request.addParam("sign", request.getSigned("/infant/class/list"));
        List<ArrayList<ManagerClassInfo>> got = new ArrayList<>();
        ApiClient.post("https://infant-api.example/infant/class/list", request, new ZCallback<ArrayList<ManagerClassInfo>>() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void success(ArrayList<ManagerClassInfo> data) {
                calls.add("success");
                got.add(data);
            }

            @Override
            public void onFinished() {
                calls.add("finished");
            }
        });

        StandInServer.Recorded r = standIn.await("infant-api.example/infant/class/list");
        assertEquals("POST", r.method);
        assertEquals("7", r.headers.get("userid"));
        assertEquals("ticket-7", r.headers.get("ticket"));
        assertEquals("ANDROID", r.headers.get("terminal"));
        // The method, then the keys in code-unit order (upper case first) with the timestamp, then the timestamp again.
        String t = r.params.get("timestamp");
        // With a timestamp of 123 the signed text is
        // /infant/class/listType=a&orgId=3&pageSize=10&timestamp=123123; Type comes first because
        // 'T' (84) sorts before 'o' (111) and 'p' (112).
        assertEquals(new EncryptWrapper().signForText("/infant/class/listType=a&orgId=3&pageSize=10&timestamp=" + t + t),
                r.params.get("sign"));

        // Callbacks arrive after the request is recorded, so the order check first waits for
        // onFinished.
        StandInRule.idleUntil(() -> calls.contains("finished"));
        assertEquals(Arrays.asList("start", "success", "finished"), calls);
        assertEquals(12, got.get(0).get(0).getClassId());
        assertEquals("大一班", got.get(0).get(0).getName());
        // The token object in the answer replaces the stored ticket, so later requests would carry
        // t-new instead of ticket-7.
        assertEquals("t-new", TokenStore.getInstance().getToken().getTicket());
    }

    @Test
    public void withoutLoginNoTicketIsSentAndGetCarriesTheParamsInTheQuery() {
        // Only the data value is given here, unlike answer() above, which takes the whole body.
        standIn.answerData("api.example/app/config", "{\"classId\":5}");
        MRequest request = new MRequest();
        request.addParam("v", 2);
        List<ManagerClassInfo> got = new ArrayList<>();
        ApiClient.get("https://api.example/app/config", request, new ZCallback<ManagerClassInfo>() {
            @Override
            public void success(ManagerClassInfo data) {
                got.add(data);
            }
        });
        StandInServer.Recorded r = standIn.await("api.example/app/config");
        assertEquals("GET", r.method);
        // For GET the params travel in the query; the server records them as v=2.
        assertEquals("2", r.params.get("v"));
        // With no login the userid header is 0 and no ticket header is sent at all.
        assertEquals("0", r.headers.get("userid"));
        assertNull(r.headers.get("ticket"));
        StandInRule.idleUntil(() -> !got.isEmpty());
        assertEquals(5, got.get(0).getClassId());
    }

    @Test
    public void errorAnswersReachOnErrorAndShowTheServersMessage() {
        // A code other than 200 with a message; MCallback must route it to cError with that code,
        // and the message must show as a toast.
        standIn.answer("api.example/a/expired", "{\"code\":10001,\"message\":\"登录已过期\"}");
        ApiClient.post("https://api.example/a/expired", new MRequest(), new MCallback() {
            @Override
            public void success(String succ) {
                calls.add("success");
            }

            @Override
            public void cError(Entity e, String data) {
                calls.add("cError " + e.getCode());
            }

            @Override
            public void onFinished() {
                calls.add("finished");
            }
        });
        StandInRule.idleUntil(() -> calls.contains("finished"));
        StandInRule.idleUntil(() -> "登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        // success is absent: an error code does not reach success, while onFinished still runs
        // after cError.
        assertEquals(Arrays.asList("cError 10001", "finished"), calls);

        // ZCallback: a 502 answer also tells the list screens (event 9), which show the no-network view.
        Events subscriber = new Events();
        // Registered only around the 502 request and removed in finally, so a failing assertion
        // does not leave it on the default EventBus for later tests.
        EventBus.getDefault().register(subscriber);
        try {
            standIn.answer("api.example/a/busy", "{\"code\":502,\"message\":\"服务繁忙\"}");
            ApiClient.post("https://api.example/a/busy", new MRequest(), new ZCallback<String>() {
                @Override
                public void success(String data) {
                    calls.add("success");
                }
            });
            StandInRule.idleUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
            // Exactly one event, with value 9, posted as an IntHolder for the 502 code.
            assertEquals(Arrays.asList(9), subscriber.values);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }

        // A path the server does not know: HTTP 404 goes to onError with its status, without a toast.
        List<String> errors = new ArrayList<>();
        ApiClient.post("https://api.example/a/none", new MRequest(), new MCallback() {
            @Override
            public void success(String succ) {
                calls.add("success");
            }

            @Override
            public void onError(int code, String msg) {
                // Calling super keeps MCallback's own error handling in play, so the toast check
                // below covers it too.
                super.onError(code, msg);
                errors.add(code + " " + msg);
            }
        });
        StandInRule.idleUntil(() -> !errors.isEmpty());
        // The code is the HTTP status 404, and the message is the server's text for a path it has
        // no answer for.
        assertEquals("404 no stand-in data for api.example/a/none", errors.get(0));
        // The latest toast is still the 502 message from above, which shows that the 404 added
        // none.
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        // No request in this test reached success, neither through MCallback nor through
        // ZCallback.
        assertTrue(!calls.contains("success"));
    }

    public static class Events {
        final List<Integer> values = new ArrayList<>();

        @Subscribe
        public void on(IntHolder holder) {
            values.add(holder.getValue());
        }
    }
}
