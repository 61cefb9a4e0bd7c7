package com.alnolia.kankanbaby.dialog;

import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.kankanbaby.TabsFixture.turn;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimePickerDialogTest {

    /** The number of labels of a cyclic wheel: one back from the first is the last. */
    private static int count(TimePickerDialog dialog, int wheel) {
        WheelView view = dialog.findViewById(wheel);
        int current = view.getCurrentItem();
        view.setCurrentItem(-1);
        int last = view.getCurrentItem();
        view.setCurrentItem(current);
        return last + 1;
    }

    @Test
    public void birthdaysRunBackFromTodayAndFollowTheChosenYearAndMonth() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar now = Calendar.getInstance();
        List<String> picked = new ArrayList<>();
        TimePickerDialog dialog = new TimePickerDialog(activity);
        dialog.setListener(picked::add);
        dialog.show();
        // This year offers the months up to now and, in January, the days up to today.
        assertEquals(now.get(Calendar.MONTH) + 1, count(dialog, R.id.wheelview2));
        assertEquals(now.get(Calendar.MONTH) == 0 ? now.get(Calendar.DAY_OF_MONTH) : 31, count(dialog, R.id.wheelview3));
        // Four years back (a leap year or not), February has its own length.
        int year = now.get(Calendar.YEAR) - 4;
        turn(dialog.findViewById(R.id.wheelview1), 4);
        assertEquals(12, count(dialog, R.id.wheelview2));
        turn(dialog.findViewById(R.id.wheelview2), 1);
        boolean leap = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
        assertEquals(leap ? 29 : 28, count(dialog, R.id.wheelview3));
        turn(dialog.findViewById(R.id.wheelview3), 8);
        click(dialog.findViewById(R.id.tv_enter));
        assertEquals("[" + year + "-02-09]", picked.toString());

        // With a start date the lists run forward: this year's remaining months and days.
        TimePickerDialog forward = new TimePickerDialog(activity, new String[]{String.valueOf(now.get(Calendar.YEAR)),
                String.valueOf(now.get(Calendar.MONTH) + 1), String.valueOf(now.get(Calendar.DAY_OF_MONTH))});
        assertEquals(12 - now.get(Calendar.MONTH), count(forward, R.id.wheelview2));
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH) + 1, count(forward, R.id.wheelview3));
        forward.setListener(picked::add);
        turn(forward.findViewById(R.id.wheelview3), 0);
        click(forward.findViewById(R.id.tv_enter));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(now.getTime()), picked.get(1));
    }
}
