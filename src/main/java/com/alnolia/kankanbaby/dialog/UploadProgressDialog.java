/*
 * Shows a circular progress indicator while UploadManager's shared instance uploads the given
 * pictures and videos, and returns the uploaded results through UploadResultListener. show()
 * registers uploadListener with the manager and then passes it the entities. Progress callbacks
 * update the indicator, completion closes the dialog and then notifies the caller, and
 * onItemFailed handles failures. The listener is registered again when the window attaches and
 * cleared when it detaches, so the manager stops calling into the dialog once it closes. The back
 * key only shows a toast; the cancel view and the upload callbacks are what close the dialog.
 */
package com.alnolia.kankanbaby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.event.upload.UploadItem;
import com.alnolia.kankanbaby.event.upload.UploadListenerAdapter;
import com.alnolia.kankanbaby.event.upload.UploadManager;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.BoldTextView;
import com.alnolia.preeducation.album.view.CircleProgressLayout;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.util.ArrayList;

public class UploadProgressDialog extends Dialog {

    private CircleProgressLayout progressLayout;
    private Context context;
    private ArrayList<PicAndVideoEntity> contents;
    private BoldTextView descView;
    private UploadResultListener listener;

    private UploadListenerAdapter uploadListener = new UploadListenerAdapter() {
        @Override
        public void onTotalProgress(int progress) {
            XLLog.d("wff", "UI进度:" + progress);
            progressLayout.setProgress(progress);
        }

        @Override
        public void onAllCompleted(ArrayList<PhotoDynamicContent> contents) {
            // Dismissal is requested before the caller's onUploaded runs.
            dismissDialog();
            if (listener != null) {
                listener.onUploaded(contents);
            }
        }

        @Override
        public void onItemFailed(UploadItem uploadItem) {
            // on the first failure the item is marked and uploaded again; a second failure ends the upload
            int state = uploadItem.uploadType;
            if (state == 3) {
                uploadItem.uploadType = 4;
                UploadManager.getInstance().uploadItem(uploadItem);
            } else if (state == 4) {
                dismissDialog();
                KKToast.showText("部分素材上传失败,请重试", Toast.LENGTH_SHORT);
            }
        }
    };

    public UploadProgressDialog(@NonNull Context context, ArrayList<PicAndVideoEntity> contents) {
        super(context, R.style.dialog_one);
        this.context = context;
        this.contents = contents;
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        UploadManager.getInstance().setListener(uploadListener);
    }

    @Override
    public void onBackPressed() {
        // This override does not call super, so the back key cannot close the dialog while the
        // upload runs.
        KKToast.showText("资源上传中,取消会中断发布哦", Toast.LENGTH_SHORT);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UploadManager.getInstance().setListener(null);
    }

    @Override
    public void show() {
        // A second show() while the dialog is visible returns here, so the entities are not handed
        // to the manager twice.
        if (isShowing()) {
            return;
        }
        super.show();
        XLLog.d("wff", "开始上传");
        // The window attaches (onAttachedToWindow) only at its first layout, which a quick upload
        // can outrun, so the listener is in place before the entities go out.
        UploadManager.getInstance().setListener(uploadListener);
        UploadManager.getInstance().setEntities(contents);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ae_progress_layout, null);
        super.setContentView(view);
        bindViews(view);
    }

    private void setupWindow() {
        Window window = getWindow();
        // Touches outside the dialog never close it, and dimAmount 0 leaves what is behind it
        // undimmed.
        setCanceledOnTouchOutside(false);
        if (null != window) {
            setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0f;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * descView is bound during construction, so this can be called at any time after the
     * constructor.
     */
    public void setDescription(String description) {
        descView.setText(description);
    }

    public void setResultListener(UploadResultListener listener) {
        this.listener = listener;
    }

    private void dismissDialog() {
        this.cancel();
        this.dismiss();
    }

    private void bindViews(View view) {
        progressLayout = view.findViewById(R.id.cpl_layout);
        descView = view.findViewById(R.id.btv_desc);

        TextView cancelView = view.findViewById(R.id.tv_cancel);

        // setupWindow runs here, during construction, so the window settings are in place before
        // the first show().
        setupWindow();
        cancelView.setOnClickListener(v -> dismissDialog());
    }

    public interface UploadResultListener {
        void onUploaded(ArrayList<PhotoDynamicContent> uploadContents);
    }
}
