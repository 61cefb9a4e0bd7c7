package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the LanSong video engine's frame extractor (a commercial renderer that cannot be
 * had here). Takes evenly spaced frames of a video with android.media.MediaMetadataRetriever on a
 * worker thread and hands each one to the listener on the main thread, in order.
 */
public class ExtractVideoFrame {

    public interface OnExtractProgressListener {
        void onExtractBitmap(Bitmap bitmap, long ptsUs);
    }

    private final String videoPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int bitmapWidth;
    private int bitmapHeight;
    private int frameCount = 1;
    private OnExtractProgressListener listener;

    public ExtractVideoFrame(Context context, String videoPath) {
        this.videoPath = videoPath;
    }

    /** Frames are scaled to this size; unset, they keep the video's size. */
    public void setBitmapWH(int width, int height) {
        bitmapWidth = width;
        bitmapHeight = height;
    }

    public void setExtractSomeFrame(int count) {
        frameCount = Math.max(1, count);
    }

    public void setOnExtractProgressListener(OnExtractProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long durationUs = duration == null ? 0 : Long.parseLong(duration) * 1000;
                for (int i = 0; i < frameCount; i++) {
                    long ptsUs = durationUs * i / frameCount;
                    Bitmap frame = retriever.getFrameAtTime(ptsUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame == null) {
                        continue;
                    }
                    if (bitmapWidth > 0 && bitmapHeight > 0) {
                        frame = Bitmap.createScaledBitmap(frame, bitmapWidth, bitmapHeight, true);
                    }
                    Bitmap bitmap = frame;
                    mainHandler.post(() -> {
                        if (listener != null) {
                            listener.onExtractBitmap(bitmap, ptsUs);
                        }
                    });
                }
            } catch (RuntimeException e) {
                LSOLog.e("extract frames failed: " + videoPath + " " + e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }, "ExtractVideoFrame").start();
    }
}
