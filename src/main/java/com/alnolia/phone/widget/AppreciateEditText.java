package com.alnolia.phone.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alnolia.phone.interfaces.SimpleTextWatcher;

/**
 * 赞赏积分输入框: reports each typed integral with the row position held in its tag, and shows a
 * value above the listener's current integral limit in the warning colour.
 */
public class AppreciateEditText extends AppCompatEditText {

    private IntegralChangeListener integralListener;

    public AppreciateEditText(Context context) {
        this(context, null);
    }

    public AppreciateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int normalColor = getCurrentTextColor();
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (integralListener == null || !(getTag() instanceof Integer)) {
                    return;
                }
                // An empty input counts as 0.
                long value = TextUtils.isEmpty(s) ? 0 : Long.parseLong(s.toString());
                setTextColor(value > integralListener.getCurrentIntegral() ? 0xFFFE777B : normalColor);
                integralListener.onIntegralChanged((Integer) getTag(), value);
            }
        });
    }

    public void setOnIntegralListener(IntegralChangeListener integralListener) {
        this.integralListener = integralListener;
    }

    public interface IntegralChangeListener {
        void onIntegralChanged(int position, long newValue);

        long getCurrentIntegral();
    }
}
