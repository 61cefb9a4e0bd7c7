/*
 * Header for an attendance screen showing class start and finish times, the counts of arrived and
 * not-arrived students, and two tab-like areas that switch between those two lists. A boolean
 * tracks which area is active, starting with arrived. The two show methods flip it, set each
 * area's selected state and swap text colours so the active area uses white text. A click on
 * either area restyles first and then tells the optional listener, and an edit control forwards to
 * that same listener. With no listener set, clicks only change the styling.
 */
package com.alnolia.preeducation.pepersoninfo.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;

public class CustomAttendanceHeadView extends FrameLayout {

    private View arrivedLayout;
    private View noArrivedLayout;
    private TextView classTimeView;
    private TextView finishTimeView;
    private TextView noArrivedCountView;
    private TextView arrivedCountView;
    AttendanceEditListener editListener;
    private TextView arrivedLabelView;
    private TextView noArrivedLabelView;

    /**
     * True while the arrived area is active. The show methods check it so restyling happens only
     * on a real change.
     */
    private boolean arrived = true;

    public CustomAttendanceHeadView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CustomAttendanceHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomAttendanceHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout as children, so the findViewById
        // calls that follow search that layout.
        inflate(context, R.layout.layout_attendance_info, this);
        classTimeView = findViewById(R.id.tv_attendance_attend_class_time);
        finishTimeView = findViewById(R.id.tv_attendance_finish_class_time);
        arrivedCountView = findViewById(R.id.tv_attendance_arrived_student);
        arrivedLabelView = findViewById(R.id.tv_attendance_arrived_student_text);
        noArrivedLabelView = findViewById(R.id.tv_attendance_no_arrived_student_text);
        noArrivedCountView = findViewById(R.id.tv_attendance_no_arrived_student);
        findViewById(R.id.ll_attendance_edit).setOnClickListener(v -> {
            if (null != editListener) {
                editListener.edit();
            }
        });

        arrivedLayout = findViewById(R.id.layout_arrived);
        noArrivedLayout = findViewById(R.id.layout_no_arrived);

        // Only the arrived side is styled here. The not-arrived area keeps the selected state and
        // colours its layout defines until the first switch.
        arrivedLayout.setSelected(arrived);
        arrivedCountView.setTextColor(context.getResources().getColor(R.color.white));
        arrivedLabelView.setTextColor(context.getResources().getColor(R.color.white));

        arrivedLayout.setOnClickListener(v -> {
            // The listener is called on every tap, even when the area was already active; in that
            // case showArrived skips the restyle.
            showArrived(context);
            if (null != editListener) {
                editListener.onArrivedClick();
            }
        });
        noArrivedLayout.setOnClickListener(v -> {
            showNoArrived(context);
            if (null != editListener) {
                editListener.onNoArrivedClick();
            }
        });
    }

    /**
     * Does nothing when the not-arrived area is already active; otherwise it greys the arrived
     * texts and whitens the not-arrived ones.
     */
    private void showNoArrived(Context context) {
        if (arrived) {
            arrived = false;
            arrivedLayout.setSelected(false);
            arrivedLabelView.setTextColor(context.getResources().getColor(R.color.C_B0B7C8));
            arrivedCountView.setTextColor(context.getResources().getColor(R.color.C_525A67));

            noArrivedLayout.setSelected(true);
            noArrivedCountView.setTextColor(context.getResources().getColor(R.color.white));
            noArrivedLabelView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    public void setArrivedStudentTotal(int total) {
        // Appends the 人 suffix, so 12 shows as 12人.
        arrivedCountView.setText(total + "人");
    }

    public void setClassTime(String classTime) {
        // Null and empty both show as empty text.
        classTimeView.setText(TextUtils.isEmpty(classTime) ? "" : classTime);
    }

    public void setFinishClassTime(String finishTime) {
        finishTimeView.setText(TextUtils.isEmpty(finishTime) ? "" : finishTime);
    }

    public void setNoArrivedStudentTotal(int total) {
        noArrivedCountView.setText(total + "人");
    }

    public void setOnEditListener(AttendanceEditListener listener) {
        editListener = listener;
    }

    public interface AttendanceEditListener {
        void edit();
        void onArrivedClick();
        void onNoArrivedClick();
    }

    /**
     * Public, so a caller can bring the header back to the arrived side without triggering the
     * listener. It mirrors showNoArrived with the colours swapped.
     */
    public void showArrived(Context context) {
        if (!arrived) {
            arrived = true;
            arrivedLayout.setSelected(true);
            arrivedCountView.setTextColor(context.getResources().getColor(R.color.white));
            arrivedLabelView.setTextColor(context.getResources().getColor(R.color.white));

            noArrivedLayout.setSelected(false);
            noArrivedLabelView.setTextColor(context.getResources().getColor(R.color.C_B0B7C8));
            noArrivedCountView.setTextColor(context.getResources().getColor(R.color.C_525A67));
        }
    }
}
