/*
 * Confirmation dialog that shows a baby's circular head image with cancel and confirm buttons.
 * Only confirm notifies the BooleanCallback, and always with true; both buttons close the dialog.
 * The constructor inflates the layout, binds the views and styles the window in one pass, so the
 * image URL has to be given up front.
 */
package com.alnolia.kankanbaby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.interfaces.BooleanCallback;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.CircleImageView;

/**
 * 功能:隐藏宝宝弹窗
 */
public class HideBabyDialog extends Dialog implements View.OnClickListener {

    private BooleanCallback listener;
    private final String imageUrl;

    public HideBabyDialog(@NonNull Context context, String imageUrl) {
        super(context, R.style.dialog_one);
        this.imageUrl = imageUrl;
        View rootView = View.inflate(context, R.layout.dialog_hide_baby_layout, null);
        super.setContentView(rootView);
        bindViews(rootView);
        applyWindowStyle();
    }

    private void bindViews(View rootView) {
        // The cast only checks that the view is a CircleImageView; after that it is used as a
        // plain ImageView.
        ImageView headView = (CircleImageView) rootView.findViewById(R.id.civ_head);
        TextView cancelView = rootView.findViewById(R.id.tv_cancel);
        TextView enterView = rootView.findViewById(R.id.tv_enter);
        cancelView.setOnClickListener(this);
        enterView.setOnClickListener(this);
        GlideUtils.loadCircle(headView.getContext(), imageUrl, headView);
    }

    private void applyWindowStyle() {
        final Window window = getWindow();
        if (window != null) {
            Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is 74% of the display width, rounded: a 1080-pixel screen gives 799.2 + 0.5 =
            // 799.7, cast to 799.
            attributes.width = (int)(point.x * 0.74+0.5);
            attributes.dimAmount = 0.5f;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismissDialog();
                break;
            case R.id.tv_enter:
                if(listener != null) {
                    // Cancel never calls the listener, so it never receives false from this
                    // dialog.
                    listener.onToggled(true);
                }
                dismissDialog();
                break;
        }
    }

    private void dismissDialog() {
        cancel();
        dismiss();
    }

    public void setListener(BooleanCallback listener) {
        this.listener = listener;
    }
}
