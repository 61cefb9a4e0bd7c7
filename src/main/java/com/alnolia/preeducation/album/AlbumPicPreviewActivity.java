/*
 * Shows the image at a given path in a clipping layout. Confirming clips it, saves the bitmap in
 * the clip temp folder and returns the saved path under start_act_data with RESULT_OK. Cancelling
 * finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.alnolia.preeducation.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.util.ImageUtil;
import com.alnolia.preeducation.album.template.AeTemplateFiles;
import com.alnolia.phone.widget.clipheadimage.ClipImageLayout;

public class AlbumPicPreviewActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    /**
     * Request code that start uses; the caller matches it when the result comes back.
     */
    public static final int REQUEST_PREVIEW_PIC = 2055;

    private ClipImageLayout clipLayout;


    private void loadPreviewImage() {
        String filePath = getIntent().getStringExtra("start_act_data");
        // The image is loaded into the clip layout's own image view, so clip() works on what is
        // shown.
        Glide.with(this).load(filePath).into(clipLayout.getIamgeView());
    }

    private void initViews() {
        clipLayout = findViewById(R.id.aci_layout);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.iv_enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel: {
                finish();
            }
            break;
            case R.id.iv_enter: {
                // Whatever path saveBitmap returns is passed back as is.
                Bitmap bitmap = clipLayout.clip();
                String savePath = ImageUtil.saveBitmap(bitmap, AeTemplateFiles.getClipImageTempDir());
                Intent intent = new Intent();
                intent.putExtra("start_act_data", savePath);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_pic_preview);
        // initViews must come first, because loadPreviewImage uses clipLayout.
        initViews();
        loadPreviewImage();
    }


    public static void start(Activity activity, String filePath) {
        Intent intent = new Intent(activity, AlbumPicPreviewActivity.class);
        intent.putExtra("start_act_data", filePath);
        activity.startActivityForResult(intent, REQUEST_PREVIEW_PIC);
    }
}
