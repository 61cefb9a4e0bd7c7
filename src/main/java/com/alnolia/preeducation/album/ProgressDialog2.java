/*
 * Shows a passive progress dialog that the caller feeds through setProgress and setDesc. The back
 * key and the cancel text both report -1 to the optional ResultCallback, and the cancel text then
 * closes the dialog.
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

public class ProgressDialog2 extends Dialog {

    private Context context;
    private CircleProgressLayout progressLayout;
    private BoldTextView descText;
    private ResultCallback listener;

    public ProgressDialog2(@NonNull Context context) {
        super(context, R.style.dialog_one);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        // Shares the album progress layout. Binding happens in the constructor, so the setters are
        // usable before the dialog is shown.
        View rawView = LayoutInflater.from(context).inflate(R.layout.dialog_ae_progress_layout, null);
        super.setContentView(rawView);
        bindViews(rawView);
    }

    private void setupWindow(){
        Window window = getWindow();
        if (window != null) {
            // Outside touches are ignored, and a dim amount of 0 keeps the background fully
            // visible.
            setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling cancels the dialog. The listener still hears -1, so callers
        // see one code for both ways of cancelling.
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
        // Forwarded as is; this dialog does not clamp or check the value.
        progressLayout.setProgress(progress);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Callable within the package to close the dialog silently, with no listener call, unlike the
     * cancel text.
     */
    void dismissDialog(){
        cancel();
        dismiss();
    }
}
