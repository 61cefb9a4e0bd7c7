/*
 * Reads a width ratio and a height ratio once at construction and, on every measure, turns the
 * width the parent offers into a fixed height before FrameLayout lays out its children.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alnolia.kankanbaby.R;

/**
 * A FrameLayout whose height follows its width: height = width * sfl_heightRatio / sfl_widthRatio
 * (1:1 unless the layout sets them). The children are measured against that size.
 */
public class ScaleFrameLayout extends FrameLayout {

    private final float widthRatio;
    private final float heightRatio;

    public ScaleFrameLayout(Context context) {
        this(context, null);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With null attrs, as from the one-argument constructor, both reads fall back to 1.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScaleFrameLayout);
        widthRatio = array.getFloat(R.styleable.ScaleFrameLayout_sfl_widthRatio, 1f);
        heightRatio = array.getFloat(R.styleable.ScaleFrameLayout_sfl_heightRatio, 1f);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Truncated toward zero, e.g. width 300 with ratios 16:9 gives 168.75, so 168.
        int height = (int) (width * heightRatio / widthRatio);
        // Both specs are made EXACTLY, so the parent's height spec is dropped and the children see
        // exactly this box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
