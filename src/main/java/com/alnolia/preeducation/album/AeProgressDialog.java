/*
 * Shows a progress dialog for a template download and updates it from local broadcasts with the
 * action "ae_progress". Each broadcast carries an int extra under the same key, which is either a
 * progress value for the circle view or a sentinel. The receiver listens only between onStart and
 * onStop, so broadcasts sent while the dialog is hidden reach nobody. Cancelling by the back key
 * or the cancel text tells the AeTemplateDownloader singleton to stop. A sentinel instead reports
 * to the optional ResultCallback and closes the dialog.
 */
package com.alnolia.preeducation.album;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.interfaces.ResultCallback;
import com.alnolia.phone.widget.BoldTextView;
import com.alnolia.preeducation.album.view.CircleProgressLayout;
import com.alnolia.preeducation.album.template.AeTemplateDownloader;

public class AeProgressDialog extends Dialog {

    private Context context;
    private CircleProgressLayout progressLayout;
    private BoldTextView descText;
    /**
     * May stay null; every call site checks it before use.
     */
    private ResultCallback listener;

    public AeProgressDialog(@NonNull Context context) {
        super(context, R.style.dialog_one);
        this.context = context;
        initLayout();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered as show() runs and unregistered when the dialog goes, so a download started
        // right after show() cannot report before the receiver listens.
        LocalBroadcastManager.getInstance(PhoneKankanApplication.instance).registerReceiver(progressReceiver, new IntentFilter("ae_progress"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Default back handling cancels the dialog first. The listener is not told on this path,
        // only the downloader.
        AeTemplateDownloader.getInstance().cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(PhoneKankanApplication.instance).unregisterReceiver(progressReceiver);
    }

    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra reads as 0 and is shown as zero progress.
            int progress = intent.getIntExtra("ae_progress", 0);
            // The sentinel -1 reaches the listener as 1, and -2 reaches it as -2. Both close the
            // dialog. Any other value, including other negatives, goes straight to the circle
            // view.
            if (progress == -1) {
                if (listener!=null) {
                    listener.onResult(1);
                }
                dismissDialog();
            } else if (progress == -2) {
                if (listener!=null) {
                    listener.onResult(-2);
                }
                dismissDialog();
            }else {
                progressLayout.setProgress(progress);
            }
        }
    };

    private void initLayout() {
        View rawView = LayoutInflater.from(context).inflate(R.layout.dialog_ae_progress_layout, null);
        // Views are bound inside the constructor, so setDesc can be called before show().
        super.setContentView(rawView);
        bindViews(rawView);
    }

    private void setupWindow(){
        Window window = getWindow();
        if (window != null) {
            // Outside touches do not close the dialog, and a dimAmount of 0 leaves the screen
            // behind it undimmed.
            setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0;
            window.setAttributes(lp);
        }
    }

    public void setDesc(String desc){
        descText.setText(desc);
    }

    private void bindViews(View rawView) {
        progressLayout = rawView.findViewById(R.id.cpl_layout);
        descText = rawView.findViewById(R.id.btv_desc);
        TextView cancelTV = rawView.findViewById(R.id.tv_cancel);

        setupWindow();

        // Unlike the sentinel path, this stops the download and closes the dialog without calling
        // the listener.
        cancelTV.setOnClickListener(v -> {
            //点击取消
            AeTemplateDownloader.getInstance().cancel();
            dismissDialog();
        });
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    private void dismissDialog(){
        // cancel() runs any OnCancelListener and dismisses the dialog, so the dismiss() that
        // follows has nothing left to do once cancel() has closed it.
        cancel();
        dismiss();
    }

}
