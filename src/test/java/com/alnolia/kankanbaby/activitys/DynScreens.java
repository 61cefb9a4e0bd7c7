package com.alnolia.kankanbaby.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** Opens the screen the given activity started last, as Android would. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper's clock forward (delayed posts). */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The latest toast, once the main looper has shown it. */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every shown text under the view, joined by "|". */
    static String shown(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the list row that shows the text. */
    static void clickRow(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no row shows " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Clicks a view a user can click (it must be enabled). */
    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("disabled", view.isEnabled());
        view.performClick();
    }

    /** Clicks the view with the id in the dialog on top. */
    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
