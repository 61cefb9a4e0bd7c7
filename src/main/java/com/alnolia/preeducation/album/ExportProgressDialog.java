/*
 * Shows a progress dialog that does no work of its own: the caller pushes progress and text
 * through setProgress and setDesc. The back key and the cancel text both report -1 to the optional
 * ResultCallback, and the cancel text also closes the dialog.
 */
package com.alnolia.preeducation.album;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.interfaces.ResultCallback;
import com.alnolia.phone.widget.BoldTextView;
import com.alnolia.preeducation.album.view.CircleProgressLayout;

public class ExportProgressDialog extends Dialog {

    private Context context;
    private CircleProgressLayout progressLayout;
    private BoldTextView descText;
    private ResultCallback listener;

    public ExportProgressDialog(@NonNull Context context) {
        super(context, R.style.dialog_one);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        // Uses the same layout resource as the other album progress dialogs. Views are bound here
        // in the constructor, so the setters work before show().
        View rawView = LayoutInflater.from(context).inflate(R.layout.dialog_ae_progress_layout, null);
        super.setContentView(rawView);
        bindViews(rawView);
    }

    private void setupWindow(){
        Window window = getWindow();
        if (window != null) {
            // The dialog cannot be closed by an outside touch, and it does not dim the content
            // behind it.
            setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling cancels the dialog, then the listener gets the same -1 that the
        // cancel text sends.
        super.onBackPressed();
        if (listener != null) {
            listener.onResult(-1);
        }
    }

    private void bindViews(View rawView) {
        progressLayout = rawView.findViewById(R.id.cpl_layout);
        descText = rawView.findViewById(R.id.btv_desc);
        TextView cancelTV = rawView.findViewById(R.id.tv_cancel);

        setupWindow();

        cancelTV.setOnClickListener(v -> {
            //点击取消
            if (listener != null) {
                listener.onResult(-1);
            }
            dismissDialog();
        });
    }

    public void setDesc(String desc){
        descText.setText(desc);
    }

    public void setProgress(int progress){
        // The value passes unchanged to the circle view, so its range is whatever that view
        // accepts.
        progressLayout.setProgress(progress);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Package-private, so album code can close the dialog without the listener being told.
     */
    void dismissDialog(){
        cancel();
        dismiss();
    }
}
