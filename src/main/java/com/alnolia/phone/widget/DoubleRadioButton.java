package com.alnolia.phone.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alnolia.phone.util.XLLog;

/**
 * Radio button that forwards single and double taps to a listener, but only while it is checked.
 */
public class DoubleRadioButton extends AppCompatRadioButton {
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    private DoubleRadioButtonListener clickListener;


    public DoubleRadioButton(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored, so super still gets every event and normal click and
        // check handling is kept.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }


    private void setupGestureDetector(final Context context) {

        gestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The detector runs before super, so the tap that first checks the button still
                // sees isChecked() false and is not reported.
                if (null != clickListener&&isChecked()) {
                    XLLog.d("DoubleRadioButtion","双击事件");
                    clickListener.onDoubleTap(DoubleRadioButton.this);
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (null != clickListener&&isChecked()) {
                    XLLog.d("DoubleRadioButtion","单击事件");
                    clickListener.onSingleTap(DoubleRadioButton.this);
                }
                return super.onSingleTapUp(e);
            }
        };

        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public interface DoubleRadioButtonListener {
        void onSingleTap(View view);
        void onDoubleTap(View view);
    }


    public void setDoubleClickListener(DoubleRadioButtonListener clickListener){
        this.clickListener = clickListener;
    }

    public DoubleRadioButton(Context context, AttributeSet attrs) {
        // Passes the same radio button style default that the two-argument super constructor would
        // supply.
        this(context, attrs, android.support.v7.appcompat.R.attr.radioButtonStyle);
    }

    public DoubleRadioButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // Every constructor reaches this line, so onTouchEvent can use the detector without a null
        // check.
        setupGestureDetector(context);
    }
}
