/*
 * Top bar with a class picker, a date picker and a student count. Taps on the class and date texts
 * go to one optional listener through separate callbacks. The view itself only displays the texts
 * the caller sets, and the count text is made visible only once a total is set.
 */
package com.alnolia.preeducation.pepersoninfo.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;

public class CustomChildFunctionTopView extends FrameLayout {

    public interface OnSelectClassAndDateListener{
        void onSelectDate();
        void onSelectClass();
    }

    private OnSelectClassAndDateListener  listener;
    private TextView classView;
    private TextView studentNumView;
    private TextView dateView;

    public CustomChildFunctionTopView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CustomChildFunctionTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomChildFunctionTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_child_function_top_head, this);
        classView = findViewById(R.id.tv_select_class_student);
        studentNumView = findViewById(R.id.tv_select_student_num);
        dateView = findViewById(R.id.tv_select_date);
        // Each callback is skipped while no listener is set, so taps before
        // setOnSelectClassAndDateListener do nothing.
        dateView.setOnClickListener(view -> {
            if (null != listener){
                listener.onSelectDate();
            }
        });
        classView.setOnClickListener(view -> {
            if (null!=listener){
                listener.onSelectClass();
            }
        });
    }

    public void setOnSelectClassAndDateListener(OnSelectClassAndDateListener listener) {
        this.listener = listener;
    }

    public void setStudentNum(int total){
        // Appends the 名学员 suffix, so 25 shows as 25名学员. The view is made visible on every call,
        // zero included.
        studentNumView.setText(total + "名学员");
        studentNumView.setVisibility(VISIBLE);
    }

    public void setTvSelectClassText(String text){
        classView.setText(text);
    }

    public void setTvSelectDate(String dateText){
        dateView.setText(dateText);
    }
}
