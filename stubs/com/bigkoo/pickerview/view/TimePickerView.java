// Stand-in for the Android-PickerView wheel picker library (com.bigkoo.pickerview), which Maven Central
// does not serve: a small working replacement written from the app's calls.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Wheels for the parts of a date the type array turns on (year, month, day, hour, minute, second),
 * kept inside the range date. Parts without a wheel keep the value of the set date.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final OnTimeSelectListener selectListener;
    private final Calendar start, end;
    private final boolean cyclic;
    private Calendar current;

    public TimePickerView(TimePickerBuilder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, builder.bgColor, builder.contentTextSize);
        selectListener = builder.selectListener;
        start = builder.startDate;
        end = builder.endDate;
        cyclic = builder.cyclic;
        for (int i = 0; i < 6; i++) {
            if (builder.type == null || i >= builder.type.length || !builder.type[i]) continue;
            String label = builder.labels == null ? null : builder.labels[i];
            wheels[i] = addWheel(builder.centerLabel ? label : null);
            if (!builder.centerLabel && label != null) {
                wheels[i].setFormatter(value -> value + label);
            }
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> setDate(readWheels()));
        }
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    private Calendar readWheels() {
        Calendar c = (Calendar) current.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null || i == 2) continue;
            c.set(FIELDS[i], i == 1 ? wheels[i].getValue() - 1 : wheels[i].getValue());
        }
        int day = wheels[2] != null ? wheels[2].getValue() : current.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    /** Selects the date, moved into the range date when it lies outside. */
    public void setDate(Calendar date) {
        Calendar c = (Calendar) date.clone();
        if (start != null && c.before(start)) c = (Calendar) start.clone();
        if (end != null && c.after(end)) c = (Calendar) end.clone();
        current = c;
        int[][] ranges = {
                {start != null ? start.get(Calendar.YEAR) : 1900, end != null ? end.get(Calendar.YEAR) : 2100},
                {1, 12}, {1, c.getActualMaximum(Calendar.DAY_OF_MONTH)}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            wheels[i].setMinValue(ranges[i][0]);
            wheels[i].setMaxValue(ranges[i][1]);
            wheels[i].setValue(i == 1 ? c.get(FIELDS[i]) + 1 : c.get(FIELDS[i]));
            wheels[i].setWrapSelectorWheel(cyclic);
        }
    }

    /** Hands the selected date to the select listener. */
    public void returnData() {
        if (selectListener != null) selectListener.onTimeSelect(current.getTime(), contentView);
    }
}
