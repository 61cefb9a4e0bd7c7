package com.alnolia.testsupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.phone.util.ButtonDelayUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What the screen tests share: the screen started last, views and rows found by what they show, clicks, toasts. */
public final class Screens {

    private Screens() {
    }

    /** The activity the given one started last, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The latest toast, once the main looper has shown it. */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks as a tap does, on the view or the nearest clickable view around it (a text in a row), past
     *  ButtonDelayUtil's 300 ms guard shared by all buttons; then lets the main looper run. */
    public static void click(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        ReflectionHelpers.setStaticField(ButtonDelayUtil.class, "lastClickTime", 0L);
        (target.isClickable() ? target : view).performClick();
        StandInRule.idleUntil(() -> true);
    }

    /** Lets the lists' change animations end, so each row has one view again. */
    public static void finishAnimations() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Every shown text under the view, joined by "|". */
    public static String shown(View view) {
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
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The first visible view whose text is the given one (a closed drawer's views count too), or null. */
    public static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getVisibility() == View.VISIBLE) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Waits for the text to show, letting frames pass (layouts run on them). */
    public static TextView waitText(View root, String text) {
        StandInRule.idleUntil(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return findText(root, text) != null;
        });
        return findText(root, text);
    }

    /** The list row (the RecyclerView's child) that holds the view. */
    public static View row(View inner) {
        View view = inner;
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the list row that shows the text. */
    public static void clickRow(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no row shows " + text, view);
        row(view).performClick();
    }

    /** All views with the id under root, in layout order. */
    public static ArrayList<View> all(View root, int id) {
        ArrayList<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The texts of the TextViews with the id under root. */
    public static ArrayList<String> texts(View root, int id) {
        ArrayList<String> out = new ArrayList<>();
        for (View v : all(root, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The view with the id whose subtree shows the text (a list row found by what it shows). */
    public static View withText(View root, int id, String text) {
        for (View view : all(root, id)) {
            if (findText(view, text) != null) {
                return view;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }
}
