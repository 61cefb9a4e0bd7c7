/*
 * Edits one class passed as the parcelable extra "start_act_data": it shows the org and class name
 * with the head image, toggles comment power and opens the hide-baby screen. To change the head
 * image, ClassSetViewModel.showHeadOptions emits pickAction, which starts the gallery or the
 * camera. The image path returned is sent to PeClipHeadActivity, and the cropped result (2045) is
 * saved through saveHead. The resulting headUrl updates both this class and the matching entries
 * in the shared ClassManagerHolder list. Callers start it for result with code 2067, and RESULT_OK
 * is set only on the 2068 result or on a 2045 result without data.
 */
package com.alnolia.kankanbaby.activitys;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.child.vos.TeacherSimpleInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.ClassSetViewModel;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.ImageUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.widget.CircleImageView;
import com.alnolia.preeducation.pepersoninfo.PeClipHeadActivity;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

public class ClassManagerSetActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    public static final int REQUEST_CODE_CLASS_SET = 2067;
    /**
     * Request codes for the gallery and camera intents, matched again in onActivityResult.
     */
    public static final int PICK_IMAGE_REQUEST = 1;
    public static final int CAPTURE_IMAGE_REQUEST = 2;
    private ImageView switchView;
    private ClassSetViewModel classSetModel;
    private CircleImageView headView;
    private ManagerClassInfo classInfo;
    private TextView classNameView;
    /**
     * Set just before the camera starts and read back on the capture result, because the camera
     * writes to this URI and returns no image data.
     */
    private Uri captureUri;

    /**
     * Using startActivityForResult with 2067 lets the calling activity act on the RESULT_OK this
     * screen may set.
     */
    public static void start(Activity activity, ManagerClassInfo classInfo) {
        Intent intent = new Intent(activity, ClassManagerSetActivity.class);
        intent.putExtra("start_act_data", classInfo);
        activity.startActivityForResult(intent, REQUEST_CODE_CLASS_SET);
    }

    private void uploadHead(String path) {
        PeClipHeadActivity.start(this, path, false);
    }

    private void bindListeners() {
        switchView.setOnClickListener(this);
        findViewById(R.id.fl_hide_baby).setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
    }

    private void initViews() {
        classSetModel = ViewModelProviders.of(this).get(ClassSetViewModel.class);
        PeBackHomeHeadLayout peBackHomeHeadLayout = findViewById(R.id.pbhh_layout);
        peBackHomeHeadLayout.setTitle("班级设置");
        headView = findViewById(R.id.civ_view);
        classNameView = findViewById(R.id.tv_class_name);
        switchView = findViewById(R.id.iv_show_evaluation_time);
        bindListeners();
    }

    private void pickImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, PICK_IMAGE_REQUEST);
    }

    private void captureImage() {
        // Without camera permission this call only requests it with request code 1 and does not
        // start the camera.
        int accessCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (accessCamera != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureUri = ImageUtil.getCameraUri();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            startActivityForResult(cameraIntent, CAPTURE_IMAGE_REQUEST);
        }
    }

    public void observeData() {
        // Read here rather than in initViews; the observers below and showClassInfo need it.
        classInfo = getIntent().getParcelableExtra("start_act_data");
        classSetModel.getCommentPower().observe(this, aBoolean -> {
            // A null value shows the switch as off.
            switchView.setImageResource(aBoolean != null && aBoolean ? R.drawable.icon_baby_switch_open : R.drawable.icon_baby_switch_off);
        });
        // Read once; if the teacher info changes later, the switch is not updated.
        TeacherSimpleInfo teacherInfo = ClassManagerHolder.getInstance().getTeacherInfo().getValue();
        classSetModel.pickAction.observe(this, integer -> {
            if (integer == null) {
                return;
            }
            // 1 picks from the gallery, 2 takes a photo
            if (integer == 1) {
                pickImage();
            } else if (integer == 2) {
                captureImage();
            }
        });
        classSetModel.headUrl.observe(this, url -> {
            // The returned URL becomes the local head image and is redrawn at once.
            classInfo.setHeadImg(url);
            showClassInfo(classInfo);
            MutableLiveData<ArrayList<ManagerClassInfo>> classListLive = ClassManagerHolder.getInstance().getClassList();
            ArrayList<ManagerClassInfo> infos = classListLive.getValue();
            if (infos != null) {
                //  需要把列表中的也替换一下
                for (ManagerClassInfo temp : infos) {
                    // Every list entry with the same class id gets the new URL. setValue then
                    // republishes the same list object so that holder observers are notified.
                    if (temp.getClassId() == classInfo.getClassId()) {
                        temp.setHeadImg(url);
                    }
                }
                // The success toast appears only when the shared list exists.
                KKToast.showText("修改成功", 0);
                classListLive.setValue(infos);
            }
        });
        // Comment power is on only when teacher info exists and reports 1; otherwise it starts
        // off.
        Boolean commentPower = teacherInfo != null && teacherInfo.getCommentPower() == 1;
        classSetModel.getCommentPower().setValue(commentPower);
        showClassInfo(classInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case CAPTURE_IMAGE_REQUEST:
                if (captureUri != null) {
                    uploadHead(ImageUtil.getFilePathFromUri(captureUri));
                }
                break;
            case PICK_IMAGE_REQUEST:
                if (data != null) {
                    uploadHead(ImageUtil.getFilePathFromUri(data.getData()));
                }
                break;
            case 2045:
                if (data != null) {
                    String filePath = data.getStringExtra("start_act_data");
                    // Only the cropped file path extra is used, together with this class's id.
                    classSetModel.saveHead(filePath, classInfo.getClassId());
                    break;
                }
                // without data this falls through and reports RESULT_OK
            case 2068:
                setResult(RESULT_OK);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_show_evaluation_time:
                Boolean commentPower = classSetModel.getCommentPower().getValue();
                // Flips the current value, with null treated as off: null or false sends true, and
                // true sends false.
                classSetModel.setCommentPower(commentPower == null || !commentPower);
                break;
            case R.id.fl_hide_baby:
                ClassSetHideBabyActivity.start(this, String.valueOf(classInfo.getClassId()));
                break;
            case R.id.rl_head:
                classSetModel.showHeadOptions(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar style is applied before super.onCreate.
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_manager_set);
        initViews();
        observeData();
    }

    private void showClassInfo(ManagerClassInfo classInfo) {
        // The org name and class name are joined with no separator; the default head drawable is
        // the fallback.
        classNameView.setText(String.format("%s%s", classInfo.getOrgName(), classInfo.getName()));
        GlideUtils.loadImage(this, classInfo.getHeadImg(), headView, R.drawable.icon_class_default_head);
    }
}
