/*
 * Builds a centred dialog with a title and two buttons and no body text, reusing the alert layout.
 * The builder setters only record strings and the callback. create() applies the non-empty ones
 * over the layout defaults, attaches the click handlers and narrows the window. The left button
 * reports -1 and the right reports 0, each after the dialog is dismissed.
 */
package com.alnolia.phone.tab.mvupload.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.interfaces.ResultCallback;

/**
 * 有标题，确定取消，不详述的dialog
 */
public class IosConfirmDialog extends Dialog {
    
    public IosConfirmDialog(Context context) {
        super(context, R.style.dialog_one);
    }
    
    
    public static class IosConfirmDialogBuilder {
        private Context context;
        private String title;
        private String leftText;
        private String rightText;

        private ResultCallback listener;

        public IosConfirmDialogBuilder(Context context) {
            this.context = context;
        }
        
        /**
         * 设置对话框标题
         *
         * @param title the string of text
         * @return IosConfirmDialogBuilder
         */
        public IosConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
        
        /**
         * @deprecated Should call {@link #setLeftText(String)}
         */
        @Deprecated
        public IosConfirmDialogBuilder setLeftTextDeprecated(String leftText) {
            // Writes the same field as setLeftText, so whichever of the two is called last wins.
            this.leftText = leftText;
            return this;
        }
        
        public IosConfirmDialogBuilder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }
        
        public IosConfirmDialogBuilder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }
        
        public IosConfirmDialogBuilder setListener(ResultCallback listener) {
            this.listener = listener;
            return this;
        }
        
        public IosConfirmDialog create() {
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_ios_layout, null);
            IosConfirmDialog dialog = new IosConfirmDialog(context);
            // Closing by an outside tap produces no listener call; only the two buttons invoke the
            // callback.
            dialog.setCanceledOnTouchOutside(true);
            // set the dialog content view
            dialog.setContentView(layout);
            
            if (!TextUtils.isEmpty(title)) {
                ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
            }
            
            TextView tvLeft = layout.findViewById(R.id.tv_left);
            // Button labels fall back to the layout's own text when left null or empty. The
            // layout's content view is never touched by this builder.
            if (!TextUtils.isEmpty(leftText))
                tvLeft.setText(leftText);
            tvLeft.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onResult(-1);
                }
            });
            
            TextView tvRight = layout.findViewById(R.id.tv_right);
            if (!TextUtils.isEmpty(rightText))
                tvRight.setText(rightText);
            // The right button reports 0, after dismissing, so callers compare against 0 and -1 to
            // tell the buttons apart.
            tvRight.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onResult(0);
                }
            });
            
            Window window = dialog.getWindow();
            
            if (null != window) {
                Display display = window.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
    
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Same 72 percent sizing as the alert dialog: a 720-pixel-wide display gives 518
                // pixels.
                layoutParams.width = (int) (point.x * 0.72);
                layoutParams.dimAmount = 0.5f;
                window.setAttributes(layoutParams);
            }
            return dialog;
        }
    }
}
