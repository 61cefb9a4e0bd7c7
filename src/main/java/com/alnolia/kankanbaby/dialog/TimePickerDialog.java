/*
 * Lets the user pick a year, month and day on three wheels and reports the result as a yyyy-MM-dd
 * string. The label arrays years, months and days are shared state: initYears fills them at
 * construction, and wheelScrollListener rebuilds months and days whenever the year or month wheel
 * stops, then gives each wheel a new adapter from the new array. Whether an initial date was
 * passed decides the range throughout. With one, the range runs forward from today over sixty
 * years; without one, it runs back from today over sixty years, so no future date can be chosen.
 * Confirming reads the three arrays at the wheels' current indexes and strips each label's
 * one-character suffix.
 */
package com.alnolia.kankanbaby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.widget.wheelview.ArrayWheelAdapter;
import com.alnolia.phone.widget.wheelview.OnWheelScrollListener;
import com.alnolia.phone.widget.wheelview.WheelView;

import java.util.Calendar;

public class TimePickerDialog extends Dialog implements View.OnClickListener {

    private Calendar calendar;
    /**
     * initYears rebuilds months through updateMonths before the month wheel gets an adapter, so
     * these zero-padded labels are not what the wheel shows.
     */
    private String[] years, months = new String[]{
            "01月", "02月", "03月", "04月", "05月", "06月",
            "07月", "08月", "09月", "10月", "11月", "12月"},
            days = new String[0];
    private TimeSelectedListener listener;
    private WheelView yearWheel, monthWheel, dayWheel;
    private String[] initialDate;

    public TimePickerDialog(@NonNull Context context) {
        super(context, R.style.add_baby_dialog);
        initContent();
        setupWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismissDialog();
        } else if (id == R.id.tv_enter) {
            String yearString = years[yearWheel.getCurrentItem()];
            // Drops the one-character suffix from the year label, leaving only the digits.
            yearString = yearString.substring(0, yearString.length() - 1);

            String monthString = months[monthWheel.getCurrentItem()];
            monthString = monthString.substring(0, monthString.length() - 1);
            // Labels built by updateMonths and updateDays are unpadded, so a single digit gets a
            // leading zero: "3月" becomes "3" and then "03".
            if (monthString.length() < 2) {
                monthString = "0" + monthString;
            }

            String dayString = days[dayWheel.getCurrentItem()];
            dayString = dayString.substring(0, dayString.length() - 1);
            if (dayString.length() < 2) {
                dayString = "0" + dayString;
            }

            String selectedDate = yearString + "-" + monthString + "-" + dayString;
            if (listener != null) {
                listener.onSelected(selectedDate);
            }
            dismissDialog();
        }
    }

    private void initContent() {
        View contentView = View.inflate(getContext(), R.layout.dialog_select_time_layout, null);
        super.setContentView(contentView);
        bindViews(contentView);
    }

    private void setupWindow() {
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);

            Display display = window.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = size.x;
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * parseInt drops leading zeros ("03" becomes "3") so the text matches the unpadded labels. The
     * month and day lists are rebuilt for the chosen year and month before they are searched.
     */
    public void setInitialDate(String[] initialDate) {
        if (this.initialDate != null) {
            this.initialDate = initialDate;
        }
        yearWheel.setCurrentItem(findIndex(years, String.valueOf(Integer.parseInt(initialDate[0]))));
        wheelScrollListener.onScrollingFinished(yearWheel);
        monthWheel.setCurrentItem(findIndex(months, String.valueOf(Integer.parseInt(initialDate[1]))));
        wheelScrollListener.onScrollingFinished(monthWheel);
        dayWheel.setCurrentItem(findIndex(days, String.valueOf(Integer.parseInt(initialDate[2]))));
    }

    private void dismissDialog() {
        this.cancel();
        this.dismiss();
    }

    private void bindViews(View view) {
        View closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        View enterButton = view.findViewById(R.id.tv_enter);
        enterButton.setOnClickListener(this);

        initWheels(view);
    }

    public TimePickerDialog(@NonNull Context context, String[] initialDate) {
        super(context, R.style.add_baby_dialog);
        // initialDate has to be set before initContent runs, because initWheels checks whether it
        // is null to choose the forward or backward date range.
        this.initialDate = initialDate;
        initContent();
        setupWindow();
    }

    private void initWheels(View view) {
        calendar = Calendar.getInstance();
        if (calendar == null) {
            return;
        }

        initYears(initialDate != null);

        if (null == years || years.length == 0) {
            return;
        }

        yearWheel = view.findViewById(R.id.wheelview1);
        yearWheel.setAdapter(new ArrayWheelAdapter<>(years));
        yearWheel.setCyclic(false);
        // Index 0 is the current year in both modes.
        yearWheel.setCurrentItem(0);
        yearWheel.setVisibleItems(5);
        yearWheel.addScrollingListener(wheelScrollListener);

        monthWheel = view.findViewById(R.id.wheelview2);
        monthWheel.setAdapter(new ArrayWheelAdapter<>(months));
        // Months and days wrap around when scrolled; years do not.
        monthWheel.setCyclic(true);
        monthWheel.setCurrentItem(0);
        monthWheel.setVisibleItems(5);
        monthWheel.addScrollingListener(wheelScrollListener);

        dayWheel = view.findViewById(R.id.wheelview3);
        dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
        dayWheel.setCyclic(true);
        dayWheel.setCurrentItem(0);
        dayWheel.setVisibleItems(5);
        dayWheel.addScrollingListener(wheelScrollListener);

        // Running the year handler once rebuilds months and days for the first year and resets
        // both adapters. When an initial date was given, it also selects that date's month and
        // day.
        wheelScrollListener.onScrollingFinished(yearWheel);
    }

    /**
     * This is declared after the constructors, but as a field initializer it is assigned before
     * any constructor body runs, so initWheels can already register and call it.
     */
    private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            if (wheel == yearWheel) {
                int yearIndex = yearWheel.getCurrentItem();
                String yearString = years[yearIndex];
                yearString = yearString.substring(0, yearString.length() - 1);
                int year = Integer.valueOf(yearString);
                // A new year can change which months are allowed. So months is rebuilt and the
                // month wheel pointed at it before the days are worked out from the month the
                // wheel now shows.
                updateMonths(year, initialDate != null);
                monthWheel.setAdapter(new ArrayWheelAdapter<>(months));
                if (initialDate != null) {
                    // With an initial date, its month is reselected every time the year changes,
                    // not only on first load. findIndex falls back to index 0 if that month is not
                    // in the list.
                    monthWheel.setCurrentItem(findIndex(months, String.valueOf(Integer.parseInt(initialDate[1]))));
                } else {
                    monthWheel.setCurrentItem(0);
                }

                int monthIndex = monthWheel.getCurrentItem();
                String monthString = months[monthIndex];
                monthString = monthString.substring(0, monthString.length() - 1);
                int month = Integer.valueOf(monthString);
                updateDays(year, month, initialDate != null);
                dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
                if (initialDate != null) {
                    dayWheel.setCurrentItem(findIndex(days, String.valueOf(Integer.parseInt(initialDate[2]))));
                } else {
                    dayWheel.setCurrentItem(0);
                }
            } else if (wheel == monthWheel) {
                int monthIndex = monthWheel.getCurrentItem();
                String monthString = months[monthIndex];
                monthString = monthString.substring(0, monthString.length() - 1);
                int month = Integer.valueOf(monthString);

                int yearIndex = yearWheel.getCurrentItem();
                String yearString = years[yearIndex];
                yearString = yearString.substring(0, yearString.length() - 1);
                int year = Integer.valueOf(yearString);

                updateDays(year, month, initialDate != null);
                dayWheel.setAdapter(new ArrayWheelAdapter<>(days));
                // Changing the month always moves the day wheel back to the first entry of the new
                // list.
                dayWheel.setCurrentItem(0);
            }
        }
    };

    private int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        // roll changes only the day field, so rolling day 1 back by one wraps to the month's last
        // day without moving into the previous month. For a leap-year February it yields 29.
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    public int findIndex(String[] array, String object) {
        for (int i = 0, count = array.length; i < count; i++) {
            // contains, not equals, is used so the search text matches a label that carries a
            // suffix. The first label containing the text wins, and index 0 is returned when none
            // does.
            if (array[i].contains(object)) {
                return i;
            }
        }

        return 0;
    }

    private void initYears(boolean fetchInitialMonthsAndDays) {
        if (fetchInitialMonthsAndDays) {
            // Forward mode covers sixty years from the current year upward, with months and days
            // cut to start at the current month and today.
            years = new String[60];

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;

            updateMonths(year, fetchInitialMonthsAndDays);
            updateDays(year, month, true);

            for (int i = 0; i < years.length; i++) {
                years[i] = year + i + "年";
            }
        } else {
            years = new String[60];
            // A separate Calendar is stepped back one year per pass, so years[0] is the current
            // year and years[59] is 59 years earlier.
            Calendar calendar = Calendar.getInstance();
            for (int i = 0; i < 60; i++) {
                int year = calendar.get(Calendar.YEAR);
                years[i] = year + "年";
                calendar.add(Calendar.YEAR, -1);
            }

            int year = this.calendar.get(Calendar.YEAR);
            int month = this.calendar.get(Calendar.MONTH) + 1;

            updateMonths(year, fetchInitialMonthsAndDays);
            updateDays(year, month, fetchInitialMonthsAndDays);
        }
    }

    private void updateMonths(int year, boolean fetchInitialMonthsAndDays) {
        boolean handled = false;
        int currentYear = this.calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so currentMonth is one less than the month number.
        int currentMonth = this.calendar.get(Calendar.MONTH);
        if (fetchInitialMonthsAndDays) {
            if (year == currentYear) {
                handled = true;
                // Forward example: currentMonth 4 gives 12 - 4 = 8 labels, "5月" through "12月".
                int monthCount = 12 - currentMonth;
                months = new String[monthCount];
                for (int i = 0; i < months.length; i++) {
                    months[i] = (currentMonth + i + 1) + "月";
                }
            }
        } else {
            if (year == currentYear) {
                handled = true;
                // Backward example: currentMonth 4 gives 5 labels, "1月" through "5月", ending at
                // the current month.
                months = new String[currentMonth + 1];
                for (int i = 0; i < months.length; i++) {
                    months[i] = (i + 1) + "月";
                }
            }
        }

        // Any other year, in either mode, gets all twelve months.
        if (!handled) {
            months = new String[12];
            for (int i = 0; i < months.length; i++) {
                months[i] = (i + 1) + "月";
            }
        }
    }

    private void updateDays(int year, int month, boolean fetchInitialMonthsAndDays) {
        boolean handled = false;

        int currentYear = this.calendar.get(Calendar.YEAR);
        int currentMonth = this.calendar.get(Calendar.MONTH) + 1;
        int currentDay = this.calendar.get(Calendar.DAY_OF_MONTH);
        int daysInMonth = getDaysInMonth(year, month);

        if (fetchInitialMonthsAndDays) {
            if ((year == currentYear) && (month == currentMonth)) {
                handled = true;
                // Forward example: in a 30-day month with today as the 28th, 30 - 28 + 1 = 3
                // labels, "28日" to "30日".
                int dayCount = daysInMonth - currentDay + 1;
                days = new String[dayCount];
                for (int i = 0; i < days.length; i++) {
                    days[i] = (currentDay + i) + "日";
                }
            }
        } else {
            if ((year == currentYear) && (month == currentMonth)) {
                handled = true;
                // Backward mode lists the days from the 1st up to and including today.
                days = new String[currentDay];
                for (int i = 0; i < days.length; i++) {
                    days[i] = (i + 1) + "日";
                }
            }
        }

        if (!handled) {
            days = new String[daysInMonth];
            for (int i = 0; i < days.length; i++) {
                days[i] = (i + 1) + "日";
            }
        }
    }

    public void setListener(TimeSelectedListener listener) {
        this.listener = listener;
    }

    public interface TimeSelectedListener {
        void onSelected(String dateString);
    }

}
