/*
 * Uploads one local video at a time to an OSS bucket and reports progress through local broadcasts
 * with the action "upload_progress". uploadMv needs an OSS client; if there is none it parks the
 * request in waitingInfo and calls initOssClient, whose success handler stores the fetched
 * credentials, builds the client and replays the parked request. The client is dropped after every
 * upload, so each upload fetches credentials first. On success the server gets the object key; on
 * failure the upload info is saved as JSON in shared preferences until a later confirmed upload
 * blanks it.
 */
package com.alnolia.phone.upload;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alnolia.standin.ServerRoute;
import com.cnet.ApiClient;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.UploadMvInfo;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.AliyunConfigVo;
import com.alnolia.phone.util.XLLog;

public class UploadManager {
    private static final String TAG = "UploadManager";
    private static UploadManager instance;
    /**
     * Static and shared by all uploads; set by the authorization success handler and nulled when
     * an upload succeeds or fails, which sends the next uploadMv back through initOssClient.
     */
    private static OSSClient ossClient;
    /**
     * Kept only so cancelUpload can cancel the put; it still refers to the last task after that
     * task ends.
     */
    private OSSAsyncTask<PutObjectResult> uploadTask;
    /**
     * Last broadcast percentage and its time in milliseconds; nothing resets them, so they carry
     * over from one upload to the next.
     */
    private int lastProgress;
    private long lastProgressTime;
    /**
     * Allows one automatic re-authorization from onFinished; nothing in this class sets it back to
     * true.
     */
    private boolean authPending = true;
    /**
     * True from the moment a put is issued until its callback clears it or cancelUpload runs;
     * while true, uploadMv ignores new requests.
     */
    private boolean uploading = false;
    /**
     * Counts started uploads so a failure callback can tell whether a newer upload began after its
     * own.
     */
    private int uploadGeneration;

    public static UploadManager getInstance() {
        if (null == instance) {
            synchronized (UploadManager.class) {
                if (null == instance) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    public boolean isUploading() {
        return uploading;
    }

    /**
     * An upload asked for before the OSS client existed; it starts once the client is built.
     */
    private UploadMvInfo waitingInfo;

    /**
     * Fetches STS credentials, then builds the OSS client (before onFinished looks for it) and
     * starts the upload that waited for it.
     */
    public void initOssClient(final Context context) {
        ApiClient.sendRequest("https://svideo-api.example/microDrama/getUploadAuthor", new MRequest()
                , new MCallback() {
                    @Override
                    public void onFinished() {
                        // retry the authorization once if no client could be created
                        if (ossClient == null && authPending) {
                            // Cleared before the retry, so the retry's own onFinished cannot start
                            // yet another request.
                            authPending = false;
                            initOssClient(PhoneKankanApplication.instance);
                        }
                    }

                    @Override
                    public void success(String result) {
                        AliyunConfigVo vo = Parsers.getAliyunConfig(result);
                        // A null parse result leaves the client null and waitingInfo in place, so
                        // a retry from onFinished can still replay the parked upload.
                        if (vo != null) {
                            StsCredentials.accessKeyId = vo.getAccessKeyId();
                            StsCredentials.accessKeySecret = vo.getAccessKeySecret();
                            StsCredentials.securityToken = vo.getSecurityToken();
                            OSSStsTokenCredentialProvider credentialProvider
                                    = new OSSStsTokenCredentialProvider(
                                    StsCredentials.accessKeyId,
                                    StsCredentials.accessKeySecret,
                                    StsCredentials.securityToken);
                            ossClient = new OSSClient(context,
                                    ServerRoute.route("https://oss-cn-hangzhou.aliyuncs.com"),
                                    credentialProvider);
                            // waitingInfo is cleared before uploadMv runs, so the parked request
                            // is replayed only once.
                            UploadMvInfo waiting = waitingInfo;
                            waitingInfo = null;
                            if (waiting != null) {
                                uploadMv(waiting);
                            }
                        }
                    }
                });
    }

    public void uploadMv(final UploadMvInfo info) {
        // A call made while an upload runs is dropped without notice; it is neither queued nor
        // saved.
        if (uploading) {
            return;
        }
        // The client comes with the upload authorization: fetch it first, then upload.
        if (ossClient == null) {
            // Overwrites any request already waiting, so of several calls made before the client
            // exists only the last one uploads.
            waitingInfo = info;
            initOssClient(PhoneKankanApplication.instance);
            return;
        }
        uploading = true;
        final int generation = ++uploadGeneration;
        int videoId = info.getVideoId();
        String bucketName = "app-ugc-upload";
        // For example, folder path "ugc/2" and video id 42 give the key "ugc/2/42.mp4".
        final String objectKey = info.getFolderPath() + "/" + videoId + ".mp4";
        final int id = info.getVideoId();
        PutObjectRequest put
                = new PutObjectRequest(bucketName, objectKey, info.getLocalFilePath());
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request,
                                   long currentSize,
                                   long totalSize) {
                int base = 100;
                // Truncated percentage: 3,500,000 of 10,000,000 bytes gives 35.0, then 35; a
                // totalSize of 0 gives NaN or infinity, which cast to 0 or Integer.MAX_VALUE.
                double rate = (currentSize * 1.0 / totalSize) * base;
                int progress = (int) rate;
                XLLog.d(TAG, "currentSize:" + currentSize + ";totalSize" + totalSize);
                // lastProgressTime starts at 0, so the first changed value goes out at once; a
                // change within 1000 ms of the previous broadcast is skipped, so the final
                // percentage may never be sent, and completion is reported by success_or_error
                // instead.
                long current = System.currentTimeMillis();
                long period = current - lastProgressTime;
                // broadcast only changed progress, at most once per second
                if (progress != lastProgress && period > 1000) {
                    lastProgress = progress;
                    lastProgressTime = System.currentTimeMillis();
                    Intent intent = new Intent("upload_progress");
                    intent.putExtra("upload_progress", progress);
                    intent.putExtra("upload_id", id);
                    LocalBroadcastManager.getInstance(PhoneKankanApplication.appContext)
                            .sendBroadcast(intent);
                    XLLog.d(TAG, "上传进度Progress:" + progress);
                }

            }
        });

        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback
                = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                XLLog.d(TAG, "UploadSuccess");
                XLLog.d(TAG, result.getETag());
                XLLog.d(TAG, result.getRequestId());
                Intent intent = new Intent("upload_progress");
                // success_or_error is 1 here and 2 in onFailure; progress broadcasts carry
                // upload_progress instead, so one action serves both kinds.
                intent.putExtra("success_or_error", 1);
                intent.putExtra("upload_id", id);
                LocalBroadcastManager.getInstance(PhoneKankanApplication.appContext)
                        .sendBroadcast(intent);
                uploading = false;
                ossClient = null;
                notifyUploadFinished(info.getVideoId(), objectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request,
                                  ClientException clientException,
                                  ServiceException serviceException) {
                XLLog.d(TAG, "uploadFailure");
                Intent intent = new Intent("upload_progress");
                intent.putExtra("success_or_error", 2);
                intent.putExtra("upload_id", id);
                LocalBroadcastManager.getInstance(PhoneKankanApplication.appContext)
                        .sendBroadcast(intent);
                // The failure broadcast above goes out every time, but state changes only if no
                // newer upload has started: generation 3 failing after upload 4 began returns here
                // and leaves upload 4's flag, client and saved data alone.
                if (generation != uploadGeneration) {
                    return;
                }
                // keep the upload info so it can be retried later
                String saveInfo = Parsers.gson.toJson(info);
                // Stored under one key, so only the newest failed upload is kept;
                // notifyUploadFinished sets the key to an empty string after a confirmed upload.
                SharedPreferences preferences
                        = PhoneKankanApplication.instance.getSharedPreferences("kk_upload_data",
                        Context.MODE_PRIVATE);
                preferences.edit()
                        .putString("kk_upload_data", saveInfo)
                        .apply();

                uploading = false;
                ossClient = null;
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    XLLog.d(  "UploadManager:ErrorCode",
                            serviceException.getErrorCode());
                    XLLog.d(  "UploadManager:RequestId",
                            serviceException.getRequestId());
                    XLLog.d(  "UploadManager:HostId",
                            serviceException.getHostId());
                    XLLog.d(  "UploadManager:RawMessage",
                            serviceException.getRawMessage());
                }
            }
        };
        // 异步上传
        uploadTask = ossClient.asyncPutObject(put, callback);
    }

    public void cancelUpload() {
        // The flag is cleared before cancelling, so uploadMv accepts a new upload at once; if the
        // cancelled task later reports failure, the generation check in onFailure keeps it from
        // resetting that newer upload. Exceptions from cancel are printed and swallowed.
        uploading = false;
        if (uploadTask != null) {
            try {
                uploadTask.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the video id and the object key just written; only a reply that parses as true clears
     * the saved failure record, and any other reply leaves it unchanged.
     */
    private void notifyUploadFinished(int infoId, String objectKey) {
        MRequest request = new MRequest();
        request.addParam("id", infoId);
        request.addParam("path", objectKey);
        ApiClient.sendRequest("https://svideo-api.example/microDrama/uploadMicroAfter", request
                , new MCallback() {
                    @Override
                    public void success(String result) {
                        boolean re = Parsers.getBoolean(result);
                        if (re) {
                            SharedPreferences preferences
                                    = PhoneKankanApplication.instance.getSharedPreferences("kk_upload_data",
                                    Context.MODE_PRIVATE);
                            preferences.edit()
                                    .putString("kk_upload_data", "")
                                    .apply();
                            XLLog.d(TAG, "视频上传成功");
                        }
                    }
                });
    }
}
