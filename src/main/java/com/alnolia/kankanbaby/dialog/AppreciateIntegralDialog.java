/*
 * Wraps a plain Dialog that shows used and unused integral totals and a user count, with cancel
 * and confirm buttons. Only confirm reports true through the callback given to setCallback, and
 * both buttons close the dialog. The views are bound in the constructor, so setIntegralInfo works
 * before or after show.
 */
package com.alnolia.kankanbaby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.interfaces.Callback2;
import com.alnolia.phone.util.ViewUtil;

import java.util.Locale;

public class AppreciateIntegralDialog implements View.OnClickListener {

    private final Dialog dialog;

    private Callback2<Boolean> callback;


    private TextView unusedIntegralText;
    private TextView usedIntegralText;

    private Context context;


    private TextView userCountText;


    public AppreciateIntegralDialog(Context context) {
        dialog = new Dialog(context, R.style.dialog_show_input);
        this.context = context;
        initView();
    }

    /**
     * cancel runs the cancel listener, which hides the soft keyboard, before the dialog is
     * dismissed.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.cancel();
            dialog.dismiss();
        }
    }


    private void initView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_appreciate_integral_info_layout, null);
        dialog.setContentView(inflate);

        unusedIntegralText = inflate.findViewById(R.id.tv_integral_un_use);
        usedIntegralText = inflate.findViewById(R.id.tv_integral_use);
        userCountText = inflate.findViewById(R.id.tv_user_count);
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(this);
        inflate.findViewById(R.id.tv_enter).setOnClickListener(this);
        Window window = dialog.getWindow();
        if (window != null) {
            Display d = window.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            d.getSize(outSize);
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 78% of the screen width, rounded to the nearest pixel: a 1080-pixel screen
            // gives 1080 × 0.78 + 0.5 = 842.9, which the cast turns into 842.
            params.width = (int) (outSize.x * 0.78 + 0.5);
            params.dimAmount = 0.5f;
            window.setAttributes(params);
        }
        // Also runs when the dialog is cancelled with the back key, not only through the buttons.
        dialog.setOnCancelListener(dialog -> ViewUtil.hideSoftKeyboard(this.dialog.getCurrentFocus()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismissDialog();
                break;
            case R.id.tv_enter:
                // No callback set means confirm just closes the dialog.
                if (null != callback)
                    callback.onValue(true);
                dismissDialog();
                break;
        }
    }


    public void setIntegralInfo(long usedIntegral, long unusedIntegral, int userCount) {
        unusedIntegralText.setText(String.valueOf(unusedIntegral));
        usedIntegralText.setText(String.valueOf(usedIntegral));
        // Locale.CHINA fixes the number format, so a count of 12 shows as "12人".
        userCountText.setText(String.format(Locale.CHINA, "%d人", userCount));
    }

    public void show() {
        this.dialog.show();
    }

    public void setCallback(Callback2<Boolean> callback) {
        this.callback = callback;
    }
}
