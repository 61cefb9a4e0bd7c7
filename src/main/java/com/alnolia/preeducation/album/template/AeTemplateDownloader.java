/*
 * Downloads one file over HTTP with OkHttp, streams it to a local path, and reports progress
 * through local broadcasts of an "ae_progress" Intent. A single shared instance keeps the latest
 * Call so that cancel() can stop it, and each download() replaces that reference. The extra
 * carries 0–100 percent values during the transfer, -1 once the stream is fully read, and -2 on
 * failure. The progress field and the Intent are shared by every download this instance runs.
 */
package com.alnolia.preeducation.album.template;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.util.XLLog;
import com.alnolia.standin.ServerRoute;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AeTemplateDownloader {

    private static final String TAG = "AETemplateDownload";

    /**
     * One client serves every download made through the singleton.
     */
    private final OkHttpClient httpClient = new OkHttpClient();
    private Call call;

    /**
     * Holds the last value broadcast: a percent, or the -1 and -2 markers. Its value carries over
     * from one download to the next.
     */
    private int progress;

    /**
     * One Intent is reused for every broadcast, and each putExtra overwrites the same key before
     * sending.
     */
    private final Intent progressIntent = new Intent("ae_progress");

    private AeTemplateDownloader() {
    }

    private static AeTemplateDownloader instance;

    /**
     * Creates the shared downloader lazily. The second null check inside the lock stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static AeTemplateDownloader getInstance() {
        if (instance == null) {
            synchronized (AeTemplateDownloader.class) {
                if (instance == null) {
                    instance = new AeTemplateDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Acts only on a live, uncancelled call, and then clears the reference, so a second cancel()
     * does nothing.
     */
    public void cancel() {
        if (null != call && !call.isCanceled()) {
            call.cancel();
            call = null;
        }
    }

    /**
     * 下载 AE 模板文件
     *
     * @param url    下载地址
     * @param target 保存地址
     */
    public void download(String url, String target) {
        Request.Builder builder = new Request.Builder();
        // The address goes through ServerRoute.route before use, and "Connection: close" asks the
        // server not to keep the connection open.
        builder.url(ServerRoute.route(url)).addHeader("Connection", "close");
        Request request = builder.build();

        // Stored so that cancel() can reach it. A later download() overwrites it, and after that
        // cancel() cannot reach the earlier call.
        call = httpClient.newCall(request);

        // The request runs asynchronously, so both callbacks, and the broadcasts they send, run on
        // an OkHttp worker thread rather than the caller's thread.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                call.cancel();
                progress = -2;
                progressIntent.putExtra("ae_progress", progress);
                LocalBroadcastManager.getInstance(PhoneKankanApplication.instance).sendBroadcast(progressIntent);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    is = response.body().byteStream();
                    // A non-2xx status is thrown into the catch below, so it reports -2 just like
                    // a network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response.code());
                    }
                    // This is -1 when the server sends no length. The total > 0 check below then
                    // stops any percent broadcasts, but the completion and failure markers are
                    // still sent.
                    final long total = response.body().contentLength();
                    File file = new File(target);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: total 10,000 bytes and sum 2,048 gives 20.48, which becomes 20.
                        int progress1 = (int) (sum * 1.0f / total * 100);
                        XLLog.d(TAG, "AE download progress : " + progress1);
                        // Broadcasts only when the whole percent changes, which limits a download
                        // to about 101 progress broadcasts however many chunks it reads.
                        if (total > 0 && progress1 != progress) {
                            progress = progress1;
                            progressIntent.putExtra("ae_progress", progress);
                            LocalBroadcastManager.getInstance(PhoneKankanApplication.instance).sendBroadcast(progressIntent);
                        }
                    }
                    // Completion is broadcast after the last read and before the flush and close
                    // below.
                    progress = -1;
                    progressIntent.putExtra("ae_progress", progress);
                    LocalBroadcastManager.getInstance(PhoneKankanApplication.instance).sendBroadcast(progressIntent);

                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    progress = -2;
                    progressIntent.putExtra("ae_progress", progress);
                    LocalBroadcastManager.getInstance(PhoneKankanApplication.instance).sendBroadcast(progressIntent);
                } finally {
                    // Runs on success and failure alike, so the response stream and the file are
                    // released either way.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
