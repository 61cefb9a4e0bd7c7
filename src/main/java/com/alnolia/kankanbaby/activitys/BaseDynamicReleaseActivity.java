/*
 * Base screen for writing and publishing a post with a title, body text and a grid of photos or
 * videos. Subclasses supply the content view, the title text, an extra readiness check,
 * refreshContent and publish. onCreate inflates the subclass view, obtains the view models and
 * builds the grid. After that, each class-selection event loads any notice passed in the intent
 * for editing. Submitting validates the text, uploads media that has no uploaded content yet
 * through UploadProgressDialog and then calls publish. An insert result of 0 closes the screen.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.NineGridAdapter;
import com.alnolia.kankanbaby.dialog.UploadProgressDialog;
import com.alnolia.kankanbaby.db.entity.ReleaseClassNotice;
import com.alnolia.kankanbaby.model.DialogViewModel;
import com.alnolia.kankanbaby.model.DynamicListModel;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.ImageUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ViewUtil;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.preview.SelectPicAndVideoActivity;
import com.alnolia.preeducation.preview.SelectPicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 上传动态基类
 */
public abstract class BaseDynamicReleaseActivity extends BaseEventActivity implements View.OnClickListener {

    private PeBackHomeHeadLayout headLayout;

    /**
     * Backs the grid adapter; holds both entries that already carry uploaded content and new local
     * files.
     */
    public ArrayList<PicAndVideoEntity> mediaEntities = new ArrayList<>();
    private RecyclerView recyclerView;
    public NineGridAdapter adapter;

    public DynamicListModel listModel;
    /**
     * Disposed in onDestroy if it is set and still active.
     */
    public Disposable disposable;
    public EditText titleInput, contentInput;

    public DialogViewModel dialogViewModel;
    // 标题输入框的最大长度
    public int titleMaxLength = 15;
    // 内容输入框的最大长度
    public int contentMaxLength = 1000;
    public ManagerClassInfo classInfo;
    public ReleaseClassNotice draftStore;
    /**
     * Non-null when an existing notice is being edited; this changes the cancel prompt and the
     * upload path.
     */
    public ClassNoticeBean noticeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_dynamic_layout);

        initViews();
    }

    /**
     * 从 Intent 中加载要编辑的通知
     */
    public void loadNoticeFromIntent() {
        // Fills both inputs from the notice and puts the cursor at the end of the title. Media is
        // replaced only when the notice has contents; refreshContent runs in every case.
        if (getIntent().getParcelableExtra("start_act_data") != null) {
            noticeBean = getIntent().getParcelableExtra("start_act_data");
            titleInput.setText(noticeBean.getDynamicTitle());
            String title = titleInput.getText().toString();
            titleInput.setSelection(title.length());
            contentInput.setText(noticeBean.getDynamicDes());
            ArrayList<PhotoDynamicContent> contents = noticeBean.getDynamicContents();
            if (contents != null && contents.size() > 0) {
                mediaEntities.clear();
                for (PhotoDynamicContent content : contents) {
                    mediaEntities.add(content.getPicAndVideoEntity());
                }
                adapter.notifyDataSetChanged();

            }
        }
        refreshContent();
    }

    public abstract void refreshContent();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as from a cancelled request, or any denied permission returns
        // without opening the camera.
        if (requestCode == 1) {
            if (grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // 权限申请通过,开启拍照功能
            dialogViewModel.openCamera(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The selector was started with the current paths, so its result replaces the whole
            // list rather than adding to it.
            if (requestCode == 2047) {
                if (data == null) {
                    return;
                }
                ArrayList<PicAndVideoEntity> entities = data.getParcelableArrayListExtra("start_act_data");
                mediaEntities.clear();
                mediaEntities.addAll(entities);
                adapter.notifyDataSetChanged();
            } else if (requestCode == 2) {
                // 拍照成功,添加到显示层级
                if (dialogViewModel.getCameraUri() == null) {
                    return;
                }
                String filePath = ImageUtil.getFilePathFromUri(dialogViewModel.getCameraUri());
                // The pattern yields a four-digit year, two-digit month and two-digit day joined
                // by dots, stored with the current time in the new entity.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                String dataString = DateUtil.formatDate(System.currentTimeMillis(), simpleDateFormat);
                PicAndVideoEntity entity = new PicAndVideoEntity(false, System.currentTimeMillis(),
                        dataString, 0, filePath, "", false, 0, 0, 1);
                mediaEntities.add(entity);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initViews() {
        LinearLayout viewGroup = findViewById(R.id.container);
        // Added before the findViewById calls below, so ids inside the subclass view can be found
        // too.
        viewGroup.addView(createContentView(viewGroup));
        listModel = ViewModelProviders.of(this).get(DynamicListModel.class);
        dialogViewModel = ViewModelProviders.of(this).get(DialogViewModel.class);
        initTopBar();
        recyclerView = findViewById(R.id.rc_view);
        titleInput = findViewById(R.id.inputCommentTitle);
        contentInput = findViewById(R.id.inputCommentContent);
        // Three columns, so media items wrap into rows of three.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new NineGridAdapter(mediaEntities, view -> {
            switch (view.getId()) {
                case R.id.cv_view:
                    // 预览图片和视频
                    SelectPicAndVideoPreviewActivity.start(this, mediaEntities);
                    break;
                case R.id.iv_delete:
                    // 删除图片和视频
                    int position = (Integer) view.getTag();
                    mediaEntities.remove(position);
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.siv_add:
                    // 添加图片或者视频
                    dialogViewModel.showMessageDialog(new String[]{"拍照", "从相册中选择"}, this, which -> {
                        // Choice 1 opens the camera and choice 2 opens the album selector seeded
                        // with the current paths; other values do nothing.
                        if (which == 1) {
                            dialogViewModel.openCamera(this);
                        } else if (which == 2) {
                            ArrayList<String> list = new ArrayList<>();
                            for (PicAndVideoEntity entity : mediaEntities) {
                                list.add(entity.getPath());
                            }
                            //跳到选择页面
                            SelectPicAndVideoActivity.start(this, new SelectPicAndVideoInit(true, 9, true, list));
                        }
                    });
                    break;
                default:
            }
        });
        recyclerView.setAdapter(adapter);
        bindListeners();
    }

    public abstract View createContentView(ViewGroup parent);

    private void initTopBar() {
        headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle(getTitleText());
        headLayout.setBackText("取消", v -> {
            // When an existing notice is being edited, cancelling always asks for confirmation; a
            // new post asks only if it has unsaved content, otherwise it finishes straight away.
            if (noticeBean != null) {
                dialogViewModel.showAlertDialog(this, "取消内容编辑", "取消", "不取消");
                return;
            }
            if (hasUnsavedContent()) {
                dialogViewModel.showAlertDialog(this, "将此编辑保留", "不保留", "保留");
            } else {
                finish();
            }
        });
        headLayout.setRightText(getString(R.string.release), this::submitDynamic);
        // Publishing starts disabled until updateRightTextEnabled sees enough text.
        headLayout.setEnableRightText(false);
    }

    public abstract String getTitleText();

    private boolean hasUnsavedContent() {
        String title = titleInput.getText().toString();
        String content = contentInput.getText().toString();
        // Text in either field counts as unsaved; when both are empty, any media on its own still
        // counts.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            return mediaEntities.size() > 0;
        } else {
            return true;
        }
    }

    public abstract boolean isReadyToSubmit();

    private void submitDynamic(View view) {
        // Checks run on trimmed text, empty fields before length, so a title of " a " passes the
        // empty check but fails the two-character rule.
        String commentTitle = titleInput.getText().toString().trim();
        if (TextUtils.isEmpty(commentTitle)) {
            KKToast.showText("请输入标题", 0);
            return;
        }
        String commentContent = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(commentContent)) {
            KKToast.showText("请输入内容", 0);
            return;
        }
        if (commentTitle.length() < 2) {
            KKToast.showText("标题不能少于两个字", 0);
            return;
        }
        if (commentContent.length() < 2) {
            KKToast.showText("内容不能少于两个字", 0);
            return;
        }
        ViewUtil.hideSoftKeyboard(view);
        if (!isReadyToSubmit()) {
            return;
        }
        if (mediaEntities.size() > 0) {
            // When editing, entries that already hold uploaded content are kept and only the rest
            // are uploaded. Example: [kept A, new B, kept C] publishes [A, C, B'], so kept items
            // come before new ones.
            if (noticeBean != null) {
                ArrayList<PhotoDynamicContent> contents = new ArrayList<>();
                ArrayList<PicAndVideoEntity> needUploadEntities = new ArrayList<>();
                for (int i = 0; i < mediaEntities.size(); i++) {
                    PicAndVideoEntity entity = mediaEntities.get(i);
                    PhotoDynamicContent content = entity.getPhotoDynamicContent();
                    if (content == null) {
                        needUploadEntities.add(entity);
                    } else {
                        contents.add(content);
                    }
                }
                if (needUploadEntities.size() > 0) {
                    UploadProgressDialog progressDialog = new UploadProgressDialog(this, needUploadEntities);
                    // Uploaded results are published together with the contents already kept.
                    progressDialog.setResultListener(uploaded -> {
                        if (uploaded != null) {
                            contents.addAll(uploaded);
                        }
                        publish(contents);
                    });
                    progressDialog.setDescription("资源上传中");
                    progressDialog.show();
                } else {
                    publish(contents);
                }
            } else {
                uploadMedia(mediaEntities);
            }
        } else {
            // Posts without media reach publish with null instead of a list.
            publish((ArrayList<PhotoDynamicContent>) null);
        }
    }

    private void uploadMedia(ArrayList<PicAndVideoEntity> entities) {
        // Every entry is uploaded, and publish receives the list reported by the dialog.
        UploadProgressDialog progressDialog = new UploadProgressDialog(this, entities);
        progressDialog.setResultListener(this::publish);
        progressDialog.setDescription("资源上传中");
        progressDialog.show();
    }

    public abstract void publish(ArrayList<PhotoDynamicContent> contents);

    private void bindListeners() {
        ClassManagerHolder.getInstance().getSelectedIndex().observe(this, index -> {
            // Runs on each selection event, so every change of class reloads the notice and calls
            // refreshContent again.
            classInfo = ClassManagerHolder.getInstance().getClassList().getValue().get(index);
            loadNoticeFromIntent();
        });
        listModel.insertResultData.observe(this, code -> {
            // Only a result code of 0 closes the screen; any other code leaves the form open for
            // another try.
            if (code == 0) {
                finish();
            }
        });
        titleInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Text longer than the limit is cut back, so pasting 20 characters into the title
                // keeps the first 15. The delete fires this watcher again, but the second pass is
                // within the limit and stops there.
                if (editable.toString().length() > titleMaxLength) {
                    editable.delete(titleMaxLength, editable.length());
                }
                updateRightTextEnabled();
            }
        });
        contentInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // 得到当前字数
                if (editable.toString().length() > contentMaxLength) {
                    editable.delete(contentMaxLength, editable.length());
                }
                updateRightTextEnabled();
            }
        });

        contentInput.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() ==
                    MotionEvent.ACTION_MOVE) {
                // Down and move events stop the parent from taking the gesture, so the body field
                // can scroll its own text. Up gives the gesture back, and returning false still
                // lets the EditText handle the event.
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
    }

    public void updateRightTextEnabled() {
        int commentTitleLength = titleInput.getText().toString().length();
        int commentContentLength = contentInput.getText().toString().length();
        // Lengths here are untrimmed. Publishing is enabled when both fields have more than one
        // character and disabled when either is empty; with title "ab" and content "a", neither
        // branch runs and the previous state stays.
        if (commentTitleLength > 1 && commentContentLength > 1) {
            headLayout.setEnableRightText(true);
        } else if (commentTitleLength == 0 || commentContentLength == 0) {
            headLayout.setEnableRightText(false);
        }
    }
}
