// Stand-in for the Android-PickerView wheel picker library (com.bigkoo.pickerview), which Maven Central
// does not serve: a small working replacement written from the app's calls.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/** One wheel over a list of options, shown by their text. */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel;
    private final OnOptionsSelectListener selectListener;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, builder.bgColor, builder.contentTextSize);
        selectListener = builder.selectListener;
        wheel = addWheel(null);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (builder.changeListener != null) builder.changeListener.onOptionsSelectChanged(newVal, 0, 0);
        });
    }

    public void setPicker(List<T> options) {
        int size = options == null ? 0 : options.size();
        String[] labels = new String[size];
        for (int i = 0; i < size; i++) labels[i] = String.valueOf(options.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, size - 1));
        wheel.setDisplayedValues(size == 0 ? null : labels);
        wheel.setValue(0);
    }

    public void setSelectOptions(int option1) {
        wheel.setValue(option1);
    }

    /** Hands the current option index to the select listener. */
    public void returnData() {
        if (selectListener != null) selectListener.onOptionsSelect(wheel.getValue(), 0, 0, contentView);
    }
}
