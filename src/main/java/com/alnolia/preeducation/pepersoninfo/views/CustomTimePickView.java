/*
 * Shows a date strip that lists either one week or one month of DateEntity cells in a grid, keeps
 * the selected date as a string in dateFormat, and reports choices through DateSelectListener. The
 * previous and next buttons, the back-to-today link and horizontal flings change currentDate and
 * then call loadDate. The expand toggle calls loadDate without changing the date. loadDate
 * rebuilds the week and month lists through DateUtil and hands one of them to fillDates. fillDates
 * refills the adapter's list, marks the cell whose date equals the requested one and, when asked
 * to notify, passes that cell to the listener. Item taps set currentDate and the selection
 * directly, without reloading.
 */
package com.alnolia.preeducation.pepersoninfo.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.child.vos.DateEntity;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.AttendanceTableAdapter;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.widget.MyGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomTimePickView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView                      frontWeekButton;
    private ImageView                      nextWeekButton;
    private TextView                       nowDayView;
    private MyGridView                     dateGrid;
    private TextView                       backTodayView;
    private ImageView                      expandMoreView;
    private ArrayList<DateEntity>          weekList;
    private ArrayList<DateEntity>          monthList;
    private ArrayList<DateEntity>          dayList;
    private AttendanceTableAdapter         dateAdapter;
    private DateSelectListener             selectListener;
    /**
     * Selected date as text in dateFormat. It starts null, and fillDates sets it from the cell
     * that matches or, failing that, from the first cell.
     */
    private String                         currentDate;
    /**
     * Pattern used by shiftDays and passed to DateUtil.getDate and date2Time. If currentDate does
     * not match it, shiftDays hands the date back unchanged.
     */
    private String                         dateFormat = "yyyy-MM-dd";
    private GestureDetector                gestureDetector;
    /**
     * True shows the month grid and steps by month; false shows one week and steps by seven days.
     * Flings only move the date while this is true.
     */
    private boolean expanded = false;

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();

            // Horizontal travel of more than 100 pixels counts as a swipe: dragging right goes to
            // the previous period and dragging left to the next. In week mode the fling is still
            // reported as handled but nothing moves.
            if (x > 100) {
                if (expanded) {
                    getFrontData();
                }
            } else if (x < -100) {
                if (expanded) {
                    getNextData();
                }
            }
            return true;
        }
    };

    /**
     * =====================================public
     * function============================================
     */
    public CustomTimePickView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public String getCurrentData() {
        return currentDate;
    }

    public void getFrontData() {
        // Moves currentDate back by one month when expanded or by one week otherwise, then reloads
        // and notifies the listener.
        currentDate = expanded ? DateUtil.getSomeMonthDay(currentDate, -1) : shiftDays(currentDate, -7);
        loadDate(currentDate, true);
    }

    public void getNextData() {
        // Mirror of getFrontData: one month or seven days forward, then a reload that notifies the
        // listener.
        currentDate = expanded ? DateUtil.getSomeMonthDay(currentDate, 1) : shiftDays(currentDate, 7);
        loadDate(currentDate, true);
    }

    /**
     * Adds days through Calendar, so month and year boundaries roll over; for example, the 3rd
     * minus 7 days lands near the end of the previous month. An empty or unparseable date comes
     * back as given.
     */
    private String shiftDays(String date, int days) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        // Tapping the day label reports currentDate as plain text through onDateSelected rather
        // than as an entity.
        if (id == nowDayView.getId()) {
            if (selectListener != null) {
                selectListener.onDateSelected(currentDate);
            }
            return;
        }
        if (id == R.id.iv_expand_more_date) {
            // Toggling keeps currentDate and reloads without notifying, so only the grid contents
            // and the arrow icon change.
            expanded = !expanded;
            expandMoreView.setImageResource(expanded ? R.drawable.ic_expand_less_black
                : R.drawable.ic_expand_more_black);
            loadDate(currentDate, false);
        } else if (id == R.id.front_week) {
            getFrontData();
        } else if (id == R.id.next_week) {
            getNextData();
        } else if (id == R.id.tv_back_today) {
            // Jumps to today's date in dateFormat and reloads with notification.
            currentDate = DateUtil.getDate(dateFormat);
            loadDate(currentDate, true);
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectListener != null) {
            // Taps do nothing when no listener is set or the cell is already selected, so tapping
            // the same day again sends nothing.
            if (dateAdapter.getSelectedPosition() != position) {
                currentDate = dateAdapter.getItem(position).date;
                dateAdapter.setSelectedPosition(position);
                selectListener.onDateEntitySelected(dateAdapter.getItem(position));
            }
        }
    }

    public void setAttendanceDay(List<String> dates) {
        dateAdapter.setMarkedDates(dates);
    }

    public void setNowDay(String day) {
        // The back-to-today link shows whenever currentDate, not the text passed in, falls on a
        // day other than today; the argument only sets the label.
        if (!DateUtil.isToday(DateUtil.date2Time(currentDate, dateFormat))) {
            backTodayView.setVisibility(VISIBLE);
        } else {
            backTodayView.setVisibility(GONE);
        }
        nowDayView.setText(day);
    }

    public void setOnSelectListener(DateSelectListener listener) {
        selectListener = listener;
    }

    public void setTimeFormat(String format) {
        dateFormat = format;
    }

    public interface DateSelectListener {
        void onDateSelected(String dateString);
        void onDateEntitySelected(DateEntity entity);
    }

    /**
     * =====================================Constructor
     * function============================================
     */
    public CustomTimePickView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomTimePickView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        FrameLayout.inflate(context, R.layout.layout_attendance_time_pick, this);
        frontWeekButton = (ImageView) findViewById(R.id.front_week);
        nextWeekButton = (ImageView) findViewById(R.id.next_week);
        nowDayView = (TextView) findViewById(R.id.now_day);
        dateGrid = (MyGridView) findViewById(R.id.rv_attendance);
        backTodayView = (TextView) findViewById(R.id.tv_back_today);
        expandMoreView = (ImageView) findViewById(R.id.iv_expand_more_date);
        expandMoreView.setOnClickListener(this);
        nowDayView.setOnClickListener(this);
        frontWeekButton.setOnClickListener(this);
        nextWeekButton.setOnClickListener(this);
        backTodayView.setOnClickListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);

        dayList = new ArrayList<>();
        weekList = new ArrayList<>();
        monthList = new ArrayList<>();
        // A transparent selector hides the grid's default pressed highlight.
        dateGrid.setSelector(new ColorDrawable(0));
        dateAdapter = new AttendanceTableAdapter(getContext(), dayList);
        dateGrid.setAdapter(dateAdapter);
        dateGrid.setOnItemClickListener(this);
        // Grid touches go to the gesture detector first and its result is returned. Events it
        // reports as handled, such as the end of a fling, are therefore consumed before the grid
        // sees them.
        dateGrid.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    public void loadDate(String dateString, boolean notify) {
        // The three lists are cleared first. weekList and monthList are then replaced by new lists
        // from DateUtil, while dayList, the list object given to the adapter, is refilled in
        // place.
        dayList.clear();
        weekList.clear();
        monthList.clear();
        // A null or empty request falls back to today's date.
        if (TextUtils.isEmpty(dateString)) {
            dateString = DateUtil.getDate(dateFormat);
        }
        weekList = DateUtil.getWeek(dateString);
        monthList = DateUtil.getMonth(dateString);
        fillDates(dateString, expanded ? monthList : weekList, notify);
    }

    public void fillDates(String sign, ArrayList<DateEntity> entities, boolean notify) {
        // Returns early when entities is null or the week just built is empty.
        if (entities == null || weekList.size() <= 0) {
            return;
        }
        dayList.addAll(entities);
        for (int i = 0; i < entities.size(); i++) {
            // A cell whose date equals sign becomes the selection and the new currentDate, and it
            // is reported when notify is true; a match at index 3 selects grid position 3.
            if (sign.equals(entities.get(i).date)) {
                dateAdapter.setSelectedPosition(i);
                currentDate = entities.get(i).date;
                if (selectListener != null && notify) {
                    selectListener.onDateEntitySelected(entities.get(i));
                }
            }
        }
        // 如果没有当前日期
        if (TextUtils.isEmpty(currentDate)) {
            dateAdapter.setSelectedPosition(0);
            currentDate = entities.get(0).date;
            if (selectListener != null && notify) {
                selectListener.onDateEntitySelected(entities.get(0));
            }
        }
        // Redraws the grid once, after both the list and the selection are updated.
        dateAdapter.notifyDataSetChanged();
    }
}
