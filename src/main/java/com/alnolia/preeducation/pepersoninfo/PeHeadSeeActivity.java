/*
 * Shows one head image full screen and offers three actions from a bottom dialog: pick from the
 * album, take a photo, or save the shown image to the system gallery. A picked or captured image
 * is turned into a file path and handed to PeClipHeadActivity together with the editable flag.
 * When a result with request code 2045 comes back, its two string extras are copied into this
 * screen's own result and the screen finishes. The camera output Uri is kept in a field and in the
 * saved instance state, because the capture result is read from that field rather than from the
 * returned Intent.
 */
package com.alnolia.preeducation.pepersoninfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.tab.mvupload.dialog.IosThreeOptionDialog;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.ImageUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.widget.ScaleImageView;

/**
 * Description : 查看头像
 */

public class PeHeadSeeActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    private ScaleImageView imageView;
    /**
     * Opens the viewer for a result under REQUEST_HEAD_SEE. The image address goes under
     * "start_act_data_one" and the editable flag under "start_act_data", the keys loadHeadImage
     * reads back.
     */
    public static void start(Activity context, String url, boolean editable) {
        Intent intent = new Intent(context, PeHeadSeeActivity.class);
        intent.putExtra("start_act_data_one", url);
        intent.putExtra("start_act_data", editable);
        context.startActivityForResult(intent, REQUEST_HEAD_SEE);
    }

    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_HEAD_SEE = 2044;

    private boolean editable;
    /**
     * Reads the editable field, which loadHeadImage sets during onCreate, so the flag given to
     * start reaches the crop screen unchanged.
     */
    private void cropImage(String filePath) {
        PeClipHeadActivity.start(this, filePath, editable);
    }

    private void loadHeadImage() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("start_act_data_one");
        editable = intent.getBooleanExtra("start_act_data", false);

        GlideUtils.loadCircle(this, url, imageView);
    }

    private void bindClickListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_change).setOnClickListener(this);
    }

    private void initViews() {
        imageView = (ScaleImageView) findViewById(R.id.siv_image);
        bindClickListeners();
    }

    private void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * The bitmap is taken from whatever the image view currently shows, so this saves the loaded
     * picture rather than a file at the address. A null bitmap returns without saving or showing
     * the toast.
     */
    private void saveImage() {
        Drawable drawable = imageView.getDrawable();
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) {
            return;
        }
        ImageUtil.saveImageToSystemPic(PhoneKankanApplication.instance, bitmap);
        KKToast.showText("保存成功", Toast.LENGTH_SHORT);
    }

    /**
     * Set just before the camera starts and read in onActivityResult. onSaveInstanceState and
     * onCreate carry it across recreation of this activity while the camera app is in front.
     */
    private Uri cameraUri;
    private void openCamera() {
        // Without the camera permission this only asks for it. onRequestPermissionsResult calls
        // back into this method once every entry is granted, and that second call takes the
        // capture branch.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // 申请相机权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The Uri is stored before the capture starts because the camera writes to
            // EXTRA_OUTPUT, and onActivityResult needs the same Uri to find the file.
            cameraUri = ImageUtil.getCameraUri();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    private void showPickDialog() {
        IosThreeOptionDialog dialog = new IosThreeOptionDialog(this);
        dialog.setOneText("从相册选");
        dialog.setTwoText("拍照");
        dialog.setThreeText("保存图片");
        dialog.setTwoTextColor(0xFF007AFF);
        // Index 1 is the first text (album), 2 is the camera and 3 is save; any other index does
        // nothing.
        dialog.setListener(index -> {
            if (index == 1) {
                pickFromAlbum();
            } else if (index == 2) {
                openCamera();
            } else if (index == 3) {
                saveImage();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results from every request are ignored, so a backed-out crop leaves
        // this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_PICK_IMAGE) {
            if (data == null) return;
            // The album result carries the chosen image as the Intent's data Uri; a null Intent
            // stops before cropping.
            cropImage(ImageUtil.getFilePathFromUri(data.getData()));
        } else if (requestCode == REQUEST_CAMERA) {
            // The capture result is taken from the stored cameraUri, not from data, and nothing
            // happens if that field was never set.
            if (cameraUri == null) return;
            cropImage(ImageUtil.getFilePathFromUri(cameraUri));
        } else if (requestCode == 2045) {
            // 裁剪头像返回
            if (data == null) return;
            // Both extras are passed back under the same keys they arrived with, so the caller
            // reads "start_act_data" and "start_act_data_one" exactly as the crop screen set them.
            String url = data.getStringExtra("start_act_data");
            String localPath = data.getStringExtra("start_act_data_one");

            Intent resultIntent = new Intent();
            resultIntent.putExtra("start_act_data", url);
            resultIntent.putExtra("start_act_data_one", localPath);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_change:
                showPickDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera Uri is restored first, so a capture that finishes after this activity was
        // recreated can still be cropped.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        }

        setContentView(R.layout.activity_pe_head_see);
        initViews();
        // loadHeadImage runs after initViews because it draws into imageView, which initViews
        // looks up.
        loadHeadImage();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_uri", cameraUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any denied entry stops here. An empty array means the request was cancelled and also
        // stops here.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // 没有授权
                return;
            }
        }

        openCamera();
    }
}
