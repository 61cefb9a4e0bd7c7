/*
 * Number-only text field that turns each edit into an age for one optional listener: the text is
 * parsed after every change, an empty field is reported as -1, and text that does not parse as an
 * int is not reported at all.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alnolia.phone.interfaces.SimpleTextWatcher;

/**
 * 年龄输入框: takes digits only and reports each typed age to the listener, -1 when emptied.
 */
public class AgeEditText extends AppCompatEditText {

    private OnAgeListener ageListener;

    public AgeEditText(Context context) {
        this(context, null);
    }

    public AgeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, edits are not parsed.
                if (ageListener != null) {
                    int age;
                    try {
                        // Digits alone can still overflow an int, e.g. "99999999999"; parseInt
                        // then throws and that edit is skipped without a callback.
                        age = TextUtils.isEmpty(s) ? -1 : Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    ageListener.onAge(age);
                }
            }
        });
    }

    public void setOnAgeListener(OnAgeListener ageListener) {
        this.ageListener = ageListener;
    }

    public interface OnAgeListener {
        void onAge(int age);
    }
}
