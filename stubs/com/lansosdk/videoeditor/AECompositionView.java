package com.lansosdk.videoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lansosdk.box.LSOAeImageLayer;
import com.lansosdk.box.LSOAeTemplate;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.box.OnLanSongSDKExportProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stands in for the LanSong video engine's AE composition view (a commercial renderer that cannot
 * be had here). It takes the layers of a composition (a background video, an AE template with the
 * app's materials in it, an audio track, a colour/mask video pair) but renders nothing moving:
 * the preview shows the first picture material for the template's length, and the export copies
 * its first video input (the background, else the first video material, else the first
 * material) to a new .mp4 in the engine's temp dir, reporting the percent copied. Both end by
 * calling the completed listener; cancel() drops the layers.
 */
public class AECompositionView extends FrameLayout {
    private static final String TAG = "LanSongSDK";

    public interface OnDrawPadSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView frameView;
    private int padWidth;
    private int padHeight;
    private OnDrawPadSizeChangedListener sizeListener;
    private boolean looping = true;
    private String firstLayerPath;
    private LSOAeTemplate template;
    private OnLanSongSDKCompletedListener completedListener;
    private OnLanSongSDKExportProgressListener exportProgressListener;
    private boolean previewing;
    private boolean exporting;
    private volatile boolean exportCancelled;
    private final Runnable previewEnd = this::onPreviewEnd;

    public AECompositionView(Context context) {
        this(context, null);
    }

    public AECompositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPreviewLooping(boolean looping) {
        this.looping = looping;
    }

    /** The listener is called once the view has been laid out, so layers can be added then. */
    public void setDrawPadSize(int width, int height, OnDrawPadSizeChangedListener listener) {
        padWidth = width;
        padHeight = height;
        sizeListener = listener;
        if (isLayoutValid()) {
            post(this::notifySize);
        } else {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (sizeListener != null && isLayoutValid()) {
            post(this::notifySize);
        }
    }

    private void notifySize() {
        OnDrawPadSizeChangedListener listener = sizeListener;
        sizeListener = null;
        if (listener != null) {
            listener.onSizeChanged(padWidth, padHeight);
        }
    }

    public boolean isLayoutValid() {
        return getWidth() > 0 && getHeight() > 0;
    }

    public void setOnLanSongSDKCompletedListener(OnLanSongSDKCompletedListener listener) {
        completedListener = listener;
    }

    public void setOnLanSongSDKExportProgressListener(OnLanSongSDKExportProgressListener listener) {
        exportProgressListener = listener;
    }

    public void addFirstLayer(String videoPath) throws IOException {
        if (!new File(videoPath).isFile()) {
            throw new FileNotFoundException(videoPath);
        }
        firstLayerPath = videoPath;
    }

    public void addSecondLayer(LSOAeTemplate template) {
        this.template = template;
    }

    public void addAudioLayer(String audioPath) {
    }

    public void addThirdLayer(String colorVideoPath, String maskVideoPath) {
    }

    private boolean hasLayers() {
        return firstLayerPath != null || template != null;
    }

    public boolean startPreview() {
        if (!hasLayers() || exporting) {
            return false;
        }
        previewing = true;
        String picture = firstMaterial(false);
        frameView.setImageBitmap(picture == null ? null : decode(picture));
        long durationMs = template != null ? template.getDurationUs() / 1000 : 0;
        handler.removeCallbacks(previewEnd);
        handler.postDelayed(previewEnd, Math.max(durationMs, 1000));
        return true;
    }

    /** Reads the picture through a stream of its own (decodeFile's descriptor handling fails on the host JVM). */
    private static Bitmap decode(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private void onPreviewEnd() {
        if (!previewing) {
            return;
        }
        if (looping) {
            startPreview();
            return;
        }
        previewing = false;
        if (completedListener != null) {
            completedListener.onLanSongSDKCompleted(null);
        }
    }

    private String firstMaterial(boolean video) {
        return template == null ? null : template.getFirstMaterial(video);
    }

    public boolean startExport() {
        String input = firstLayerPath != null ? firstLayerPath : firstMaterial(true);
        if (input == null) {
            input = firstMaterial(false);
        }
        if (input == null || exporting) {
            return false;
        }
        previewing = false;
        handler.removeCallbacks(previewEnd);
        exporting = true;
        exportCancelled = false;
        String dstPath = LanSongFileUtil.newMp4Path();
        File src = new File(input);
        new Thread(() -> {
            boolean ok = LanSongFileUtil.copy(src, new File(dstPath), percent -> {
                handler.post(() -> {
                    if (exporting && exportProgressListener != null) {
                        exportProgressListener.onLanSongSDKExportProgress(dstPath, percent);
                    }
                });
                return !exportCancelled;
            });
            handler.post(() -> {
                if (ok && exporting && completedListener != null) {
                    completedListener.onLanSongSDKCompleted(dstPath);
                }
                exporting = false;
            });
        }, "AECompositionExport").start();
        return true;
    }

    public boolean isExportRunning() {
        return exporting;
    }

    public boolean isPlaying() {
        return previewing;
    }

    /** The stand-in reads local files only, so it never buffers. */
    public boolean isBuffering() {
        return false;
    }

    /** Stops the preview or export and drops all layers. */
    public void cancel() {
        previewing = false;
        handler.removeCallbacks(previewEnd);
        if (exporting) {
            exportCancelled = true;
            exporting = false;
        }
        firstLayerPath = null;
        template = null;
    }

    public static void printDrawableInfo(LSOAeTemplate template) {
        Log.d(TAG, "AE template " + template.getWidth() + "x" + template.getHeight()
                + ", " + template.getDurationUs() + "us");
        for (LSOAeImageLayer layer : template.getImageLayers()) {
            Log.d(TAG, "  image " + layer.imageId + ": " + layer.durationUs + "us");
        }
    }
}
