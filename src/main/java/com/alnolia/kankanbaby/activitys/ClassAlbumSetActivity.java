/*
 * Edits one class album's name, cover and interaction switch, and can delete the album, reporting
 * the outcome to the screen that started it. The album comes from the intent into albumInfo, and
 * each change is written into that same album object and re-set on albumInfo so that bindAlbum
 * redraws the screen. The name and cover come back from other activities through onActivityResult.
 * The camera file's Uri is kept in cameraUri across activity recreation. When updatedAlbum fires,
 * the result is packed as RESULT_UPDATED with the album, or as RESULT_DELETED when the value is
 * null, and the screen closes.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.ClassAlbumModel;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.vos.ClassAlbumVo;
import com.alnolia.phone.tab.mvupload.EditTextActivity;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.ImageUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.pepersoninfo.PeClipHeadActivity;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

/**
 * 班级相册设置
 */
public class ClassAlbumSetActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    /**
     * 请求码
     */
    public static final int REQUEST_PICK_IMAGE = 0x1;
    /**
     * The pick and photo codes are sent with startActivityForResult. RESULT_UPDATED and
     * RESULT_DELETED are not activity result codes: they go in the "start_act_data" extra, which
     * ClassAlbumDynamicActivity reads.
     */
    public static final int REQUEST_TAKE_PHOTO = 0x2;
    public static final int REQUEST_EDIT_ALBUM = 2072;
    public static final int RESULT_UPDATED = 0x1;
    public static final int RESULT_DELETED = 0x2;
    /**
     * title
     */
    private TextView titleText;
    /**
     * 相册封面
     */
    private ImageView coverImage;
    /**
     * 互动开关
     */
    private ImageView switchImage;
    /**
     * 删除
     */
    private TextView deleteText;
    /**
     * 第一个分割线
     */
    private View titleDividerView;
    /**
     * title layout
     */
    private ConstraintLayout titleLayout;
    /**
     * 封面
     */
    private ConstraintLayout coverLayout;
    /**
     * 相册模型
     */
    private ClassAlbumModel albumModel;
    /**
     * 相机地址
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera Uri so that a photo result still finds its file if the activity
            // was recreated while the camera was open.
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        }
        setContentView(R.layout.activity_class_album_set);
        initViews();
        observeData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_uri", cameraUri);
    }

    /**
     * 跳转到设置界面
     */
    public static void start(Activity context, ClassAlbumVo albumVo) {
        Intent intent = new Intent(context, ClassAlbumSetActivity.class);
        intent.putExtra("start_act_data", albumVo);
        context.startActivityForResult(intent, REQUEST_EDIT_ALBUM);
    }

    /**
     * 绑定相册数据
     *
     * @param albumVo 相册数据
     */
    private void bindAlbum(ClassAlbumVo albumVo) {
        titleText.setText(albumVo.getName());
        GlideUtils.loadImage(this, albumVo.getCoverUrl(), coverImage, R.drawable.icon_class_album_no_cover);
        // Only "Y" in any letter case shows the switch as on; any other value, including null,
        // shows it as off.
        switchImage.setImageResource("Y".equalsIgnoreCase(albumVo.getAllowInteract()) ?
                R.drawable.icon_baby_switch_open : R.drawable.icon_baby_switch_off);
        // A default album hides the name row, its divider and the delete action. Nothing makes
        // them visible again, so the default album cannot be renamed or deleted here.
        if ("Y".equalsIgnoreCase(albumVo.getIsDefault())) {
            titleLayout.setVisibility(View.GONE);
            titleDividerView.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);
        }
    }

    /**
     * 裁剪封面图片
     *
     * @param path 本地地址
     */
    private void openClipHead(String path) {
        PeClipHeadActivity.start(this, path, false);
    }

    /**
     * 标题栏返回
     */
    private void handleBack() {
        // 判断数据是否修改
        if (albumModel.hasChanges()) {
            albumModel.showCancelEditConfirm(this);
        } else {
            finish();
        }
    }

    /**
     * 观察数据
     */
    private void observeData() {
        albumModel.albumInfo.observe(this, albumVo -> {
            if (albumVo == null) {
                return;
            }
            bindAlbum(albumVo);
        });

        albumModel.toastMessage.observe(this, s -> {
            if (!TextUtils.isEmpty(s)) {
                KKToast.showText(s, Toast.LENGTH_SHORT);
            }
        });

        albumModel.stateEvent.observe(this, changeMode -> {
            if (changeMode == null) {
                return;
            }
            // Only state 6 closes the screen.
            if (changeMode == 6) {
                finish();
            }
        });

        albumModel.updatedAlbum.observe(this, albumVo -> {
            Intent data = new Intent();
            // A null album is packed as a deletion, so only RESULT_DELETED is returned, without an
            // album.
            if (albumVo == null) {
                // 删除
                data.putExtra("start_act_data", RESULT_DELETED);
            } else {
                // 更新
                data.putExtra("start_act_data", RESULT_UPDATED);
                data.putExtra("start_act_data_one", albumVo);
            }
            setResult(Activity.RESULT_OK, data);
            finish();
        });

        albumModel.optionSelected.observe(this, position -> {
            if (position == null) {
                return;
            }
            // Option 1 opens the camera and option 2 opens the gallery; other values are ignored.
            if (position == 1) {
                takePhoto();
            } else if (position == 2) {
                pickImage();
            }
        });
        // The original interaction setting is read right after readAlbum. If albumInfo has no
        // value at that point, originalAllowInteract keeps its previous value.
        albumModel.readAlbum(getIntent());
        // 记录原始互动设置
        ClassAlbumVo albumVo = albumModel.albumInfo.getValue();
        if (albumVo != null) {
            albumModel.originalAllowInteract = albumVo.getAllowInteract();
        }
    }

    /**
     * 绑定点击监听
     */
    private void bindClickListeners() {
        deleteText.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        switchImage.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        albumModel = ViewModelProviders.of(this).get(ClassAlbumModel.class);
        PeBackHomeHeadLayout backHomeHeadLayout = findViewById(R.id.pbhh_layout);
        backHomeHeadLayout.setTitle("相册设置");
        // 右侧
        backHomeHeadLayout.setPlainRightText("保存", view -> {
            // 保存数据
            albumModel.saveAlbum();
        });
        backHomeHeadLayout.getRightText().setTextColor(0xFF03DAE8);
        backHomeHeadLayout.setBackListener(view -> handleBack());
        titleLayout = findViewById(R.id.cl_class_album_title);
        coverLayout = findViewById(R.id.cl_class_album_cover);
        titleText = findViewById(R.id.tv_title);
        titleDividerView = findViewById(R.id.v_line_one);
        coverImage = findViewById(R.id.iv_cover);
        switchImage = findViewById(R.id.iv_switch);
        deleteText = findViewById(R.id.tv_delete);
        bindClickListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below requires RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 相册名称
        if (requestCode == 2034) {
            if (data == null) {
                return;
            }
            String title = data.getStringExtra("start_act_data");
            ClassAlbumVo albumVo = albumModel.albumInfo.getValue();
            if (albumVo == null) {
                return;
            }
            albumVo.setName(title);
            albumModel.editedName = title;
            albumModel.albumInfo.setValue(albumVo);
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            // 从相册选择封面
            if (data == null) {
                return;
            }
            // The gallery Uri is turned into a file path before being sent to cropping.
            openClipHead(ImageUtil.getFilePathFromUri(data.getData()));
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // 拍照
            if (cameraUri == null) {
                return;
            }
            openClipHead(ImageUtil.getFilePathFromUri(cameraUri));
        } else if (requestCode == 2045) {
            // 裁剪图片
            if (data == null) {
                return;
            }
            albumModel.localCoverPath = data.getStringExtra("start_act_data");
            ClassAlbumVo albumVo = albumModel.albumInfo.getValue();
            if (albumVo == null) {
                return;
            }
            albumVo.setCoverUrl(albumModel.localCoverPath);
            albumModel.albumInfo.setValue(albumVo);
        }
    }

    /**
     * 从相册选择封面
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 启动相机
     */
    private void takePhoto() {
        int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Without camera permission, the camera is not opened; onRequestPermissionsResult
            // calls takePhoto again once the request is granted.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 1);
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A new Uri is made for each capture and kept in a field, so the REQUEST_TAKE_PHOTO
            // branch can find the picture.
            cameraUri = ImageUtil.getCameraUri();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    public void onBackPressed() {
        // System back closes the screen at once, without the unsaved-changes prompt that
        // handleBack shows.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_class_album_title:
                // 相册名称
                EditTextActivity.start(this, "相册标题", "请输入相册标题", 15);
                break;
            case R.id.cl_class_album_cover:
                // 相册封面
                albumModel.showCoverOptions(this);
                break;
            case R.id.iv_switch:
                // 开关
                ClassAlbumVo albumVo = albumModel.albumInfo.getValue();
                if (albumVo == null) {
                    return;
                }
                boolean open = "Y".equalsIgnoreCase(albumVo.getAllowInteract());
                // Flips both the album copy and albumModel.editedAllowInteract. Any value other than "Y"
                // becomes "Y".
                albumVo.setAllowInteract(open ? "N" : "Y");
                albumModel.editedAllowInteract = open ? "N" : "Y";
                albumModel.albumInfo.setValue(albumVo);
                break;
            case R.id.tv_delete:
                // 删除相册
                albumModel.showDeleteConfirm(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every returned result must be granted before the camera is retried; an empty result
        // means the request was cancelled. The request code is not checked.
        boolean grant = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                grant = false;
                break;
            }
        }
        // On a grant, takePhoto runs again, passes the check this time and opens the camera.
        if (grant) {
            takePhoto();
        }
    }
}
