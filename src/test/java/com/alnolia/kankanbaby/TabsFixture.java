package com.alnolia.kankanbaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.activitys.MainActivity;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.util.ButtonDelayUtil;
import com.alnolia.testsupport.StandInRule;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The teacher, classes and screens the tab, class and baby tests share. */
public class TabsFixture {

    public static final String TEACHER = "{\"name\":\"王老师\",\"position\":\"班主任\",\"headImg\":\"https://img.example/t.png\","
            + "\"orgId\":3,\"mobile\":\"13800000000\",\"praiseStatus\":0,\"classes\":["
            + "{\"classId\":12,\"name\":\"大一班\",\"babyCount\":20,\"unreadMessageCount\":2},"
            + "{\"classId\":7,\"name\":\"小二班\",\"babyCount\":18,\"unreadMessageCount\":0}]}";

    /** Fresh holder and event bus (both static), a logged-in teacher and the teacher's answer. */
    public static void reset(StandInRule standIn) throws Exception {
        setStatic(ClassManagerHolder.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        standIn.login(7);
        standIn.answerData("infant-api.example/infant/teacher/getTeacherInfo", TEACHER);
    }

    /** The main screen as the app starts it, after the teacher's classes arrived. */
    public static MainActivity startMain(StandInRule standIn) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInRule.idleUntil(() -> ClassManagerHolder.getInstance().getClassList().getValue() != null);
        return main;
    }

    /** Clicks as a user would, past ButtonDelayUtil's 300 ms guard shared by all buttons. */
    public static void click(View view) throws Exception {
        setStatic(ButtonDelayUtil.class, "lastClickTime", 0L);
        view.performClick();
        StandInRule.idleUntil(() -> true);
    }

    /** The activity the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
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

    /** The list row (the RecyclerView's child) that holds the view. */
    public static View row(View inner) {
        View view = inner;
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
