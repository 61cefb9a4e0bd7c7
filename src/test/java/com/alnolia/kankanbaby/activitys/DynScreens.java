package com.alnolia.kankanbaby.activitys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.testsupport.StandInRule;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Screen helpers of the notice, clock-in and dynamic tests (issues 7, 8). */
final class DynScreens {

    private DynScreens() {
    }

    /** Class 3 (大一班) is the selected class. */
    static void selectClass() {
        ManagerClassInfo info = new ManagerClassInfo();
        info.setClassId(3);
        info.setName("大一班");
        ArrayList<ManagerClassInfo> list = new ArrayList<>();
        list.add(info);
        ClassManagerHolder.getInstance().setClassList(list);
        ClassManagerHolder.getInstance().getSelectedIndex().setValue(0);
    }

    static ClassManagerBaby baby() {
        ClassManagerBaby baby = new ClassManagerBaby();
        baby.setId(1);
        baby.setName("小明");
        baby.setAlbumId(4);
        baby.setClassId("3");
        baby.setBirthday("2020-03-01 00:00:00");
        return baby;
    }

    /** A plain activity the app's own start methods are called from. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper's clock forward (delayed posts). */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks a view a user can click (it must be enabled). */
    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("disabled", view.isEnabled());
        view.performClick();
    }

    /** How many requests the stand-in server received whose path ends with the given one. */
    static long countOf(StandInRule standIn, String path) {
        return standIn.server.requests().stream().filter(r -> r.path.endsWith(path)).count();
    }

    /** Clicks the view with the id in the dialog on top. */
    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
