package com.alnolia.phone.tab.mvupload;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanToolbarActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.UploadMvInfo;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.UploadMvBefore;
import com.alnolia.phone.data.request.vos.UploadVideoInfo;
import com.alnolia.phone.upload.UploadManager;
import com.alnolia.phone.util.Globe;
import com.alnolia.phone.util.KKToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Publishes a micro video: the description and the upload info passed under "start_act_data"
 * (activity, place, tags). With a local video path under "start_act_data_one" the video is
 * registered and uploaded first; without one (a draft) only the info is published. "存草稿" keeps
 * the info in the "kk_draft" list that the video manager's draft tab reads.
 */
public class ReleaseVideoActivity extends KankanToolbarActivity implements View.OnClickListener {
    private UploadVideoInfo uploadInfo;
    private String videoPath;
    private EditText descView;
    private boolean releasing;

    public static void start3(Context context, UploadVideoInfo info, String videoPath) {
        Intent intent = new Intent(context, ReleaseVideoActivity.class);
        intent.putExtra("start_act_data", info);
        intent.putExtra("start_act_data_one", videoPath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseRawContentView(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_video);
        uploadInfo = getIntent().getParcelableExtra("start_act_data");
        if (uploadInfo == null) {
            uploadInfo = new UploadVideoInfo();
        }
        videoPath = getIntent().getStringExtra("start_act_data_one");
        descView = findViewById(R.id.et_view);
        descView.setText(uploadInfo.getRepresent());
        TextView actView = findViewById(R.id.tv_act);
        actView.setText(TextUtils.isEmpty(uploadInfo.getActivityName()) ? "" : "#" + uploadInfo.getActivityName());
        TextView locationView = findViewById(R.id.tv_location);
        locationView.setText(TextUtils.isEmpty(uploadInfo.getcName()) ? "不显示位置"
                : uploadInfo.getcName() + (uploadInfo.getaName() == null ? "" : uploadInfo.getaName()));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_upload).setOnClickListener(this);
        if (videoPath != null) {
            UploadManager.getInstance().initOssClient(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                uploadInfo.setRepresent(descView.getText().toString().trim());
                saveDraft();
                KKToast.showText("已保存到草稿箱", Toast.LENGTH_SHORT);
                finish();
                break;
            case R.id.tv_upload:
                String represent = descView.getText().toString().trim();
                if (TextUtils.isEmpty(represent)) {
                    KKToast.showText("请输入视频描述", Toast.LENGTH_SHORT);
                    return;
                }
                if (releasing) {
                    return;
                }
                releasing = true;
                uploadInfo.setRepresent(represent);
                if (videoPath != null) {
                    uploadVideo();
                } else {
                    release();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers the video with the server, then hands the file to UploadManager under the id and
     * folder the server gave.
     */
    private void uploadVideo() {
        if (UploadManager.getInstance().isUploading()) {
            releasing = false;
            KKToast.showText("视频任务正在上传中,请稍后", Toast.LENGTH_SHORT);
            return;
        }
        final String fileName = new File(videoPath).getName();
        MRequest request = new MRequest();
        request.addParam("fileName", fileName);
        ApiClient.sendRequest(Globe.POST_UPLOADMICROBEFORE, request, new MCallback() {
            @Override
            public void onFinished() {
                releasing = false;
            }

            @Override
            public void success(String data) {
                UploadMvBefore before = Parsers.getUploadMvBefore(data);
                if (before != null) {
                    uploadInfo.setVideoId(before.getVideoId());
                    UploadManager.getInstance().uploadMv(new UploadMvInfo(before.getFolderPath(),
                            before.getVideoId(), fileName, videoPath));
                    release();
                }
            }
        });
    }

    private void release() {
        MRequest request = new MRequest();
        request.addParam("videoId", uploadInfo.getVideoId());
        request.addParam("represent", uploadInfo.getRepresent());
        request.addParam("microId", uploadInfo.getMicroId());
        request.addParam("activityId", uploadInfo.getActivityId());
        request.addParam("provinceId", uploadInfo.getpCode());
        request.addParam("cityId", uploadInfo.getcCode());
        request.addParam("districtId", uploadInfo.getaCode());
        request.addParam("tags", uploadInfo.getTagString());
        request.addParam("classIds", uploadInfo.getClassIds());
        ApiClient.sendRequest(Globe.POST_RELEASE_MV, request, new MCallback() {
            @Override
            public void onFinished() {
                releasing = false;
            }

            @Override
            public void success(String data) {
                removeDraft();
                KKToast.showText("发布成功", Toast.LENGTH_SHORT);
                startActivity(new Intent(ReleaseVideoActivity.this, VideoManagerActivity.class));
                finish();
            }
        });
    }

    private ArrayList<UploadVideoInfo> readDrafts(SharedPreferences draftSP) {
        ArrayList<UploadVideoInfo> drafts = Parsers.getDraftList(draftSP.getString("kk_draft", "[]"));
        return drafts == null ? new ArrayList<>() : drafts;
    }

    /**
     * A draft is known by its video id: saving again replaces the earlier copy.
     */
    private void saveDraft() {
        SharedPreferences draftSP = PhoneKankanApplication.instance.getSharedPreferences("kk_draft", Context.MODE_PRIVATE);
        ArrayList<UploadVideoInfo> drafts = readDrafts(draftSP);
        removeById(drafts);
        drafts.add(0, uploadInfo);
        draftSP.edit().putString("kk_draft", Parsers.gson.toJson(drafts)).apply();
    }

    private void removeDraft() {
        SharedPreferences draftSP = PhoneKankanApplication.instance.getSharedPreferences("kk_draft", Context.MODE_PRIVATE);
        ArrayList<UploadVideoInfo> drafts = readDrafts(draftSP);
        if (removeById(drafts)) {
            draftSP.edit().putString("kk_draft", Parsers.gson.toJson(drafts)).apply();
        }
    }

    private boolean removeById(ArrayList<UploadVideoInfo> drafts) {
        boolean removed = false;
        for (int i = drafts.size() - 1; i >= 0; i--) {
            if (uploadInfo.getVideoId() != 0 && drafts.get(i).getVideoId() == uploadInfo.getVideoId()) {
                drafts.remove(i);
                removed = true;
            }
        }
        return removed;
    }
}
