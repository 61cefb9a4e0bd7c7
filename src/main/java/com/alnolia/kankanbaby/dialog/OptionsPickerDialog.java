/*
 * Shows a list of strings on one wheel in a dialog that slides in at the bottom of the screen at
 * full width, and reports the confirmed choice with its index through OptionSelectedListener. The
 * constructor inflates the layout, wires the close and confirm buttons and sizes the window.
 * setOptions must be called before confirm is pressed, because it fills options and finds
 * wheelView, and the confirm path reads both. Both buttons close the dialog, but only confirm
 * notifies the listener.
 */
package com.alnolia.kankanbaby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.widget.wheelview.ArrayWheelAdapter;
import com.alnolia.phone.widget.wheelview.WheelView;

public class OptionsPickerDialog extends Dialog implements View.OnClickListener {

    private WheelView wheelView;
    private View contentView;
    private OptionSelectedListener listener;
    private String[] options;

    public OptionsPickerDialog(@NonNull Context context) {
        super(context, R.style.add_baby_dialog);
        initContent();
        setupWindow();
    }

    private void bindButtons(View view) {
        View closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        View enterButton = view.findViewById(R.id.tv_enter);
        enterButton.setOnClickListener(this);
    }

    private void initContent() {
        contentView = View.inflate(getContext(), R.layout.dialog_select_options_layout, null);
        super.setContentView(contentView);
        bindButtons(contentView);
    }

    private void setupWindow() {
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);

            Display display = window.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is set to the default display's width in pixels, so the sheet spans the whole
            // screen. dimAmount 0.5 half-darkens what lies behind it.
            layoutParams.width = size.x;
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismissDialog();
        } else if (id == R.id.tv_enter) {
            // The wheel index doubles as the array index, because setOptions built the adapter
            // from this same array.
            String selectedOption = options[wheelView.getCurrentItem()];
            if (listener != null) {
                listener.onSelected(selectedOption, wheelView.getCurrentItem());
            }
            dismissDialog();
        }
    }

    public void setTitle(String title) {
        // A null or empty title leaves the title view with whatever visibility the layout gives
        // it.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = contentView.findViewById(R.id.tv_title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setOptions(String[] options, int selectedIndex) {
        this.options = options;

        wheelView = contentView.findViewById(R.id.wheelview1);
        wheelView.setAdapter(new ArrayWheelAdapter<>(options));
        wheelView.setCyclic(false);
        // selectedIndex is passed to the wheel unchanged. The wheel does not wrap around and shows
        // five rows at a time.
        wheelView.setCurrentItem(selectedIndex);
        wheelView.setVisibleItems(5);

    }

    private void dismissDialog() {
        this.cancel();
        this.dismiss();
    }

    public void setListener(OptionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OptionSelectedListener {
        void onSelected(String selectedValue, int selectedIndex);
    }

}
