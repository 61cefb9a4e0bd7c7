/*
 * Wraps a plain Dialog rather than extending one, holding an input window for a point value.
 * Confirm parses the typed text as a long, passes it to the callback and closes, while cancel only
 * closes. Every close goes through cancel, so the cancel listener hides the soft keyboard.
 */
package com.alnolia.kankanbaby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.interfaces.Callback2;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ViewUtil;

/**
 * 功能:批量设置积分
 */
public class BatchIntegralDialog implements View.OnClickListener {

    private final Dialog dialog;
    private Context context;
    private Callback2<Long> callback;
    private EditText inputView;

    public BatchIntegralDialog(Context context) {
        this.dialog = new Dialog(context, R.style.dialog_show_input);
        this.context = context;
        initView();
    }

    private void dismissDialog() {
        if(dialog != null) {
            dialog.cancel();
            dialog.dismiss();
        }
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_appreciate_batch_integral_layout, null);
        dialog.setContentView(rootView);
        inputView = rootView.findViewById(R.id.et_input);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_enter).setOnClickListener(this);
        Window window = dialog.getWindow();
        if(window != null) {
            Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is 78% of the display width, rounded by adding 0.5 before the int cast: on a
            // 1080-pixel screen 842.4 + 0.5 = 842.9, which gives 842.
            attributes.width = (int)(point.x * 0.78+0.5);
            attributes.dimAmount = 0.5f;
            window.setAttributes(attributes);
        }
        // Runs on each close path, since dismissDialog calls cancel first.
        dialog.setOnCancelListener((it)->ViewUtil.hideSoftKeyboard(dialog.getCurrentFocus()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismissDialog();
                break;
            case R.id.tv_enter:
                String input = inputView.getText().toString();
                // An empty field shows a toast and keeps the dialog open.
                if(TextUtils.isEmpty(input)) {
                    KKToast.showText("请输入要设置的积分", 0);
                    return;
                }
                long score = Long.parseLong(input);
                if(callback != null) {
                    // With no callback set, the value is parsed and discarded, but the dialog
                    // still closes.
                    callback.onValue(score);
                }
                dismissDialog();
                break;
        }
    }

    /**
     * 显示弹窗
     */
    public void show() {
        dialog.show();
    }

    /**
     * 输入完成回调
     */
    public void setCallback(Callback2<Long> callback) {
        this.callback = callback;
    }
}
