package com.alnolia.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.alnolia.kankanbaby.db.RoomDbHelper;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.data.request.Token;
import com.alnolia.phone.login.TokenStore;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.util.ButtonDelayUtil;
import com.alnolia.phone.util.MediaStoreManager;
import com.alnolia.standin.StandInServer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The stand-in server on a fresh data folder for each test, answers written by the test, a logged-in
 * teacher, and waiting on the main looper for what the app does with the answers. Robolectric keeps the
 * app's classes, and so their static state, from test to test: each test starts on fresh singletons.
 */
public class StandInRule extends ExternalResource {

    /** The stand-in's answer to the app's OSS token requests: keys and the key prefixes of each kind. */
    public static final String OSS_TOKEN = "{\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\","
            + "\"filePathMap\":{\"picture\":\"pic/\",\"video\":\"vid/\",\"voice\":\"voi/\"}}";

    public StandInServer server;
    private File data;

    @Override
    protected void before() throws Throwable {
        // The native graphics runtime caches its NIO classes on first use; that must happen on this
        // (the main) thread, as a first use on a worker thread aborts the JVM.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // An earlier test's click (wall clock) would drop this test's first click; its screens stay
        // registered with the event bus and the class holder; its OSS clients point at its server.
        ReflectionHelpers.setStaticField(ButtonDelayUtil.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ClassManagerHolder.class, "instance", null);
        ReflectionHelpers.setStaticField(TokenStore.class, "instance", null);
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        UserManager.isWxAuthPending = false;
        ReflectionHelpers.setStaticField(MediaStoreManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(com.alnolia.phone.upload.UploadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.alnolia.phone.upload.UploadManager.class, "ossClient", null);
        Class<?> events = com.alnolia.kankanbaby.event.upload.UploadManager.class;
        ReflectionHelpers.setStaticField(events, "instance", null);
        ReflectionHelpers.setStaticField(events, "ossClient", null);
        com.alnolia.kankanbaby.event.upload.UploadManager.pendingItems.clear();
        ReflectionHelpers.setStaticField(Class.forName("com.alnolia.kankanbaby.event.upload.UploadConfig"), "filePaths", null);
        // The database stays the first test's: drafts an earlier test saved would open in this one.
        ReflectionHelpers.setStaticField(RoomDbHelper.class, "instance", null);
        RuntimeEnvironment.getApplication().deleteDatabase("kk_baby.db");
        RoomDbHelper.init(RuntimeEnvironment.getApplication(), "kk_baby.db");
        data = Files.createTempDirectory("standin").toFile();
        server = new StandInServer(data);
        server.start();
    }

    @Override
    protected void after() {
        // The work the test's screens still have queued (frames, delayed posts) runs now, while the
        // test's application and server are there, not at the next test's start.
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // A window left open would lay out again (on an answer or a picture that arrives late) at
            // the next test's start, before its application is there.
            WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
            for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
                windows.removeViewImmediate(view);
            }
        } finally {
            TokenStore.getInstance().clear();
            try {
                server.shutdown();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Answers https://HOST/PATH with the given JSON; hostPath is "HOST/PATH". */
    public StandInRule answer(String hostPath, String json) {
        try {
            File file = new File(data, hostPath + ".json");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Serves https://HOST/PATH as the given bytes (a download such as a zip); hostPath is "HOST/PATH". */
    public StandInRule answerFile(String hostPath, byte[] bytes) {
        try {
            File file = new File(data, hostPath);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** The app's answer envelope: code 200 with the given JSON as data. */
    public StandInRule answerData(String hostPath, String dataJson) {
        return answer(hostPath, "{\"code\":200,\"message\":\"ok\",\"data\":" + dataJson + "}");
    }

    /** A teacher is logged in, as after a login answer. */
    public void login(long userId) {
        Token token = new Token();
        token.setTicket("ticket-" + userId);
        TokenStore.getInstance().saveToken(token);
        TokenStore.getInstance().saveUserId(userId);
    }

    /** Waits for the app's request whose "HOST/PATH" ends with the given text, running the main looper. */
    public StandInServer.Recorded await(String hostPathEnd) {
        idleUntil(() -> server.last(hostPathEnd) != null);
        return server.last(hostPathEnd);
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads); fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
