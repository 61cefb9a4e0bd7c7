/*
 * Publishes a locally produced video to selected babies' albums, or saves a copy of it on the
 * device. The screen opens with a video path, shows the video's first frame and the current time,
 * and takes the baby list back from AeReleaseSelectBabyActivity. A release tap starts a chain in
 * which each network step starts the next one on success: uploadCover, then requestUploadPath,
 * then uploadVideo, then publishDynamic. The uploading flag is set on the tap and stops a second
 * chain from starting. Each failure branch clears it, and a successful publish closes the screen
 * instead.
 */
package com.alnolia.preeducation.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.cnet.ApiClient;
import com.alnolia.child.vos.AeReleaseSelectBaby;
import com.alnolia.child.vos.AeReleaseVideoInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.event.upload.UploadManager;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.FileSpaceConstants;
import com.alnolia.phone.util.ImageUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.MD5;
import com.alnolia.preeducation.album.adapter.BabyNameAdapter;
import com.alnolia.preeducation.album.template.AeTemplateFiles;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;

import java.io.File;
import java.util.ArrayList;

public class AeReleaseActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    private static final String TAG = "AeReleaseActivity";

    private EditText descInput;

    private ImageView coverImage;

    private FrameLayout timeLayout;
    private TextView timeText;

    private FrameLayout selectBabyLayout;
    private TextView selectBabyText;

    private BabyNameAdapter selectedBabyAdapter;

    private TextView saveLocalText;

    private TextView releaseText;


    /**
     * This is the same list instance that initViews hands to BabyNameAdapter, so it is only
     * cleared and refilled, never replaced. publishDynamic and the picker launch both read from
     * it.
     */
    private ArrayList<AeReleaseSelectBaby> selectedBabies = new ArrayList<>();

    private String videoPath;

    /**
     * Stays empty until a copy whose size matches the source has been made.
     */
    private String localSavePath;

    /**
     * Address returned by the cover upload. buildVideoInfoJson writes it into the published video
     * info as the cover.
     */
    private String coverUrl;

    /**
     * Captured once when the screen opens. It is shown to the user and sent unchanged as
     * recordTime.
     */
    private String recordTime;
    /**
     * Full object name for the current video upload. It is set before the upload starts and is
     * published when the upload succeeds.
     */
    private String pendingPath;
    /**
     * Folder prefix from the server. generateVideoName prepends it to the new video name.
     */
    private String uploadPath;
    /**
     * True from the release tap until a step of the chain fails. While it is true, further release
     * taps do nothing.
     */
    private boolean uploading;
    /**
     * Handle of the running OSS upload, which the progress dialog uses to cancel it.
     */
    private OSSAsyncTask<PutObjectResult> uploadTask;
    /**
     * Created on the first progress report and set back to null on dismissal, so each upload
     * builds a fresh dialog.
     */
    private ProgressDialog2 uploadProgressDialog;

    /**
     * Babies are checked before the description, so only the first missing item is reported. Only
     * an empty description fails; a description of just spaces passes.
     */
    private boolean validateInput() {
        if (selectedBabies.size() == 0) {
            KKToast.showText("请选择宝贝", 0);
            return false;
        }
        if (TextUtils.isEmpty(descInput.getText().toString())) {
            KKToast.showText("请输入对宝贝的描述", 0);
            return false;
        }
        return true;
    }

    /**
     * Returns comma-joined baby ids at index 0 and album ids at index 1, in list order. For
     * example, babies 5 and 9 in albums 11 and 12 give "5,9" and "11,12".
     */
    private String[] collectBabyIds() {
        StringBuilder ids = new StringBuilder();
        StringBuilder albumIds = new StringBuilder();
        for (AeReleaseSelectBaby baby : selectedBabies) {
            ids.append(baby.getBabyId());
            ids.append(",");
            albumIds.append(baby.getAlbumId());
            albumIds.append(",");
        }
        // Drops the trailing comma. With no babies both builders stay empty and this is skipped,
        // since substring(0, -1) would throw; both results are then "".
        if (ids.length() > 0 && albumIds.length() > 0) {
            ids = new StringBuilder(ids.substring(0, ids.length() - 1));
            albumIds = new StringBuilder(albumIds.substring(0, albumIds.length() - 1));
        }
        return new String[]{ids.toString(), albumIds.toString()};
    }

    /**
     * Runs after the cover is stored and asks for a video upload folder named after the user id.
     * An error or an empty path ends the chain and clears uploading; otherwise the video upload
     * starts.
     */
    private void requestUploadPath() {
        MRequest params = new MRequest();
        params.addParam("fileType", "video");
        params.addParam("folder", params.getUserId());

        ApiClient.get("https://api.kids-album.example/infant/oss/getOssFileUploadPath", params, new MCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                uploading = false;
            }

            @Override
            public void success(String result) {
                uploadPath = Parsers.getUploadPath(result);
                if (TextUtils.isEmpty(uploadPath)) {
                    uploading = false;
                    return;
                }
                uploadVideo();
            }
        });
    }

    /**
     * Last step before publishing: the video goes to OSS under the upload path with a new name,
     * with its progress shown; once stored, that name is published.
     */
    private void uploadVideo() {
        // The name includes the current time, so a retry after a failed upload gets a new object
        // name.
        pendingPath = generateVideoName(uploadPath);
        // The callbacks are posted to the UI thread because they touch the dialog and toasts.
        // Progress is a whole percent: for example, 512 of 2048 bytes gives 512*100/2048 = 25.
        uploadTask = UploadManager.getInstance().uploadVideo(pendingPath, videoPath,
                (request, current, total) -> runOnUiThread(() -> showUploadProgress((int) (current * 100 / total))),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        runOnUiThread(() -> {
                            dismissUploadProgress();
                            publishDynamic(pendingPath);
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException,
                                          ServiceException serviceException) {
                        runOnUiThread(() -> {
                            dismissUploadProgress();
                            uploading = false;
                            KKToast.showText("视频上传失败,请重新发布", 0);
                        });
                    }
                });
        // A null handle means no upload was started, so the flag is reset here to let the user tap
        // release again.
        if (uploadTask == null) {
            uploading = false;
            KKToast.showText("视频上传异常,请重新点击发布", 0);
        }
    }

    /**
     * initViews must run first, because this fills coverImage and timeText.
     */
    private void loadIntentData() {
        videoPath = getIntent().getStringExtra("start_act_data");
        Glide.with(this).load(videoPath).into(coverImage);

        recordTime = DateUtil.getDateTime();
        timeText.setText(recordTime);
    }

    private void bindClickListeners() {
        releaseText.setOnClickListener(this);
        saveLocalText.setOnClickListener(this);
        selectBabyLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
    }

    private void initViews() {
        PeBackHomeHeadLayout backHomeHeadLayout = findViewById(R.id.pbhh_layout);
        backHomeHeadLayout.setTitle("编辑");

        descInput = findViewById(R.id.et_input_desc);
        coverImage = findViewById(R.id.iv_cover);

        timeLayout = findViewById(R.id.fl_time);
        timeText = findViewById(R.id.tv_time);
        selectBabyLayout = findViewById(R.id.fl_select_baby);
        selectBabyText = findViewById(R.id.tv_select_baby);

        RecyclerView babyRV = findViewById(R.id.rv_baby);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        babyRV.setLayoutManager(layoutManager);
        selectedBabyAdapter = new BabyNameAdapter(selectedBabies);
        babyRV.setAdapter(selectedBabyAdapter);

        saveLocalText = findViewById(R.id.tv_save_local);
        releaseText = findViewById(R.id.tv_release);


        bindClickListeners();
    }


    /**
     * Starts the publish chain. A mini thumbnail is taken from the video, saved to the cover
     * location and posted as a picture. A non-empty returned address is stored in coverUrl and
     * leads on to requestUploadPath; an error or an empty address clears uploading.
     */
    private void uploadCover() {
        String maskPath = ImageUtil.saveBitmap(ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Video.Thumbnails.MINI_KIND), FileSpaceConstants.IMAGE_VIDEO_COVER);
        File file = new File(maskPath);
        MRequest params = new MRequest();
        params.addParam("file", file);
        params.addParam("folderType", "cover");
        ApiClient.post("https://api.kids-album.example/infant/fileOps/uploadPicForInfant", params, new MCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                uploading = false;
            }

            @Override
            public void success(String result) {
                coverUrl = Parsers.getUploadPath(result);
                if (!TextUtils.isEmpty(coverUrl)) {
                    requestUploadPath();
                } else {
                    uploading = false;
                }
            }
        });
    }

    /**
     * The parameter is a folder prefix; uploadVideo passes uploadPath. The result is the prefix,
     * then the MD5 of millis, user id and local path, then ".mp4". For example, prefix "v/" gives
     * "v/<digest>.mp4".
     */
    public String generateVideoName(String coverUrl) {
        long timeMillis = System.currentTimeMillis();

        StringBuilder builder = new StringBuilder();

        builder.append(String.valueOf(timeMillis))
                .append(String.valueOf(UserManager.getUserId()))
                .append(videoPath);

        String videoName = MD5.encrypt(builder.toString());
        return coverUrl + videoName + ".mp4";
    }


    /**
     * Builds a JSON array with exactly one entry: cover, size, the uploaded address and a resource
     * type. Width and height come from reading the local file. If MediaInfo cannot prepare it,
     * 1280 high by 720 wide are used.
     */
    public String buildVideoInfoJson(String filePath) {
        ArrayList<AeReleaseVideoInfo> list = new ArrayList<>();
        AeReleaseVideoInfo item = new AeReleaseVideoInfo();
        item.setVideoCover(coverUrl);
        int height, width;
        MediaInfo info = new MediaInfo(videoPath);
        if (info.prepare()) {
            height = info.getHeight();
            width = info.getWidth();
        } else {
            height = 1280;
            width = 720;
        }
        item.setHeight(height);
        item.setWidth(width);
        item.setUrl(filePath);
        item.setResourceType(2);
        list.add(item);

        String jsonList = Parsers.gson.toJson(list);
        return jsonList;
    }


    /**
     * The first call creates and shows the dialog; later calls only move the progress.
     */
    public void showUploadProgress(int progress) {
        if (uploadProgressDialog == null) {
            uploadProgressDialog = new ProgressDialog2(AeReleaseActivity.this);
            uploadProgressDialog.setDesc("上传中");
            uploadProgressDialog.setProgress(progress);
            uploadProgressDialog.setListener(which -> {
                // Only the positive button cancels, and only a task that is not already cancelled.
                if (which != AlertDialog.BUTTON_POSITIVE) return;
                if (uploadTask != null && !uploadTask.isCanceled()) {
                    uploadTask.cancel();
                }
            });
            uploadProgressDialog.show();
        } else {
            uploadProgressDialog.setProgress(progress);
        }
    }

    /**
     * Safe to call when no dialog exists. Nulling the field makes the next showUploadProgress
     * build a new dialog.
     */
    public void dismissUploadProgress() {
        if (uploadProgressDialog != null) {
            uploadProgressDialog.dismissDialog();
            uploadProgressDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the baby picker is handled. The list is cleared and refilled in
        // place because the adapter holds this same instance. An empty returned list therefore
        // clears the selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AeReleaseSelectBabyActivity.REQUEST_SELECT_BABY: {
                    if (data == null) return;
                    ArrayList<AeReleaseSelectBaby> babyList = data.getParcelableArrayListExtra("start_act_data");
                    if (babyList != null) {
                        selectedBabies.clear();
                        selectedBabies.addAll(babyList);
                        selectedBabyAdapter.notifyDataSetChanged();
                        selectBabyText.setText("");
                    }
                }
                break;

            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_select_baby: {
                // Ids go out as strings; the picker ticks each baby whose String.valueOf id is in
                // this list.
                ArrayList<String> ids = new ArrayList<>();
                for (AeReleaseSelectBaby baby : selectedBabies) {
                    ids.add(String.valueOf(baby.getBabyId()));
                }
                AeReleaseSelectBabyActivity.start(AeReleaseActivity.this, ids);
            }

            break;
            case R.id.tv_save_local:

                // The file is copied until a copy succeeds; later taps reuse localSavePath and
                // copy nothing.
                if (TextUtils.isEmpty(localSavePath)) {
                    // Success is judged by the copy existing with the same byte length as the
                    // source, not by anything copyFile reports. A failed check leaves
                    // localSavePath empty, so the next tap copies again.
                    String savePath = AeTemplateFiles.newVideoOutputPath();
                    LanSongFileUtil.copyFile(new File(videoPath), new File(savePath));
                    File savedFile = new File(savePath);
                    if (!savedFile.exists() || savedFile.length() != new File(videoPath).length()) {
                        KKToast.showText("保存失败", 0);
                        break;
                    }
                    localSavePath = savePath;
                }
                KKToast.showText("保存成功", 0);
                break;
            case R.id.tv_release:
                // A tap while a chain is running is ignored.
                if (validateInput() && !uploading) {
                    uploading = true;
                    uploadCover();
                }


                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ae_release);
        // initViews must come first, because loadIntentData writes into views found there.
        initViews();
        loadIntentData();
    }

    /**
     * Final step, called with the uploaded object name. It sends the ids from collectBabyIds, the
     * record time, the description and the one-entry video info. Success shows a toast and closes
     * the screen. An error only clears uploading, so the next release tap restarts from the cover
     * upload.
     */
    public void publishDynamic(String videoUrl) {
        String[] data = collectBabyIds();
        MRequest params = new MRequest();
        params.addParam("sourceType", 1);
        params.addParam("dynamicType", 2);
        params.addParam("tag", 3);
        params.addParam("count", 1);

        params.addParam("babyIds", data[0]);
        params.addParam("albumIds", data[1]);
        params.addParam("recordTime", recordTime);

        params.addParam("dynamicDes", descInput.getText().toString());
        params.addParam("dynamicContent", buildVideoInfoJson(videoUrl));


        ApiClient.post("https://api.kids-album.example/infant/dynamic/addMultiDynamics", params, new MCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                uploading = false;
            }

            @Override
            public void success(String result) {
                KKToast.showText("发布成功,快去宝贝相册里观看吧", 0);
                finish();
            }
        });
    }

    /**
     * The path travels under start_act_data, and loadIntentData reads it back from there.
     */
    public static void start(Activity activity, String videoPath) {
        Intent intent = new Intent(activity, AeReleaseActivity.class);
        intent.putExtra("start_act_data", videoPath);
        activity.startActivity(intent);
    }
}
