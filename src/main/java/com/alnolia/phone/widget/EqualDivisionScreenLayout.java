package com.alnolia.phone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.ScreenUtil;

/**
 * FrameLayout that takes screen width divided by columnCount unless its parent fixes the width
 * exactly.
 */
public class EqualDivisionScreenLayout extends FrameLayout {


    private int columnCount;
    private int screenWidth;

    public EqualDivisionScreenLayout(@NonNull Context context) {
        this(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EqualDivisionScreenLayout, defStyleAttr, 0);
        // Defaults to 1, which gives full screen width. A value of 0 makes onMeasure throw an
        // ArithmeticException.
        columnCount = typedArray.getInt(0, 1);
        typedArray.recycle();

        // Read once here and never refreshed later.
        screenWidth = ScreenUtil.getScreenWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newWidthMeasureSpec;
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        if (wMode != MeasureSpec.EXACTLY) {
            // Applies to AT_MOST and UNSPECIFIED alike. Example: 1080 / 3 = 360, and any remainder
            // is dropped.
            int measuredWidth = screenWidth / columnCount;
            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        } else {
            newWidthMeasureSpec = widthMeasureSpec;
        }

        super.onMeasure(newWidthMeasureSpec, heightMeasureSpec);
    }

    public EqualDivisionScreenLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EqualDivisionScreenLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }


}
