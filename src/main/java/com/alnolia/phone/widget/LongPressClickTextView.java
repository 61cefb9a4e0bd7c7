/*
 * A TextView whose touch events all go to a GestureDetector, which reports a long press and a
 * confirmed single tap, with the touch event and this view, to one listener.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.widget.TextView;

public class LongPressClickTextView extends AppCompatTextView {

    private OnLongPressClickListener longPressListener;
    private GestureDetector gestureDetector;

    public LongPressClickTextView(Context context) {
        this(context, null);
    }

    public LongPressClickTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LongPressClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector(context);
    }

    public interface OnLongPressClickListener {
        void onLongPress2(MotionEvent e, TextView view);

        void onSingleTapConfirmed2(MotionEvent e, TextView view);
    }

    private void initGestureDetector(Context context) {
        GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets the detector keep receiving the gesture and
                // later recognize a long press or tap.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                if (longPressListener != null) {
                    longPressListener.onLongPress2(e, LongPressClickTextView.this);
                    // Haptic feedback follows the callback and happens only when a listener is
                    // set.
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (longPressListener != null) {
                    longPressListener.onSingleTapConfirmed2(e, LongPressClickTextView.this);
                }
                return super.onSingleTapConfirmed(e);
            }
        };
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public void setLongPressClickListener(OnLongPressClickListener l) {
        this.longPressListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is never called, so normal TextView touch handling, such as click
        // listeners, does not run from here.
        return gestureDetector.onTouchEvent(event);
    }
}
