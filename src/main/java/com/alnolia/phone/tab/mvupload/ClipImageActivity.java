/*
 * A caller chains ClipBuilder setters and calls startForResult; the builder's three values travel
 * as Intent extras and are rebuilt in onCreate. The picture is decoded at a reduced size close to
 * the screen width and shown in ClipImageView. Confirming writes the clipped bitmap as PNG.
 * Cancelling, or a picture that fails to load, finishes without setResult, so the caller gets
 * RESULT_CANCELED.
 */
package com.alnolia.phone.tab.mvupload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.tab.mvupload.views.ClipImageView;
import com.alnolia.phone.util.KKToast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the builder's input path inside ClipImageView's clip border and writes the
 * crop, at most maxSize pixels wide, to the output path. RESULT_OK hands the builder back.
 */
public class ClipImageActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    private ClipImageView clipImageView;
    private ClipBuilder builder;

    public static ClipBuilder builder() {
        return new ClipBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        // When extras are missing, fromIntent yields null paths and a maxSize of 0.
        builder = ClipBuilder.fromIntent(getIntent());
        clipImageView = findViewById(R.id.iv_view);
        clipImageView.setMaxOutputWidth(builder.maxSize);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_enter).setOnClickListener(this);
        // The target is the screen width, so the bitmap is reduced only as far as it stays at
        // least as wide as the screen.
        Bitmap bitmap = decode(builder.inputPath, getResources().getDisplayMetrics().widthPixels);
        // Null comes from an IOException while the file is opened or read, or from data that
        // BitmapFactory cannot decode.
        if (bitmap == null) {
            KKToast.showText("图片加载失败", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        clipImageView.setImageBitmap(bitmap);
    }

    /**
     * Decodes at the smallest power-of-two reduction that still keeps the picture at least
     * reqWidth wide.
     */
    private static Bitmap decode(String path, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size fields are filled and no pixels are
        // allocated; the returned null is ignored.
        decodeStream(path, options);
        int sampleSize = 1;
        // Example: a picture 4000 pixels wide with reqWidth 1080. 4000/2 = 2000 ≥ 1080 gives 2,
        // then 4000/4 = 1000 < 1080 stops the loop, so the picture decodes 2000 wide. The reqWidth
        // > 0 test is needed because with 0 the condition would never turn false.
        while (reqWidth > 0 && options.outWidth / (sampleSize * 2) >= reqWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The same options object is reused, now decoding pixels at the chosen sample size.
        options.inSampleSize = sampleSize;
        return decodeStream(path, options);
    }

    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        // A new stream is opened for each pass, because the bounds pass has already read through
        // the first one.
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_enter:
                // The crop is taken only at confirm time, so it reflects where the user last
                // placed the picture.
                Bitmap clipped = clipImageView.getClippedBitmap();
                try (FileOutputStream out = new FileOutputStream(builder.outputPath)) {
                    // PNG is lossless and ignores the quality argument, so the 100 has no effect
                    // on the file.
                    clipped.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a write failure the screen stays open with a toast, so the user can try
                    // again or cancel.
                    KKToast.showText("图片保存失败", Toast.LENGTH_SHORT);
                    return;
                }
                // The result Intent carries the same extras as the start Intent, so the caller can
                // read the output path back with ClipBuilder.fromIntent and getOutputPath.
                setResult(RESULT_OK, builder.toIntent(new Intent()));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The setters return the builder so calls can chain. No value is checked, and maxSize stays 0
     * unless it is set.
     */
    public static class ClipBuilder {
        private static final String EXTRA_INPUT = "clip_input_path";
        private static final String EXTRA_OUTPUT = "clip_output_path";
        private static final String EXTRA_MAX_SIZE = "clip_max_size";
        private String inputPath;
        private String outputPath;
        private int maxSize;

        public ClipBuilder inputPath(String path) {
            inputPath = path;
            return this;
        }

        public ClipBuilder outputPath(String path) {
            outputPath = path;
            return this;
        }

        public ClipBuilder maxSize(int size) {
            maxSize = size;
            return this;
        }

        public String getOutputPath() {
            return outputPath;
        }

        /**
         * The input and output paths must be set before this call; nothing here checks them.
         */
        public void startForResult(Activity activity, int requestCode) {
            activity.startActivityForResult(toIntent(new Intent(activity, ClipImageActivity.class)), requestCode);
        }

        /**
         * This method builds both the Intent that starts this activity and its result Intent, so
         * the two always hold the same three keys.
         */
        private Intent toIntent(Intent intent) {
            intent.putExtra(EXTRA_INPUT, inputPath);
            intent.putExtra(EXTRA_OUTPUT, outputPath);
            intent.putExtra(EXTRA_MAX_SIZE, maxSize);
            return intent;
        }

        public static ClipBuilder fromIntent(Intent intent) {
            return new ClipBuilder()
                    .inputPath(intent.getStringExtra(EXTRA_INPUT))
                    .outputPath(intent.getStringExtra(EXTRA_OUTPUT))
                    .maxSize(intent.getIntExtra(EXTRA_MAX_SIZE, 0));
        }
    }
}
