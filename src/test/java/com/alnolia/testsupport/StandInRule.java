package com.alnolia.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.alnolia.phone.data.request.Token;
import com.alnolia.phone.login.TokenStore;
import com.alnolia.standin.StandInServer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * The stand-in server on a fresh data folder for each test, answers written by the test, a logged-in
 * teacher, and waiting on the main looper for what the app does with the answers.
 */
public class StandInRule extends ExternalResource {

    public StandInServer server;
    private File data;

    @Override
    protected void before() throws Throwable {
        // The native graphics runtime caches its NIO classes on first use; that must happen on this
        // (the main) thread, as a first use on a worker thread aborts the JVM.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        data = Files.createTempDirectory("standin").toFile();
        server = new StandInServer(data);
        server.start();
    }

    @Override
    protected void after() {
        TokenStore.getInstance().clear();
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new IllegalStateException(e);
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
