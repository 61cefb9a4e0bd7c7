/*
 * Builds a centred two-button dialog from values collected on a builder. The setters only store
 * fields and return the builder for chaining. create() inflates the shared layout, applies only
 * the values that were set, wires both buttons and sizes the window. Each button dismisses the
 * dialog first and then reports its choice to the listener: -1 for the left button and 0 for the
 * right. Calling create() again builds a fresh dialog from the same stored values.
 */
package com.alnolia.phone.tab.mvupload.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.interfaces.ResultCallback;

public class IosAlertDialog extends Dialog {
    
    public IosAlertDialog(Context context) {
        super(context, R.style.dialog_one);

    }

    public static class IosAlertDialogBuilder {
        private Context context;
        private String title;
        private String leftText;
        private String rightText;
        private String content;
        /**
         * -1 marks a color as unset, so create() keeps the layout's own text color. Any other
         * value is treated as a color resource id and resolved through the context.
         */
        private int rightColor = -1;
        private int leftColor = -1;

        private ResultCallback listener;
        
        public IosAlertDialogBuilder(Context context) {
            this.context = context;
        }
        
        /**
         * 设置对话框标题
         *
         * @param title the string of text
         * @return IosAlertDialogBuilder
         */
        public IosAlertDialogBuilder setTitle(String title){
            this.title = title;
            return this;
        }
        
        public IosAlertDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }
        
        /**
         * @deprecated Should call {@link #setLeftText(String)}
         */
        @Deprecated
        public IosAlertDialogBuilder setLeftTextDeprecated(String leftText) {
            // Writes the same field as setLeftText, so whichever of the two is called last wins.
            this.leftText = leftText;
            return this;
        }

        public IosAlertDialogBuilder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }
        
        public IosAlertDialogBuilder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public IosAlertDialogBuilder setLeftColor(@ColorRes int color) {
            this.leftColor = color;
            return this;
        }

        public IosAlertDialogBuilder setRightColor(@ColorRes int color) {
            this.rightColor = color;
            return this;
        }
        
        public IosAlertDialogBuilder setListener(ResultCallback listener) {
            this.listener = listener;
            return this;
        }

        public IosAlertDialog create() {
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_ios_layout, null);
            IosAlertDialog dialog = new IosAlertDialog(context);
            // Tapping outside only closes the dialog, because the listener is called from the two
            // button handlers alone.
            dialog.setCanceledOnTouchOutside(true);
            // set the dialog content view
            dialog.setContentView(layout);

            // A null or empty title leaves the title text declared in the layout untouched.
            if(!TextUtils.isEmpty(title)) {
                ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
            }

            // The content view is made visible only here. Without content, its visibility stays
            // whatever the layout declares.
            if (!TextUtils.isEmpty(content)) {
                TextView tvContent = (TextView)layout.findViewById(R.id.tv_content);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(content);
            }

            TextView tvLeft = layout.findViewById(R.id.tv_left);
            if (!TextUtils.isEmpty(leftText))
                tvLeft.setText(leftText);
            if (leftColor != -1)
                tvLeft.setTextColor(context.getColor(leftColor));
            // Dismissing before the callback means the listener runs after the dialog is already
            // closing. With no listener set, the button simply closes the dialog.
            tvLeft.setOnClickListener(v -> {
                dialog.dismiss();
                if(listener != null) {
                    listener.onResult(-1);
                }
            });

            TextView tvRight = layout.findViewById(R.id.tv_right);
            if (!TextUtils.isEmpty(rightText))
                tvRight.setText(rightText);
            if (rightColor != -1)
                tvRight.setTextColor(context.getColor(rightColor));
            tvRight.setOnClickListener(v -> {
                dialog.dismiss();
                if(listener != null) {
                    listener.onResult(0);
                }
            });

            Window window = dialog.getWindow();

            // The window size and dimming are applied only when the dialog has a window.
            if (null != window) {
                Display display = window.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);

                WindowManager.LayoutParams layoutParams =  window.getAttributes();
                // Width is 72 percent of the display width, truncated: a 1080-pixel-wide display
                // gives 777 pixels.
                layoutParams.width = (int) (point .x * 0.72);
                layoutParams.dimAmount = 0.5f;
                window.setAttributes(layoutParams);
            }
            return dialog;
        }
    }
}
