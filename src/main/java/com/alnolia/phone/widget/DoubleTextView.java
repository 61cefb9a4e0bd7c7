package com.alnolia.phone.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alnolia.phone.util.XLLog;

/**
 * Text view that forwards single and double taps to a listener, with no checked-state condition.
 */
public class DoubleTextView extends AppCompatTextView {
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    private DoubleTextViewListener clickListener;


    public DoubleTextView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored, so super still handles every event, including normal
        // clicks.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }


    private void setupGestureDetector(final Context context) {

        gestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (null != clickListener) {
                    XLLog.d("DoubleRadioButtion","双击事件");
                    clickListener.onDoubleTap(DoubleTextView.this);
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (null != clickListener) {
                    XLLog.d("DoubleRadioButtion","单击事件");
                    clickListener.onSingleTap(DoubleTextView.this);
                }
                return super.onSingleTapConfirmed(e);
            }
        };

        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public interface DoubleTextViewListener {
        void onSingleTap(View view);
        void onDoubleTap(View view);
    }


    public void setDoubleClickListener(DoubleTextViewListener clickListener){
        this.clickListener = clickListener;
    }

    public DoubleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DoubleTextView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // Every constructor reaches this line, so onTouchEvent can use the detector without a null
        // check.
        setupGestureDetector(context);
    }
}
