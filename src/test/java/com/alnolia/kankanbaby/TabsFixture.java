package com.alnolia.kankanbaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alnolia.kankanbaby.activitys.MainActivity;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.util.ButtonDelayUtil;
import com.alnolia.phone.widget.wheelview.WheelView;
import com.alnolia.testsupport.StandInRule;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The teacher, classes and screens the tab, class and baby tests share. */
public class TabsFixture {

    public static final String TEACHER = "{\"name\":\"王老师\",\"position\":\"班主任\",\"headImg\":\"https://img.example/t.png\","
            + "\"orgId\":3,\"mobile\":\"13800000000\",\"praiseStatus\":0,\"classes\":["
            + "{\"classId\":12,\"name\":\"大一班\",\"orgName\":\"阳光幼儿园\",\"babyCount\":20,\"unreadMessageCount\":2},"
            + "{\"classId\":7,\"name\":\"小二班\",\"babyCount\":18,\"unreadMessageCount\":0}]}";

    /** A logged-in teacher and the teacher's answer. */
    public static void teacher(StandInRule standIn) {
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
        ReflectionHelpers.setStaticField(ButtonDelayUtil.class, "lastClickTime", 0L);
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

    /** The view with the id whose subtree shows the text (a list row found by what it shows). */
    public static View withText(View root, int id, String text) {
        for (View view : all(root, id)) {
            if (shows(view, text)) {
                return view;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the lists' change animations end, so each row has one view again. */
    public static void finishAnimations() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The list row (the RecyclerView's child) that holds the view. */
    public static View row(View inner) {
        View view = inner;
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Turns the wheel of the latest picker dialog to the option and confirms it. */
    public static void choose(int option) throws Exception {
        Dialog picker = latestDialog();
        for (View v : all(picker.getWindow().getDecorView(), View.NO_ID)) {
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(option);
            }
        }
        click(picker.findViewById(R.id.tv_enter));
    }

    /** Turns a wheel to the item and lets go, as a finger would. */
    public static void turn(WheelView wheel, int item) {
        wheel.setCurrentItem(item);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A small PNG file, as a picture the album or camera hands back. */
    public static File picture() throws Exception {
        File picture = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** The album's content Uri of the picture, as ACTION_PICK hands it back. */
    public static Uri picked(File picture) {
        PickedPictures.path = picture.getPath();
        Robolectric.setupContentProvider(PickedPictures.class, "picked");
        return Uri.parse("content://picked/1");
    }

    /** The album's answer: the picked picture's file path as its data column. */
    public static class PickedPictures extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
