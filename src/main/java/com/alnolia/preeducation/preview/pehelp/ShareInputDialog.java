/*
 * A full-width dialog anchored to the bottom of the screen, with a text field and a preview image
 * loaded from the URL it is given. Confirm passes the typed text to the StringCallback if one is
 * set, hides the keyboard and closes the dialog; cancel only hides the keyboard and closes it. The
 * content is built in the constructor, so showHeadLayout, setConfirmText and setListener can be
 * called at any point after construction.
 */
package com.alnolia.preeducation.preview.pehelp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.interfaces.StringCallback;
import com.alnolia.phone.util.ViewUtil;
import com.alnolia.phone.widget.BoldTextView;

//分享输入弹窗
public class ShareInputDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private StringCallback listener;
    private EditText inputView;
    private BoldTextView confirmView;
    private FrameLayout headLayout;
    /**
     * Assigned before setupContent runs, because bindViews loads this URL into the preview.
     */
    private String shareImageUrl;

    public ShareInputDialog(Context context, String shareImageUrl) {
        super(context, R.style.dialog_one);
        this.context = context;
        this.shareImageUrl = shareImageUrl;
        setupContent();
    }

    private void bindViews(View rootView) {
        inputView = (EditText) rootView.findViewById(R.id.et_input);
        headLayout = (FrameLayout) rootView.findViewById(R.id.head_layout);
        ImageView previewView = (ImageView) rootView.findViewById(R.id.iv_share);
        Glide.with(context).load(shareImageUrl).into(previewView);
        // The confirm and cancel views are looked up through the dialog itself, which works
        // because setContentView has already run.
        confirmView = (BoldTextView) findViewById(R.id.btv_view);
        confirmView.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Runs on a back press and on closeDialog's cancel(), so the keyboard is hidden however
        // the dialog is closed.
        this.setOnCancelListener(dialog -> {
            View view = ShareInputDialog.this.getCurrentFocus();
            if (null != view) {
                ViewUtil.hideSoftKeyboard(view);
            }
        });
    }

    private void closeDialog() {
        // cancel() fires the cancel listener above before the dialog is dismissed.
        cancel();
        dismiss();
    }

    private void setupContent() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_share_pe_help_input_layout, null);
        super.setContentView(rootView);
        bindViews(rootView);
        configureWindow();
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            Display display = window.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is taken from the display size so the dialog spans the full screen; the
            // content behind it is dimmed by half.
            params.width = size.x;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btv_view:
                // The text is passed on as typed, including an empty string.
                String input = inputView.getText().toString();
                if (this.listener != null) {
                    listener.onValue(input);
                }
                ViewUtil.hideSoftKeyboard(inputView);
                closeDialog();
                break;
            case R.id.tv_cancel:
                ViewUtil.hideSoftKeyboard(inputView);
                closeDialog();
                break;
        }
    }

    /**
     * Only shows the header area; nothing in this class hides it again.
     */
    public void showHeadLayout() {
        headLayout.setVisibility(View.VISIBLE);
    }

    public void setConfirmText(String confirmText) {
        confirmView.setText(confirmText);
    }

    public void setListener(StringCallback listener) {
        this.listener = listener;
    }
}
