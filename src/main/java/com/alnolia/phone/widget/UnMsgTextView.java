package com.alnolia.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Tab title that can show a small red dot at its top right corner for unread messages.
 */
public class UnMsgTextView extends TextView {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showDot;

    public UnMsgTextView(Context context) {
        this(context, null);
    }

    public UnMsgTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnMsgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(0xffff565b);
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDot) {
            float radius = 4 * getResources().getDisplayMetrics().density;
            // The dot sits just right of the text, level with its top.
            float textRight = (getWidth() + getPaint().measureText(String.valueOf(getText()))) / 2;
            float x = Math.min(textRight + radius, getWidth() - radius);
            float y = Math.max(radius, (getHeight() - getTextSize()) / 2);
            canvas.drawCircle(x, y, radius, dotPaint);
        }
    }
}
