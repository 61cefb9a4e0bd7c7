/*
 * Lets ImageView measure itself as usual, then keeps the width it settled on and replaces only the
 * height with one derived from the two ratios read at construction.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alnolia.kankanbaby.R;

/**
 * An ImageView whose height follows its width: height = width * siv_heightRatio / siv_widthRatio
 * (1:1 unless the layout sets them).
 */
public class ScaleImageView extends ImageView {

    private final float widthRatio;
    private final float heightRatio;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView);
        widthRatio = array.getFloat(R.styleable.ScaleImageView_siv_widthRatio, 1f);
        heightRatio = array.getFloat(R.styleable.ScaleImageView_siv_heightRatio, 1f);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring through ImageView first means the width already reflects wrap_content, padding
        // and the drawable.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The height ImageView computed is discarded; the cast truncates, e.g. width 201 with
        // width ratio 4 and height ratio 3 gives 150.75, so 150.
        setMeasuredDimension(width, (int) (width * heightRatio / widthRatio));
    }
}
