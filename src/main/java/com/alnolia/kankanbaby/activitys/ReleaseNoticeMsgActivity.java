/*
 * Teacher screen for writing a class notice with a title, content and media, built on a base
 * release activity that supplies the inputs, media list, list model, dialog view model and the
 * notice being edited. refreshContent loads the class babies, wires the draft dialog, and then
 * either hides class selection when editing or restores a saved draft. classBabies starts as the
 * whole class and is replaced by the student picker's result. publish compares its size with
 * classCount to choose between whole-class and per-baby visibility. Drafts are stored with
 * dynamicType 4 and are deleted either on the delete choice or on a publish-success event with
 * code 3.
 */
package com.alnolia.kankanbaby.activitys;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.db.entity.ReleaseClassNotice;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.ClassManagerModel;
import com.alnolia.kankanbaby.model.event.PairHolder;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 老师发布班级通知
 */
public class ReleaseNoticeMsgActivity extends BaseDynamicReleaseActivity implements View.OnClickListener {

    /**
     * Size of the last loaded class list. It serves as the reference for "whole class visible".
     */
    private int classCount;
    private TextView studentVisibilityText;
    private View classLayout;

    /**
     * Babies who can see the notice: first every loaded baby, then the picker's selection.
     */
    private ArrayList<ClassManagerBaby> classBabies = new ArrayList<>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, ReleaseNoticeMsgActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passing a bean puts the screen into edit mode, where drafts are neither loaded nor saved.
     */
    public static void launch(Context context, ClassNoticeBean bean) {
        Intent intent = new Intent(context, ReleaseNoticeMsgActivity.class);
        intent.putExtra("start_act_data", bean);
        context.startActivity(intent);
    }

    private void initTopBar() {
        classLayout = findViewById(R.id.cl_layout);
        classLayout.setOnClickListener(this);
        studentVisibilityText = this.findViewById(R.id.tv_select_class_student);
        // Index 0 saves a draft and index -1 deletes the draft and closes. dynamicType 4 marks
        // class notices, the same value used by queryDynamicRecords and publishDynamic.
        dialogViewModel.getIndexData().observe(this, index -> {
            switch (index) {
                case 0:
                    // Editing an existing notice never saves a draft. The return only leaves the
                    // observer lambda.
                    if (noticeBean != null) {
                        return;
                    }
                    //保存草稿
                    String title = titleInput.getText().toString();
                    String content = contentInput.getText().toString();
                    // Reusing the loaded draft object keeps a single draft instance instead of
                    // creating a new one on each save.
                    if (draftStore == null) {
                        draftStore = new ReleaseClassNotice();
                    }
                    draftStore.classId = classInfo.getClassId();
                    draftStore.title = title;
                    draftStore.content = content;
                    draftStore.dynamicType = 4;
                    // Media is stored as JSON, and hasUnsavedContent parses it back with
                    // NoticePicListToken.
                    draftStore.dynamicContent = Parsers.gson.toJson(mediaEntities);
                    listModel.insertDynamicRecord(draftStore);
                    break;
                case -1:
                    //删除草稿
                    if (draftStore != null) {
                        listModel.deleteDynamicRecord(draftStore);
                    }
                    // Closes even when no draft exists.
                    finish();
                    break;
            }
        });
    }

    private void bindListeners() {
        if (noticeBean != null) {
            //来是编辑
            classLayout.setVisibility(View.GONE);
        } else {
            //查询草稿箱
            hasUnsavedContent();
        }
    }

    private void initViews() {
        ClassManagerModel classManagerModel = ViewModelProviders.of(this).get(ClassManagerModel.class);
        classManagerModel.loadClassBabies(String.valueOf(ClassManagerHolder.getInstance().getCurrentClassId()), false);
        // Each emission sets classCount to the list size and adds that list's babies to
        // classBabies.
        classManagerModel.babyList.observe(this, classManagerBabies -> {
            if (classManagerBabies == null) {
                return;
            }
            classCount = classManagerBabies.size();
            classBabies.addAll(classManagerBabies);
        });
    }

    @Override
    public String getTitleText() {
        return getString(R.string.release);
    }

    @Override
    public void refreshContent() {
        // Order matters: babies load first, then the dialog observer, then edit-or-draft handling.
        initViews();
        initTopBar();
        bindListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with code 2057 is handled. A missing isAllSelect flag counts as
        // whole class, and the selected babies replace classBabies only when the list is non-null.
        if (resultCode == RESULT_OK && requestCode == 2057) {
            if (data == null) {
                return;
            }
            ArrayList<ClassManagerBaby> babies = data.getParcelableArrayListExtra("start_act_data");
            boolean isAllSelect = data.getBooleanExtra("isAllSelect", true);
            studentVisibilityText.setText(isAllSelect ? "全班可见" : "部分可见");
            if (babies != null) {
                classBabies.clear();
                classBabies.addAll(babies);
            }
        }
    }

    @Override
    public boolean isReadyToSubmit() {
        // No extra checks here beyond those in the base class.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_layout) {
            // The student picker needs a loaded class list. Baby ids are passed as strings.
            if (classBabies.size() == 0) {
                KKToast.showText("未获取到班级学员", 0);
                return;
            }
            ArrayList<String> aids = new ArrayList<>();
            for (ClassManagerBaby baby : classBabies) {
                aids.add(String.valueOf(baby.getId()));
            }
            SelectStudentSeeActivity.start(this, aids);
        }
    }

    /**
     * Runs on the main thread. Code 3 means the publish succeeded: the draft is removed, a toast
     * is shown and the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(PairHolder holder) {
        if (holder.getCode() == 3) {
            if (draftStore != null) {
                listModel.deleteDynamicRecord(draftStore);
            }
            KKToast.showText("发布成功", 0);
            finish();
        }
    }

    @Override
    public View createContentView(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.layout_class_notice, parent, false);
    }

    /**
     * The query runs on the io scheduler and delivers on the main thread, and the subscription is
     * kept in disposable. A found draft restores the title, the content and the media.
     */
    public void hasUnsavedContent() {
        //查询草稿箱
        disposable = listModel.queryDynamicRecords(classInfo.getClassId(), 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(draft -> {
                    //找到草稿 显示
                    draftStore = draft;
                    if (draftStore != null) {
                        titleInput.setText(draftStore.title);
                        contentInput.setText(draftStore.content);
                        ArrayList<PicAndVideoEntity> medias = Parsers.gson.fromJson(draftStore.dynamicContent, new NoticePicListToken(this).getType());
                        // Restored media is appended to mediaEntities, and the grid is refreshed
                        // only if something was added.
                        if (medias.size() > 0) {
                            mediaEntities.addAll(medias);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void publish(@Nullable ArrayList<PhotoDynamicContent> medias) {
        // Visibility is decided by size alone. An equal count sends null aids, meaning the whole
        // class.
        if (classBabies.size() == classCount) {
            //全班可见
            listModel.publishDynamic(4, titleInput.getText().toString(), contentInput.getText().toString(), classInfo, medias, null, noticeBean);
        } else {
            // Builds "id:albumId," pairs. For example, babies 5/8 and 6/9 give "5:8,6:9,", which
            // is trimmed to "5:8,6:9".
            StringBuilder sb = new StringBuilder();
            for (ClassManagerBaby baby : classBabies) {
                sb.append(baby.getId() + ":" + baby.getAlbumId());
                sb.append(",");
            }
            String aids = sb.toString();
            // With no babies the string is empty, so nothing is published and a toast asks the
            // user to pick babies.
            if (aids.length() > 1) {
                aids = aids.substring(0, aids.length() - 1);
                listModel.publishDynamic(4, titleInput.getText().toString(), contentInput.getText().toString(), classInfo, medias, aids, noticeBean);
            } else {
                KKToast.showText("请选择要分享的宝贝", 0);
            }
        }
    }
}
