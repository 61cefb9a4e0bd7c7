/*
 * HorizontalScrollView that forwards each scroll change to one optional listener, passing only the
 * new horizontal offset and dropping the vertical and old values.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that tells a listener its horizontal scroll position on every scroll.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    private OnScrollChanged onScrollChanged;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is held: setting another replaces it, and null stops the callbacks.
     */
    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        this.onScrollChanged = onScrollChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass handler still runs, so the platform's own scroll-change listener keeps
        // working alongside this one.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChanged != null) {
            onScrollChanged.onScrollChanged(l);
        }
    }

    public interface OnScrollChanged {
        void onScrollChanged(int scrollX);
    }
}
