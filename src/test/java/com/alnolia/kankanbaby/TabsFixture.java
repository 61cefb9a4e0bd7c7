package com.alnolia.kankanbaby;

import static com.alnolia.testsupport.Screens.all;
import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.latestDialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.alnolia.kankanbaby.activitys.MainActivity;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.widget.wheelview.WheelView;
import com.alnolia.testsupport.StandInRule;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;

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

    /** Turns the wheel of the latest picker dialog to the option and confirms it. */
    public static void choose(int option) {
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
}
