package com.lansosdk.videoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lansosdk.box.LSOLayerPosition;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKErrorListener;
import com.lansosdk.box.OnLanSongSDKProgressListener;

import java.io.File;

/**
 * Stands in for the LanSong video engine's one-pass video processor (a commercial renderer that
 * cannot be had here): scaling, bit rate and a picture layer. The stand-in does not re-encode:
 * start() copies the video to a new file in the engine's temp dir on a worker thread, reports the
 * percent copied, then hands the new path to the completed listener (or an error code to the
 * error listener) on the main thread. The settings are not applied.
 */
public class VideoOneDo2 {
    private final String videoPath;
    private final MediaInfo info;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnLanSongSDKProgressListener progressListener;
    private OnLanSongSDKCompletedListener completedListener;
    private OnLanSongSDKErrorListener errorListener;
    private volatile boolean cancelled;

    /** Throws when the file is not a readable video. */
    public VideoOneDo2(Context context, String videoPath) throws Exception {
        this.videoPath = videoPath;
        info = new MediaInfo(videoPath);
        if (!info.prepare()) {
            throw new Exception("not a readable video: " + videoPath);
        }
    }

    public int getVideoWidth() {
        return info.getWidth();
    }

    public int getVideoHeight() {
        return info.getHeight();
    }

    public void setEncoderBitRate(int bitRate) {
    }

    public void setScaleSize(int width, int height) {
    }

    public void setCompressPercent(float percent) {
    }

    public void addBitmapLayer(Bitmap bitmap, LSOLayerPosition position) {
    }

    public void setOnVideoOneDoProgressListener(OnLanSongSDKProgressListener listener) {
        progressListener = listener;
    }

    public void setOnVideoOneDoCompletedListener(OnLanSongSDKCompletedListener listener) {
        completedListener = listener;
    }

    public void setOnVideoOneDoErrorListener(OnLanSongSDKErrorListener listener) {
        errorListener = listener;
    }

    public void start() {
        cancelled = false;
        String dstPath = LanSongFileUtil.newMp4Path();
        long durationUs = (long) (info.vDuration * 1000000);
        new Thread(() -> {
            boolean ok = LanSongFileUtil.copy(new File(videoPath), new File(dstPath), percent -> {
                if (progressListener != null) {
                    mainHandler.post(() -> progressListener.onLanSongSDKProgress(durationUs * percent / 100, percent));
                }
                return !cancelled;
            });
            mainHandler.post(() -> {
                if (ok && !cancelled) {
                    if (completedListener != null) {
                        completedListener.onLanSongSDKCompleted(dstPath);
                    }
                } else if (!cancelled && errorListener != null) {
                    errorListener.onLanSongSDKError(-1);
                }
            });
        }, "VideoOneDo2").start();
    }

    /** Stops a running start(); no listener is called afterwards. */
    public void cancel() {
        cancelled = true;
    }
}
