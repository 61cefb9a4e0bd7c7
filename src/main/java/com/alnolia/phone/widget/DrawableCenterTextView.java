package com.alnolia.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 在TextView中显示居中的drawable
 */
public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /**
         * 下面代码是为了让compoundDrawable和Text居中显示
         */
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            // Only a left drawable moves the content; without one the text is drawn unchanged.
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding;
                // Half the free width. Example: width 300, text 100, icon 24, padding 8 gives body
                // 132 and a shift of 84.
                float right = (getWidth() - bodyWidth) / 2;
                canvas.translate(right, 0);
            }
        }
        super.onDraw(canvas);
    }
}
