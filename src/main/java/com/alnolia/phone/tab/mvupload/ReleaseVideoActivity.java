/*
 * Holds one UploadVideoInfo for the whole screen. onCreate fills it from the intent, each picker
 * screen edits it through onActivityResult, and showInfo redraws the four summary views from it
 * after every change. Publishing is a chain of server calls: register the local video, hand the
 * file to UploadManager, upload the cover, then send all fields. Each step starts from the
 * previous step's success callback. The releasing flag blocks repeated taps while the chain runs.
 * Drafts are kept as one JSON array in shared preferences and are matched by video id when saved
 * again or removed after publishing.
 */
package com.alnolia.phone.tab.mvupload;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.alnolia.phone.data.request.vos.ClassTagVo;
import com.alnolia.phone.data.request.vos.CurrentLocationVo;
import com.alnolia.phone.data.request.vos.HotActOneVo;
import com.alnolia.phone.data.request.vos.UploadMvBefore;
import com.alnolia.phone.data.request.vos.UploadVideoInfo;
import com.alnolia.phone.upload.UploadManager;
import com.alnolia.phone.util.Globe;
import com.alnolia.phone.util.KKToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Publishes a micro video: the description and the upload info passed under "start_act_data",
 * with its cover (AdjustmentCoverActivity), hot activity (HotActOneActivity), place
 * (SelectAddressActivity), categories and tags (MvClassTagActivity). With a local video path under
 * "start_act_data_one" the video is registered and uploaded first; without one (a draft) only the
 * info is published. "存草稿" keeps the info in the "kk_draft" list that the video manager's draft
 * tab shows by its cover.
 */
public class ReleaseVideoActivity extends KankanToolbarActivity implements View.OnClickListener {
    /**
     * The single record that every picker result, the draft store and the publish request read and
     * write; it is never null after onCreate.
     */
    private UploadVideoInfo uploadInfo;
    /**
     * Local file of a newly picked video. It is null when a draft is reopened, and that sends both
     * save and upload down the paths that skip registering the video.
     */
    private String videoPath;
    private EditText descView;
    private ImageView coverView;
    private TextView actView;
    private TextView locationView;
    private TextView classView;
    /**
     * Set while a server chain runs so that repeated taps on save or upload return early; the
     * onFinished of each request in the chain sets it back to false.
     */
    private boolean releasing;

    /**
     * A null path makes this screen treat the info as a draft whose video is already on the
     * server.
     */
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
        // A missing extra falls back to an empty info, so every later getter call has an object to
        // work on.
        uploadInfo = getIntent().getParcelableExtra("start_act_data");
        if (uploadInfo == null) {
            uploadInfo = new UploadVideoInfo();
        }
        videoPath = getIntent().getStringExtra("start_act_data_one");
        descView = findViewById(R.id.et_view);
        // Fills the description from the info, so a reopened draft shows its earlier text.
        descView.setText(uploadInfo.getRepresent());
        coverView = findViewById(R.id.iv_cover);
        actView = findViewById(R.id.tv_act);
        locationView = findViewById(R.id.tv_location);
        classView = findViewById(R.id.tv_class);
        showInfo();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_upload).setOnClickListener(this);
        findViewById(R.id.tv_cover).setOnClickListener(this);
        actView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        classView.setOnClickListener(this);
    }

    /**
     * Rebuilds every summary line from uploadInfo, so it can run after any change; empty fields
     * show their prompt text instead.
     */
    private void showInfo() {
        if (!TextUtils.isEmpty(uploadInfo.getImage())) {
            coverView.setImageURI(Uri.parse(uploadInfo.getImage()));
        }
        actView.setText(TextUtils.isEmpty(uploadInfo.getActivityName()) ? "参与活动" : "#" + uploadInfo.getActivityName());
        // City and district names are joined with no separator, and a null district adds nothing.
        locationView.setText(TextUtils.isEmpty(uploadInfo.getcName()) ? "不显示位置"
                : uploadInfo.getcName() + (uploadInfo.getaName() == null ? "" : uploadInfo.getaName()));
        StringBuilder names = new StringBuilder();
        // Classes are joined by " ·" and each tag gets "#". Classes A and B with tag t give "A ·B
        // #t"; tags alone give "#t" with no leading space.
        for (ClassTagVo vo : uploadInfo.getCtList()) {
            names.append(names.length() == 0 ? "" : " ·").append(vo.getName());
        }
        for (String tag : uploadInfo.getTags()) {
            names.append(names.length() == 0 ? "#" : " #").append(tag);
        }
        classView.setText(names.length() == 0 ? "选择分类和标签" : names);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing; data is read only after RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == AdjustmentCoverActivity.REQUEST_CODE) {
            // The cover comes back as a local path string; it is shown through Uri.parse and later
            // uploaded as a File.
            uploadInfo.setImage(data.getStringExtra("start_act_data"));
        } else if (requestCode == HotActOneActivity.REQUEST_CODE) {
            // "不参与话题" answers with no activity
            HotActOneVo act = (HotActOneVo) data.getSerializableExtra("start_act_data");
            // Id 0 together with a null name clears the activity, which showInfo then shows as the
            // prompt.
            uploadInfo.setActivityId(act == null ? 0 : act.getId());
            uploadInfo.setActivityName(act == null ? null : act.getActivityName());
        } else if (requestCode == SelectAddressActivity.REQUEST_CODE) {
            CurrentLocationVo location = data.getParcelableExtra("start_act_data_one");
            // Code 0 means a place was picked, and it is stored as passed. Any other code, such as
            // 1 from "不显示位置" or -1 when the extra is absent, stores a CurrentLocationVo(0)
            // instead.
            uploadInfo.setCurrentClocation(data.getIntExtra("start_act_data", -1) == 0
                    ? location : new CurrentLocationVo(0));
        } else if (requestCode == MvClassTagActivity.REQUEST_CODE) {
            // Classes and tags replace the whole earlier lists rather than adding to them.
            ArrayList<ClassTagVo> classes = data.getParcelableArrayListExtra("start_act_data");
            uploadInfo.setCtList(classes);
            uploadInfo.setTags(data.getStringArrayListExtra("start_act_data_one"));
        }
        // Redraws after any accepted result, including one with an unknown request code.
        showInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cover:
                // The cover picker gets videoPath, which is null for a reopened draft.
                AdjustmentCoverActivity.start(this, videoPath);
                break;
            case R.id.tv_act:
                HotActOneActivity.start(this);
                break;
            case R.id.tv_location:
                SelectAddressActivity.start(this);
                break;
            case R.id.tv_class:
                // The current classes and tags are passed so that the picker starts from them.
                MvClassTagActivity.start(this, uploadInfo.getCtList(), uploadInfo.getTags());
                break;
            case R.id.tv_save:
                // the draft tab shows each draft by its cover
                if (TextUtils.isEmpty(uploadInfo.getImage())) {
                    KKToast.showText("请选择封面", Toast.LENGTH_SHORT);
                    return;
                }
                if (releasing) {
                    return;
                }
                // Trimmed and stored before branching, so both the saved draft and a later publish
                // carry the description.
                uploadInfo.setRepresent(descView.getText().toString().trim());
                // a new video goes up first: the draft is published later by its video id
                if (videoPath != null) {
                    // Only this branch marks the screen busy; keepDraft closes the screen at once.
                    releasing = true;
                    uploadVideo(true);
                } else {
                    keepDraft();
                }
                break;
            case R.id.tv_upload:
                // Upload needs a non-blank description as well as a cover, while save needs only
                // the cover.
                String represent = descView.getText().toString().trim();
                if (TextUtils.isEmpty(represent)) {
                    KKToast.showText("请输入视频描述", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(uploadInfo.getImage())) {
                    KKToast.showText("请选择封面", Toast.LENGTH_SHORT);
                    return;
                }
                if (releasing) {
                    return;
                }
                // Set before any request, so a second tap during the chain returns at the check
                // above.
                releasing = true;
                uploadInfo.setRepresent(represent);
                if (videoPath != null) {
                    uploadVideo(false);
                } else {
                    // A draft already has its video id, so it goes straight to the cover upload.
                    release();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers the video with the server, hands the file to UploadManager under the id and
     * folder the server gave, then publishes the info or keeps it as a draft.
     */
    private void uploadVideo(final boolean asDraft) {
        // UploadManager runs one upload at a time. The flag is cleared here because no request is
        // sent, so no onFinished will clear it.
        if (UploadManager.getInstance().isUploading()) {
            releasing = false;
            KKToast.showText("视频任务正在上传中,请稍后", Toast.LENGTH_SHORT);
            return;
        }
        // The server is told only the file name; the full path goes to UploadManager.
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
                // A null parse result ends the chain: there is no upload, no draft and no publish.
                UploadMvBefore before = Parsers.getUploadMvBefore(data);
                if (before != null) {
                    // Stored before saving or publishing, because both the draft key and the
                    // publish request use the video id.
                    uploadInfo.setVideoId(before.getVideoId());
                    // The next step starts right after this hand-off, without waiting for a
                    // callback from UploadManager.
                    UploadManager.getInstance().uploadMv(new UploadMvInfo(before.getFolderPath(),
                            before.getVideoId(), fileName, videoPath));
                    if (asDraft) {
                        keepDraft();
                    } else {
                        release();
                    }
                }
            }
        });
    }

    /**
     * Uploads the cover picture, then publishes the info with the cover's server path.
     */
    private void release() {
        MRequest coverRequest = new MRequest();
        // The cover goes as a file part built from its local path.
        coverRequest.addParam("file", new File(uploadInfo.getImage()));
        ApiClient.post("https://api.example/microDrama/uploadPicForMicroVision", coverRequest, new MCallback() {
            @Override
            public void onFinished() {
                releasing = false;
            }

            @Override
            public void success(String data) {
                // The server path parsed from the reply, not the local path, becomes the published
                // cover.
                publish(Parsers.getImageUrlPath(data));
            }
        }, true);
    }

    /**
     * Sends every field of uploadInfo with the uploaded cover path. On success it deletes any
     * draft with the same video id, opens the video manager and closes this screen.
     */
    private void publish(String cover) {
        MRequest request = new MRequest();
        request.addParam("cover", cover);
        // The video id comes either from the registration step or from the reopened draft.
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
                // The draft is removed before leaving, so a published video does not stay in the
                // draft tab.
                removeDraft();
                KKToast.showText("发布成功", Toast.LENGTH_SHORT);
                startActivity(new Intent(ReleaseVideoActivity.this, VideoManagerActivity.class));
                finish();
            }
        });
    }

    /**
     * A missing key parses as "[]" and a null parse result becomes an empty list, so callers
     * always get a non-null list.
     */
    private ArrayList<UploadVideoInfo> readDrafts(SharedPreferences draftSP) {
        ArrayList<UploadVideoInfo> drafts = Parsers.getDraftList(draftSP.getString("kk_draft", "[]"));
        return drafts == null ? new ArrayList<>() : drafts;
    }

    /**
     * Saves, confirms with a toast and closes; it sends no server request.
     */
    private void keepDraft() {
        saveDraft();
        KKToast.showText("已保存到草稿箱", Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * A draft is known by its video id: saving again replaces the earlier copy.
     */
    private void saveDraft() {
        // Both the preference file and the key inside it are named "kk_draft".
        SharedPreferences draftSP = PhoneKankanApplication.instance.getSharedPreferences("kk_draft", Context.MODE_PRIVATE);
        ArrayList<UploadVideoInfo> drafts = readDrafts(draftSP);
        // Drops any earlier copy with the same id, then inserts this one at index 0 so the newest
        // draft leads the list.
        removeById(drafts);
        drafts.add(0, uploadInfo);
        // The whole list is written back as one JSON string; apply writes it to disk in the
        // background.
        draftSP.edit().putString("kk_draft", Parsers.gson.toJson(drafts)).apply();
    }

    private void removeDraft() {
        SharedPreferences draftSP = PhoneKankanApplication.instance.getSharedPreferences("kk_draft", Context.MODE_PRIVATE);
        ArrayList<UploadVideoInfo> drafts = readDrafts(draftSP);
        // Writes back only when a matching draft was actually removed.
        if (removeById(drafts)) {
            draftSP.edit().putString("kk_draft", Parsers.gson.toJson(drafts)).apply();
        }
    }

    /**
     * Walks backwards so that each removal does not shift entries still to be checked, and removes
     * every match, not just the first. With ids [5, 0, 5] and current id 5, index 2 and then index
     * 0 go, leaving [0]. A video id of 0 matches nothing, so drafts without an id are never
     * replaced or removed here.
     */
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
