package com.alnolia.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.MainActivity;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README, "Start the program"): `mvn -q test -Dtest=StartLauncher`. Robolectric is
 * the host; this does the host's part and no more. It runs the stand-in server on stubs/data,
 * starts PhoneKankanApplication and the launcher activity, agrees to the privacy terms, grants the
 * three permissions, follows each screen the app opens (the login with the sample SMS answer, then
 * the main screen's Home, Message and My tabs) and writes a PNG of each to BUILD/start/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    private File out;
    private int shots;

    @Test
    public void start() throws Exception {
        // The build folder: target/, or the one -Dbuild.dir names.
        out = new File(System.getProperty("build.dir", "target"), "start");
        out.mkdirs();
        StandInServer server = new StandInServer(new File("stubs/data"));
        System.out.println("stand-in server " + server.start() + " on stubs/data");
        try {
            run(server);
        } finally {
            for (StandInServer.Recorded r : server.requests()) {
                System.out.println("  request " + r);
            }
            server.shutdown();
        }
    }

    private void run(StandInServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, StartupActivity.class);
        Activity startup = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
        shot(startup, "consent");
        StartupActivityTest.click(ShadowDialog.getLatestDialog(), R.id.positiveButton);
        shot(startup, "permissions");
        StartupActivityTest.click(ShadowDialog.getLatestDialog(), R.id.tv_permission_start);
        // The system's permission prompt: the user allows all three.
        shadowOf(app).grantPermissions(StartupActivityTest.PERMISSIONS);
        startup.onRequestPermissionsResult(1, StartupActivityTest.PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Activity next = follow(startup);
        if (next instanceof UserActivity) {
            shot(next, "login");
            ((EditText) next.findViewById(R.id.et_phone)).setText("13800000000");
            click(next, R.id.tv_get_sms);
            StandInRule.idleUntil(() -> server.last("user/login/sms") != null);
            ((EditText) next.findViewById(R.id.et_sms_code)).setText("123456");
            click(next, R.id.tv_login);
            Activity login = next;
            StandInRule.idleUntil(() -> login.isFinishing());
            next = follow(login);
        }
        if (!(next instanceof MainActivity)) {
            throw new AssertionError("the main screen did not open: " + next);
        }
        settle(server);
        shot(next, "home");
        click(next, R.id.drb_two);
        settle(server);
        shot(next, "message");
        click(next, R.id.drb_three);
        settle(server);
        shot(next, "my");
    }

    /** Starts the activity the given one asked for, as Android would. */
    private static Activity follow(Activity from) {
        Intent intent = StartupActivityTest.nextScreen(from);
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the screen take the answers to the requests it has sent. */
    private static void settle(StandInServer server) throws InterruptedException {
        int seen = -1;
        while (seen != server.requests().size()) {
            seen = server.requests().size();
            long end = System.currentTimeMillis() + 500;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity's window with the dialog that shows over it, if any, as a PNG. */
    private void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File file = new File(out, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen " + file);
    }
}
