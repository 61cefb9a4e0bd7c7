// Stand-in for the Android-PickerView wheel picker library (com.bigkoo.pickerview), which Maven Central
// does not serve: a small working replacement written from the app's calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/** Collects the settings of a time picker. */
public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener selectListener;
    public Calendar date, startDate, endDate;
    public boolean cyclic;
    public int layoutRes;
    public CustomListener customListener;
    public int contentTextSize;
    /** Year, month, day, hour, minute, second: which get a wheel. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels;
    public boolean centerLabel = true;
    public int bgColor = Color.WHITE;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomListener listener) {
        this.layoutRes = res;
        this.customListener = listener;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int sp) {
        this.contentTextSize = sp;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** Kept for the caller; the plain wheels space their rows themselves. */
    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    /** Kept for the caller; the plain wheels sit side by side without offsets. */
    public TimePickerBuilder setTextXOffset(int year, int month, int day, int hours, int mins, int seconds) {
        return this;
    }

    /** true: each label stands once beside its wheel; false: every row of the wheel carries it. */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
