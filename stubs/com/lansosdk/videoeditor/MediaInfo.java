package com.lansosdk.videoeditor;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.File;

/**
 * Stands in for the LanSong video engine's media information (a commercial renderer that cannot
 * be had here): reads a video's size, rotation and duration with
 * android.media.MediaMetadataRetriever.
 */
public class MediaInfo {
    private static final String TAG = "LanSongSDK";

    private final String filePath;
    public int vWidth;
    public int vHeight;
    public int vRotateAngle;
    public float vDuration;

    public MediaInfo(String filePath) {
        this.filePath = filePath;
    }

    /** Reads the file; false when it is missing or holds no video. */
    public boolean prepare() {
        if (!checkFile(filePath, false)) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            vWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            vHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            vRotateAngle = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            vDuration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
            return vWidth > 0 && vHeight > 0;
        } catch (RuntimeException e) {
            Log.e(TAG, "MediaInfo prepare failed: " + filePath, e);
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The width as shown, that is with the rotation applied. */
    public int getWidth() {
        return vRotateAngle % 180 == 0 ? vWidth : vHeight;
    }

    public int getHeight() {
        return vRotateAngle % 180 == 0 ? vHeight : vWidth;
    }

    /** True when the file exists and is not empty; otherwise logs why (also when printLog). */
    public static boolean checkFile(String path, boolean printLog) {
        File file = path == null ? null : new File(path);
        boolean ok = file != null && file.isFile() && file.length() > 0;
        if (!ok || printLog) {
            Log.w(TAG, "checkFile " + path + (ok ? " ok, " + file.length() + " bytes" : " missing or empty"));
        }
        return ok;
    }
}
