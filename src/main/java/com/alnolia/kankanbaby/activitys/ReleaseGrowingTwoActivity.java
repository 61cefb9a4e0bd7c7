/*
 * Lets a user write and publish a growth-record entry for one baby, with a description of up to 55
 * characters and optional pictures or videos shown in a three-column grid. launch passes the
 * preset text and the baby, and onCreate runs initViews before loadIntentData because the latter
 * writes into the input view. The header's right-hand action runs submit, which either uploads the
 * media through UploadProgressDialog, whose result goes to publishDynamic, or calls publishDynamic
 * with null. On server success it posts a refresh event and closes. mediaList is shared by the
 * grid adapter, the add/preview/delete clicks and the upload dialog.
 */
package com.alnolia.kankanbaby.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cnet.ApiClient;
import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.NineGridAdapter;
import com.alnolia.kankanbaby.dialog.UploadProgressDialog;
import com.alnolia.kankanbaby.manager.EventPoster;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.interfaces.MaxLengthInputFilter;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.preview.SelectPicAndVideoActivity;
import com.alnolia.preeducation.preview.SelectPicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;

import java.util.ArrayList;
import java.util.Locale;

public class ReleaseGrowingTwoActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    private NineGridAdapter adapter;

    /**
     * The adapter holds this same list, so every change here must be followed by
     * notifyDataSetChanged to redraw the grid.
     */
    private ArrayList<PicAndVideoEntity> mediaList = new ArrayList<>();

    private EditText inputEdit;
    private TextView countView;
    private ClassManagerBaby classBaby;

    /**
     * The extra keys must match the ones loadIntentData reads back.
     */
    public static void launch(Context context, String data, ClassManagerBaby baby) {
        Intent intent = new Intent(context, ReleaseGrowingTwoActivity.class);
        intent.putExtra("start_act_data", data);
        intent.putExtra("start_act_data_one", baby);
        context.startActivity(intent);
    }

    /**
     * Needs inputEdit, so it must run after initViews.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String data = intent.getStringExtra("start_act_data");
            inputEdit.setText(data);
            // Puts the caret after the preset text, for example at position 3 for "abc".
            inputEdit.setSelection(data.length());
            classBaby = intent.getParcelableExtra("start_act_data_one");
        }
    }

    /**
     * The watcher is attached in initViews, before loadIntentData sets the preset text, so the
     * counter also reflects that text. For example, 12 characters show "12/55".
     */
    private void bindTextCounter() {
        inputEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countView.setText(String.format(Locale.CHINA, "%d/55", s.length()));
            }
        });
    }

    private void initViews() {
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setBackText("取消", null);
        headLayout.setTitle("成长档案");
        headLayout.setRightText("发布", v -> submit());
        countView = findViewById(R.id.tv_max);

        inputEdit = findViewById(R.id.et_input);
        // The limit of 55 matches the "/55" counter text, so the two must change together.
        inputEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(55)});
        RecyclerView recyclerView = findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The activity is passed in, and its onClick handles the add, preview and delete view ids.
        adapter = new NineGridAdapter(mediaList, this);
        recyclerView.setAdapter(adapter);
        bindTextCounter();
    }

    /**
     * 提交
     */
    private void submit() {
        String desc = inputEdit.getText().toString();
        // An empty description blocks publishing, even when media is selected.
        if (TextUtils.isEmpty(desc)) {
            KKToast.showText("您还没有输入成长描述哦", 0);
            return;
        }
        // With media, the dialog uploads mediaList and passes its result list to publishDynamic.
        // Without media, only the text is published.
        if (mediaList.size() > 0) {
            UploadProgressDialog dialog = new UploadProgressDialog(this, mediaList);
            dialog.setResultListener(this::publishDynamic);
            dialog.setDescription("资源上传中");
            dialog.show();
        } else {
            publishDynamic(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 2047 is handled. The returned list replaces
        // mediaList rather than being appended to it.
        if (resultCode == RESULT_OK && requestCode == 2047) {
            if (data == null) {
                return;
            }
            ArrayList<PicAndVideoEntity> selectList = data.getParcelableArrayListExtra("start_act_data");
            mediaList.clear();
            mediaList.addAll(selectList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.siv_add:
                // The current paths are passed so the picker starts from the present selection.
                ArrayList<String> paths = new ArrayList<>();
                for (PicAndVideoEntity media : mediaList) {
                    paths.add(media.getPath());
                }
                SelectPicAndVideoActivity.start(this, new SelectPicAndVideoInit(true, 9, true, paths));
                break;
            case R.id.cv_view:
                SelectPicAndVideoPreviewActivity.start(this, mediaList);
                break;
            case R.id.iv_delete:
                // The delete view's tag holds the item position. Casting it to int makes remove
                // act on the index, not on an object.
                int index = (int) v.getTag();
                mediaList.remove(index);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar style is applied before super.onCreate.
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_growing_two);
        initViews();
        loadIntentData();
    }

    /**
     * contents is null for a text-only entry, so the media parameters are left out.
     */
    private void publishDynamic(@Nullable ArrayList<PhotoDynamicContent> contents) {
        String desc = inputEdit.getText().toString();//描述
        //发布 成长档案 dynamicType = 2
        MRequest request = new MRequest();
        request.addParam("babyId", classBaby.getId());
        request.addParam("albumId", classBaby.getAlbumId());
        request.addParam("classId", classBaby.getClassId());
        request.addParam("sourceType", 1);
        request.addParam("dynamicType", 2);
        request.addParam("dynamicDes", desc);
        request.addParam("recordTime", DateUtil.getDateTime());
        // Media parameters are sent only when contents is non-empty. A resourceType of 1 counts as
        // an image and any other value as a video. For example, types [1, 1, 2] give count 3,
        // imgCount 2 and videoCount 1.
        if (contents != null && contents.size() > 0) {
            request.addParam("dynamicContent", Parsers.gson.toJson(contents));
            request.addParam("count", contents.size());
            int videoCount = 0;
            int imgCount = 0;
            for (PhotoDynamicContent content : contents) {
                if (content.getResourceType() == 1) {
                    imgCount++;
                } else {
                    videoCount++;
                }
            }
            request.addParam("videoCount", videoCount);//视频数量
            request.addParam("imgCount", imgCount);//图片数量
        }
        // Only success is overridden here: it shows a toast, posts a refresh event and closes the
        // screen.
        ApiClient.post("https://api.childcare.example/infant/dynamic/addDynamic", request, new ZCallback<PhotoDynamic>() {
            @Override
            public void success(PhotoDynamic photoDynamic) {
                KKToast.showText("成长档案发布成功", 0);
                EventPoster.postRefreshEvent();
                finish();
            }
        });
    }
}
