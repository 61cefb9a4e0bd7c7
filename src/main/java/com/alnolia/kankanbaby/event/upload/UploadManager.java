/*
 * Uploads batches of pictures and videos, and lists of audio recordings, to Aliyun OSS using
 * short-lived STS credentials fetched from the app server. setEntities or setEntitiesFromDb fill
 * the static pendingItems list and call dispatchUploads. That method either starts a background
 * token fetch, which calls it again on success, or names each item and passes it through
 * rotateAndUpload and uploadItem, with videos also going through uploadVideoCover, until doUpload
 * puts the file. Progress, failures and completion are reported to one UploadListener, while
 * completedCount and photoContents track the batch until every item succeeds. ossClient,
 * lastTokenTime and UploadConfig.filePaths are static state shared by all upload paths and
 * refreshed by startPeriodicRefresh.
 */
package com.alnolia.kankanbaby.event.upload;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cnet.ApiClient;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.db.entity.CloudAlbumDynamic;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.AudioRecordInfo;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.AliyunConfigVo;
import com.alnolia.phone.interfaces.RxObserver;
import com.alnolia.phone.util.FileSpaceConstants;
import com.alnolia.phone.util.ImageUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.XLLog;
import com.alnolia.preeducation.album.template.AeTemplateFiles;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.standin.ServerRoute;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 上传管理器
 *
 */
public class UploadManager {

    private static final String TAG = "AUploadManager";
    private static UploadManager instance;

    /**
     * This is the current batch. It is emptied by setEntities and setEntitiesFromDb and after
     * onAllCompleted, and fetchUploadToken checks whether it is empty to decide whether to resume
     * or skip work.
     */
    public static ArrayList<UploadItem> pendingItems = new ArrayList<>();

    /**
     * 过程回调，UI可以通过注册回调进行更新
     */
    private UploadListener listener;
    /**
     * Counts the items in the current batch that have succeeded. The batch is complete when this
     * equals pendingItems.size().
     */
    private int completedCount = 0;
    /**
     * 阿里云OSS上传客户端
     */
    private static OSSClient ossClient;
    /**
     * Time of the last successful token fetch in milliseconds, with 0 meaning none yet.
     * checkTicket compares it against 30 minutes, and fetchUploadToken compares it against its own
     * start time to detect a failed fetch.
     */
    private static long lastTokenTime = 0;
    private ArrayList<PhotoDynamicContent> photoContents = new ArrayList<>();

    /**
     * A single throttle time is shared by all items, limiting progress callbacks to one per 100ms
     * for the whole batch.
     */
    private long lastProgressTime;

    /**
     * Returns true when the caller must stop because the client or key prefixes are missing, or
     * the token is older than 1800000ms (30 minutes). In that case it also starts a fetch on a new
     * thread, which resumes any pending batch on success. False means ossClient can be used right
     * away.
     */
    private boolean checkTicket() {
        long now = System.currentTimeMillis();
        long delta = now - lastTokenTime;
        if (ossClient == null || UploadConfig.filePaths == null || delta > 1800000L ) {
            //当初始化ossClient失败或者获取token时间超过30min时候，再次获取
            new Thread(() -> fetchUploadToken(false)).start();
            return true;
        }
        return false;
    }

    /**
     * 上传管理器为单例
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                instance = new UploadManager();
            }
        }
        return instance;
    }

    /**
     * 当上传的条目都配置完毕之后，开始下一步的上传过程
     */
    private void dispatchUploads() {
        // If credentials are not ready the batch waits. The background fetch calls this method
        // again once it succeeds, or reports each item as failed if it does not.
        if (checkTicket()) {
            return;
        }
        XLLog.d(TAG, "组合数据");
        if (listener != null) {
            // The listener sees the whole list before any item has an upload name or progress.
            listener.onListReady(pendingItems);
        }
        for (UploadItem entity : pendingItems) {
            // resolveBucket gives the server-supplied key prefix for the type, while the OSS
            // bucket itself is chosen later by bucketForType.
            String bucketName = resolveBucket(entity.getMediaType());
            entity.buildUploadFileName(bucketName);
            // Each item starts asynchronously, so completion order does not follow list order.
            rotateAndUpload(entity);
        }
    }

    /**
     * 根据类型选择上传的bucket名称
     */
    private String bucketForType(int type) {
        // Types 2 and 3 share the video bucket, so audio files land there too and are told apart
        // only by the key prefix from resolveBucket.
        switch (type) {
            case 1:
            case 4:
                return UploadConfig.PICTURE_BUCKET;
            case 2:
            case 3:
                return UploadConfig.VIDEO_BUCKET;
            default:
                return UploadConfig.PICTURE_BUCKET;
        }
    }

    /**
     * 旋转角度并且上传
     */
    private void rotateAndUpload(final UploadItem item) {
        // Items not flagged for rotation are uploaded from their current path.
        if (!item.isNeedRotate()) {
            //如果不需要转换角度
            uploadItem(item);
        } else {
            // Decoding, rotating and re-saving the bitmap run on an io thread. The emitted path is
            // the rotated copy, which replaces the item's local path before the upload.
            Observable.create((ObservableOnSubscribe<String>) e -> {
                String photoPath = item.getLocalPath();

                XLLog.d("checkImageDegree", "当前路径:" + photoPath);

                int bitmapDegree = ImageRotateUtil.readDegree(photoPath);

                XLLog.d("checkImageDegree", "获取角度:" + bitmapDegree);
                Bitmap bitmap = ImageRotateUtil.decodeBitmap(photoPath);
                if (bitmap != null) {
                    XLLog.d("checkImageDegree", "生成bitmap:" + bitmap.toString());
                }
                Bitmap resultBitmap = ImageRotateUtil.rotateBitmap(bitmap, bitmapDegree);
                if (resultBitmap != null) {
                    XLLog.d("checkImageDegree", "转换后的bitmap:" + resultBitmap.toString());
                }
                String resultUrl = ImageRotateUtil.saveBitmap(resultBitmap);
                XLLog.d("checkImageDegree", "转化后的路径:" + resultUrl);
                // Both bitmaps are recycled once the rotated image has been saved, freeing their
                // memory before the upload starts.
                if (bitmap != null && !bitmap.isRecycled()) {
                    XLLog.d("checkImageDegree", "释放资源bitmap:" + bitmap.toString());
                    bitmap.recycle();
                }
                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                    XLLog.d("checkImageDegree", "释放资源bitmap1:" + resultBitmap.toString());
                    resultBitmap.recycle();
                }
                e.onNext(resultUrl);
            }).subscribeOn(Schedulers.io())
                    .subscribe(new RxObserver<String>() {
                        @Override
                        public void onNext(String url) {
                            item.setLocalPath(url);
                            XLLog.d("checkImageDegree:", "图片角度转换机制成功:" + url);
                            uploadItem(item);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A failed rotation does not stop the item: setLocalPath was not
                            // called, so it is uploaded from its original path.
                            uploadItem(item);
                            XLLog.d("checkImageDegree:", "图片角度转换机制异常:" + throwable.toString());
                        }

                    });
        }
    }

    /**
     * 上传视频封面,压缩后再上传视频
     */
    private void uploadVideoCover(UploadItem item) {
        // The thumbnail is taken from the entity's current path, before compression replaces that
        // path.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(item.entity.getPath(),
                MediaStore.Images.Thumbnails.MINI_KIND);
        String savePath = ImageUtil.saveBitmap(bitmap, FileSpaceConstants.IMAGE_VIDEO_COVER);
        File imageFile = new File(savePath);
        final MRequest request = new MRequest();
        request.addParam("file", imageFile);
        request.addParam("folderType", "cover");
        // The cover goes to the app server, not to OSS. The path it returns becomes videoCover,
        // which fillContent later reports.
        ApiClient.upload("https://api.example/infant/fileOps/uploadPicForInfant", request, new MCallback() {
            @Override
            public void success(String data) {
                item.videoCover = Parsers.getUploadPath(data);
                // Compression starts only after the cover upload succeeds. If it yields an empty
                // path, the uncompressed file is uploaded instead.
                AeTemplateFiles.compressVideo(PhoneKankanApplication.instance, item.getLocalPath(), outputFile -> {
                    if (!TextUtils.isEmpty(outputFile)) {
                        item.setLocalPath(outputFile);
                    }
                    String bucketName = bucketForType(item.getMediaType());
                    doUpload(item, bucketName, item.uploadFileName, item.getLocalPath());
                });
            }

            @Override
            public void onError(int code, String msg) {
                // When the cover upload fails, the item is marked failed and the video itself is
                // never put.
                super.onError(code, msg);
                if (listener != null) {
                    markItemFailed(item);
                }
            }
        });
    }

    /**
     * 加载阿里云云端配置
     */
    private void fetchUploadToken(boolean isOrdinary) {
        //当定时更新的时候，判断有没有正在上传的数据，如果没有的话更新，如果有的话，就不更新
        if (isOrdinary && pendingItems.size() > 0) {
            XLLog.d(TAG, "当前是定时器更新,并且有正在上传的数据");
            return;
        }
        // lastTokenTime is set only on success, so comparing it with this start time at the end
        // shows whether this call got a fresh token.
        long started = System.currentTimeMillis();
        try {
            final MRequest request = new MRequest();
            // This is a blocking GET, so the method runs off the main thread: its callers use a
            // new thread or the interval's scheduler.
            URL url = new URL(ServerRoute.route("https://api.example/infant/oss/getOssTokenAndPath"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // A read that exceeds 3 seconds throws, lands in the catch and counts as a failed
            // fetch.
            connection.setReadTimeout(3000);
            // The user id and ticket headers are taken from a fresh MRequest.
            connection.setRequestProperty("userid", String.valueOf(request.getUserId()));
            connection.setRequestProperty("ticket", request.getTicket());
            connection.setRequestProperty("terminal", "ANDROID");
            int code = connection.getResponseCode();
            XLLog.d(TAG, "鉴权接口:ResponseCode=" + code);
            if (code == 200) {
                String data = IOUtils.readStreamAsString(connection.getInputStream(), "utf-8");
                AliyunConfigVo config = Parsers.getAliyunConfig(data);
                if (config != null) {
                    String accessKeyId = config.getAccessKeyId();
                    String accessKeySecret = config.getAccessKeySecret();
                    String secretToken = config.getSecurityToken();

                    // Stores the picture, video and voice key prefixes that resolveBucket reads.
                    UploadConfig.filePaths = config.getFilePathMap();
                    OSSStsTokenCredentialProvider provider
                            = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, secretToken);
                    // The first success creates the client, and later ones only swap its
                    // credentials, so every upload path keeps using the same client object.
                    if (ossClient == null) {
                        ossClient = new OSSClient(PhoneKankanApplication.instance, ServerRoute.route(UploadConfig.OSS_ENDPOINT), provider);
                        XLLog.d(TAG, "初始化AliYunSDK成功");
                    } else {
                        ossClient.updateCredentialProvider(provider);
                        XLLog.d(TAG, "更新AliYunSDK成功");
                    }
                    // Set only after the client has credentials, so checkTicket does not fetch
                    // again for the next 30 minutes.
                    lastTokenTime = System.currentTimeMillis();
                    // Resumes a batch that dispatchUploads left waiting while credentials were
                    // missing.
                    if(pendingItems.size() != 0) {//说明有上传任务,上传
                        dispatchUploads();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A batch that waited for a fetch that failed has no client or key prefix to retry with,
        // so each item is reported as a failed retry.
        if (lastTokenTime < started && listener != null) {
            // A non-200 response, a null config or an exception all leave lastTokenTime older than
            // started, so each of them leads here.
            for (UploadItem item : pendingItems) {
                // Forcing 4 first makes markItemFailed keep the item as 4 instead of setting 3.
                item.uploadType = 4;
                markItemFailed(item);
            }
        }
    }

    /**
     * 定时刷新阿里云ticket
     */
    public void startPeriodicRefresh() {
        // Fires at once and then every 15 minutes on a new thread. Each tick skips the fetch while
        // a batch is pending, so an idle manager refreshes well inside checkTicket's 30 minute
        // limit.
        Observable.interval(0L, 15L, TimeUnit.MINUTES)
                .observeOn(Schedulers.newThread())
                .subscribe(new RxObserver<Long>() {
                    @Override
                    public void onNext(@NonNull Long aLong) {
                        fetchUploadToken(true);
                    }
                });
    }


    /**
     * Resets progress and reports the failure: an item already at 4 stays 4 and any other becomes
     * 3. It calls the listener directly, which is why every caller checks the listener for null
     * first.
     */
    private void markItemFailed(UploadItem item) {
        item.progress = 0;
        if (item.uploadType != 4) {
            //非重试上传时置为上传失败,重试中保持4不变
            item.uploadType = 3;
        } else {
            item.uploadType = 4;
        }
        listener.onItemFailed(item);
    }

    public UploadManager() {

    }

    /**
     * Returns the key prefix from UploadConfig.filePaths: picture for type 1, voice for 3, and
     * video for 2 or any other type. filePaths must already be set, which callers ensure by
     * calling checkTicket first.
     */
    private String resolveBucket(int type) {
        AliyunConfigVo.FilePath filePaths = UploadConfig.filePaths;
        String bucketName = filePaths.getVideo();
        if (type == 1) {
            bucketName = filePaths.getPicture();
        } else if (type == 2) {
            bucketName = filePaths.getVideo();
        } else if(type == 3){
            bucketName = filePaths.getVoice();
        }
        return bucketName;
    }

    /**
     * Replaces the current batch with one item per entity and starts it. Any previous items and
     * their completion count are discarded.
     */
    public void setEntities(ArrayList<PicAndVideoEntity> items) {
        pendingItems.clear();
        completedCount = 0;
        for (PicAndVideoEntity pave : items) {
            UploadItem item = new UploadItem(pave);
            pendingItems.add(item);
        }
        dispatchUploads();
    }

    /**
     * 初始化成员变量
     *
     * @param items 数据列表
     */
    public void setEntitiesFromDb(List<CloudAlbumDynamic> items) {

        // Flattens the pictures and videos of every dynamic into one batch, so onAllCompleted
        // fires once for all of them.
        pendingItems.clear();
        completedCount = 0;
        for (CloudAlbumDynamic dynamic : items) {
            for (PicAndVideoEntity pave : dynamic.paveList) {
                UploadItem item = new UploadItem(pave);
                pendingItems.add(item);
            }
        }
        dispatchUploads();
    }

    /**
     * 音频上传
     */
    public void uploadAudio(List<AudioRecordInfo> list, @NonNull AudioUploadCallback callback) {
        //判断是否有阿里云鉴权
        if (checkTicket()) {
            // checkTicket has already started a fetch, so a later tap can succeed.
            KKToast.showText("语音上传异常,请重新点击上传", Toast.LENGTH_SHORT);
            return;
        }
        final ArrayList<AudioRecordInfo> audios = new ArrayList<>();
        // The callback fires once this many uploads have succeeded. An empty list starts nothing
        // and never calls back.
        int size = list.size();
        for (AudioRecordInfo audioRecordInfo : list) {
            final UploadItem item = new UploadItem(audioRecordInfo);
            int type = item.getMediaType();
            // The key is the voice prefix plus the MD5 name, stored in the bucket that
            // bucketForType picks for type 3.
            item.buildUploadFileName(resolveBucket(type));
            final String bucketName = bucketForType(type);
            PutObjectRequest put = new PutObjectRequest(bucketName, item.uploadFileName, item.getLocalPath());
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    AudioRecordInfo info = new AudioRecordInfo(item.uploadFileName, audioRecordInfo.getLength());
                    // OSS callbacks can arrive on different threads, so adding and counting happen
                    // under one lock. The returned list holds the uploaded keys in completion
                    // order, not input order.
                    synchronized (audios) {
                        audios.add(info);
                        if (audios.size() == size) {
                            XLLog.d(TAG, "语音文件上传成功" + audios.toString());
                            callback.onUploaded(audios);
                        }
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // This can be called once for each failing recording, and after any failure
                    // onUploaded never fires because the count cannot reach size.
                    callback.onError();
                }
            });
        }

    }

    /**
     * Puts one made video under the given key in the video bucket, as AeReleaseActivity publishes
     * it; null while the upload token is still being fetched (the caller asks again).
     */
    public OSSAsyncTask<PutObjectResult> uploadVideo(String key, String localPath,
                                                     OSSProgressCallback<PutObjectRequest> progress,
                                                     OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        if (checkTicket()) {
            return null;
        }
        // The key is used exactly as given, with no prefix from resolveBucket and no MD5 name from
        // UploadItem.
        PutObjectRequest put = new PutObjectRequest(UploadConfig.VIDEO_BUCKET, key, localPath);
        put.setProgressCallback(progress);
        return ossClient.asyncPutObject(put, callback);
    }

    public interface AudioUploadCallback {
        void onUploaded(ArrayList<AudioRecordInfo> audios);

        void onError();
    }

    private void doUpload(final UploadItem item, String bucketName, String fileName, String localPath) {

        // Type 4 marks a retry, and here only the log line differs.
        if (item.uploadType == 4) {
            XLLog.d(TAG, "重试机制开始上传:" + item.toString());
        } else {
            XLLog.d(TAG, "开始上传:" + item.toString());
        }

        // fileName already carries the server key prefix that buildUploadFileName added.
        PutObjectRequest put = new PutObjectRequest(bucketName, fileName, localPath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback((request, currentSize, totalSize) -> {
            if (listener != null) {
                updateProgress(item, currentSize, totalSize);
            }
        });

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                XLLog.d(TAG, "上传完成:" + item.toString());
                if (listener != null) {
                    // onItemUploaded is synchronized, so success callbacks arriving together
                    // cannot corrupt completedCount.
                    onItemUploaded(item);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request,
                                  ClientException clientExcepion,
                                  ServiceException serviceException) {

                XLLog.d(TAG, "onFailure clientException:" + clientExcepion
                        + ";serviceException:" + serviceException);
                if (item.uploadType == 4) {
                    XLLog.d(TAG, "重试机制上传失败:" + item.toString());
                } else {
                    XLLog.d(TAG, "上传失败:" + item.toString());
                }
                if (listener != null) {
                    markItemFailed(item);
                }
            }
        });
    }

    /**
     * 上传单项完毕后的回调
     */
    private synchronized void onItemUploaded(UploadItem item) {
        // After this the item counts toward completedCount, and its progress adds a full 100 to
        // the total.
        item.progress = 100;
        item.uploadType = 1;
        //进行进度回调
        listener.onItemDone(item);
        // Completion is detected by count alone, so a failed item keeps the batch open until it
        // succeeds.
        completedCount += 1;
        //如果数量不一致,不需要继续
        if (completedCount != pendingItems.size()) {
            return;
        }
        // photoContents is reused across batches and cleared here, so the listener receives the
        // same list object each time, built in pendingItems order.
        photoContents.clear();
        for (UploadItem uploadItem : pendingItems) {
            PhotoDynamicContent content = new PhotoDynamicContent();
            uploadItem.fillContent(content);
            photoContents.add(content);
        }
        listener.onAllCompleted(photoContents);
        // Emptying the list afterwards lets the next periodic tick refresh the token again.
        pendingItems.clear();
        completedCount = 0;
    }

    private void updateProgress(UploadItem item, long currentSize, long totalSize) {
        // The item's percent, e.g. 300 of 1200 bytes gives 25.
        item.progress = (int) (currentSize * 1.0 / totalSize * 100);
        // A retrying item keeps type 4 while it uploads, and any other item becomes 2.
        if (item.uploadType != 4) {
            item.uploadType = 2;
        }

        //增加阀值检测,100ms内最多回调一次更新
        long currentTime = System.currentTimeMillis();

        // The item's progress field is always updated, but its callback is skipped if any item
        // reported within the last 100ms.
        if (currentTime - lastProgressTime > 100) {
            lastProgressTime = currentTime;
            listener.onItemProgress(item);
            // The total is the average item percent, e.g. three items at 100, 50 and 0 give 150 /
            // 300 * 100 = 50.
            int allProgress = 0;
            for (UploadItem uploadItem : pendingItems) {
                allProgress += uploadItem.progress;
            }
            //按总数100%计算整体进度
            int totalProgress = (int) (allProgress * 1.0 / (pendingItems.size() * 100) * 100);
            XLLog.d(TAG, "当前进度:" + totalProgress);
            listener.onTotalProgress(totalProgress);
        }
    }


    /**
     * 过程反应
     */
    public interface UploadListener {
        //整个列表已经配置好，供UI参考
        void onListReady(ArrayList<UploadItem> items);
        //某一条进度更新
        void onItemProgress(UploadItem item);
        // 某一条上传成功
        void onItemDone(UploadItem item);
        // 某一条上传失败，通知
        void onItemFailed(UploadItem item);
        // 所有记录均已上传完毕
        void onAllCompleted(ArrayList<PhotoDynamicContent> photoContents);
        // 整体进度
        void onTotalProgress(int total);

    }

    /**
     * There is one listener at a time. The upload callbacks check it for null before reporting,
     * counting completion or marking failures.
     */
    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * 上传过程
     */
    public void uploadItem(final UploadItem item) {
        // Only type 1 goes straight to doUpload. Every other type takes the cover-and-compress
        // path through uploadVideoCover.
        String bucketName = bucketForType(item.getMediaType());
        if (item.getMediaType() == 1) {
            doUpload(item, bucketName, item.uploadFileName, item.getLocalPath());
        } else {
            //上传视频封面
            uploadVideoCover(item);
        }
    }

}
