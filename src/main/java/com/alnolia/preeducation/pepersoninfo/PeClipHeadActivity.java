/*
 * Lets the user crop an image in a clip layout and returns the saved crop's path to the caller,
 * optionally with a face feature string. start passes the source image path and a flag saying
 * whether recognition is wanted. On confirm the crop is saved to a file and its bitmap released;
 * then the screen either finishes at once with an empty feature string or first runs online
 * activation and feature extraction. Both paths return RESULT_OK with the path and feature in two
 * extras.
 */
package com.alnolia.preeducation.pepersoninfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.manager.ArcFaceManager;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.interfaces.RxObserver;
import com.alnolia.phone.util.FileSpaceConstants;
import com.alnolia.phone.util.ImageUtil;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.clipheadimage.ClipImageLayout;

/**
 * 裁剪头像
 */
public class PeClipHeadActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    /**
     * Request code the caller uses to match this screen's result.
     */
    public static final int REQUEST_CODE = 2045;
    private ClipImageLayout clipLayout;
    private Bitmap bitmap;
    /**
     * Read from the starting Intent and false when the extra is missing.
     */
    private boolean needsRecognition;

    private void recognizeThenFinish(String path) {
        showProgressDialog("AI智能识别中");
        ArcFaceManager.getInstance().activateOnline(new RxObserver<Integer>() {
            @Override
            public void onNext(Integer code) {
                // Extraction runs only after activation reports through onNext, and it reads the
                // crop file saved in onClick.
                String facePath = ArcFaceManager.getInstance().extractFeatureHex(path);
                // With a null or empty feature no result is set, and only the progress dialog is
                // closed.
                if (!TextUtils.isEmpty(facePath)) {
                    finishWithResult(path, facePath);
                }
                dismissProgressDialog();
            }
        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        String iconPath = intent.getStringExtra("start_act_data");
        needsRecognition = intent.getBooleanExtra("start_act_data_one", false);
        ImageView iamgeView = clipLayout.getIamgeView();
        // Glide loads the source path asynchronously into the clip layout's image view.
        Glide.with(this).load(iconPath).into(iamgeView);
    }

    private void initViews() {
        clipLayout = findViewById(R.id.ci_layout);
        findViewById(R.id.tv_enter).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.tv_cancel == viewId) {
            finish();
        } else if (R.id.tv_enter == viewId) {
            bitmap = clipLayout.clip();
            // The crop is written to a file before the bitmap is recycled, because saving needs
            // the pixel data.
            String path = ImageUtil.saveBitmap(bitmap, FileSpaceConstants.IMAGE_CLIP);
            if (bitmap != null && !bitmap.isRecycled()) {
                XLLog.d("dev", "释放资源bitmap:" + bitmap.toString());
                //释放资源需要经过3个步骤
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
            if (needsRecognition) {
                recognizeThenFinish(path);
            } else {
                // Without recognition the feature extra is an empty string rather than missing.
                finishWithResult(path, "");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pe_clip_head);
        initViews();
        readIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's memory cache when the screen is destroyed, which frees the decoded source
        // image.
        Glide.get(this).clearMemory();
    }

    public static void start(Activity context, String path, boolean needsRecognition) {
        Intent intent = new Intent(context, PeClipHeadActivity.class);
        intent.putExtra("start_act_data", path);
        intent.putExtra("start_act_data_one", needsRecognition);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    private void finishWithResult(String path, String facePath) {
        Intent intent = new Intent();
        intent.putExtra("start_act_data", path);
        intent.putExtra("start_act_data_one", facePath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
