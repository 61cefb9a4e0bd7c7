/*
 * Static helpers for a template album feature: they name and create working directories, extract a
 * downloaded zip into a folder, and post-process videos with the lansosdk VideoOneDo2 job. unzip
 * writes only entries that resolve inside the target directory. The two video helpers start work
 * asynchronously: addBitmapLayer replaces the source file in place when done, and compressVideo
 * hands a result path to the caller's listener, with an empty string meaning failure.
 */
package com.alnolia.preeducation.album.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.alnolia.phone.util.FileSpaceConstants;
import com.alnolia.phone.util.XLLog;
import com.lansosdk.box.LSOLayerPosition;
import com.lansosdk.box.OnLanSongSDKCompletedListener;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.VideoOneDo2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AeTemplateFiles {

    public static String getClipImageTempDir() {
        return FileSpaceConstants.AE_ALBUM_CLIP_IMAGE_TEMP;
    }

    public static String getTemplateDir() {
        return FileSpaceConstants.AE_ALBUM_TEMPLATE;
    }

    public static String getTemplateDownloadDir() {
        return FileSpaceConstants.AE_ALBUM_TEMPLATE_DOWNLOAD;
    }

    /**
     * Builds a path in the public Pictures directory named by the current milliseconds plus
     * ".mp4". No file is created, so two calls within the same millisecond return the same path.
     */
    public static String newVideoOutputPath() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        String filename = System.currentTimeMillis() + ".mp4";
        file = new File(file, filename);
        return file.getAbsolutePath();
    }

    /**
     * The first two directories use mkdirs, which also creates missing parents. The clip-image
     * directory uses mkdir, so it is created only when its parent already exists. All results are
     * ignored.
     */
    public static void ensureDirs() {
        File file = new File(FileSpaceConstants.AE_ALBUM_TEMPLATE);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(FileSpaceConstants.AE_ALBUM_TEMPLATE_DOWNLOAD);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(FileSpaceConstants.AE_ALBUM_CLIP_IMAGE_TEMP);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * Any exception, such as the one from a null path, is reported as false.
     */
    public static boolean fileExists(String path) {
        try {
            File file = new File(path);
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns false when either path is empty; otherwise it returns File.renameTo, which is false
     * when the move does not happen.
     */
    private static boolean renameFile(String srcFile, String destFile) {
        if (TextUtils.isEmpty(srcFile)) {
            return false;
        }
        if (TextUtils.isEmpty(destFile)) {
            return false;
        }
        File oldFile = new File(srcFile);
        File newFile = new File(destFile);
        return oldFile.renameTo(newFile);
    }

    /**
     * Extracts every entry into targetDir and returns targetDir unchanged. Read and write errors
     * propagate to the caller after the archive stream is closed.
     */
    public static String unzip(String zipPath, String targetDir) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry zipEntry;
            String szName;
            // entries must stay inside the target directory
            String targetRoot = new File(targetDir).getCanonicalPath() + File.separator;

            while ((zipEntry = inZip.getNextEntry()) != null) {

                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {

                    // strip the trailing separator to get the folder name
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(targetDir + File.separator + szName);
                    // Example: with targetDir /a/t, the entry "../x" resolves to /a/x. That path
                    // does not start with "/a/t/", so the entry is skipped. A directory entry that
                    // resolves to the target itself also fails the check, because the root ends
                    // with a separator, and it is skipped.
                    if (!folder.getCanonicalPath().startsWith(targetRoot)) {
                        continue;
                    }
                    folder.mkdirs();

                } else {

                    File file = new File(targetDir + File.separator + szName);
                    if (!file.getCanonicalPath().startsWith(targetRoot)) {
                        continue;
                    }
                    // A missing file gets its parent folders and an empty file. An existing file
                    // is truncated and overwritten by the stream below.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    // get the output stream of the file
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len;
                        byte[] buffer = new byte[1024];
                        // read (len) bytes into buffer
                        while ((len = inZip.read(buffer)) != -1) {
                            // write (len) byte from buffer at the position 0
                            out.write(buffer, 0, len);
                            // Flushes after each 1 KB chunk.
                            out.flush();
                        }
                    } finally {
                        // Each entry's file is closed even if reading the entry fails. inZip.read
                        // returns -1 at the end of the current entry, not at the end of the
                        // archive.
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }
        return targetDir;
    }

    /**
     * Overlays the bitmap at the bottom-right corner and returns before the job finishes. On
     * completion the original file is deleted and the output is copied to the original path, so
     * callers keep using videoPath. A setup failure cancels the job and is not reported.
     */
    public static void addBitmapLayer(Context context, String videoPath, Bitmap bitmap) {
        VideoOneDo2 videoOneDo2 = null;
        try {
            videoOneDo2 = new VideoOneDo2(context, videoPath);
            videoOneDo2.addBitmapLayer(bitmap, LSOLayerPosition.RightBottom);
            videoOneDo2.setOnVideoOneDoCompletedListener(dst -> {
                LanSongFileUtil.deleteFile(videoPath);
                LanSongFileUtil.copyFile(new File(dst), new File(videoPath));
            });
            videoOneDo2.start();
        } catch (Exception e) {
            if (null != videoOneDo2) {
                videoOneDo2.cancel();
            }
        }
    }

    /**
     * Decides by pixel count. At or below 1280×720, the listener gets the original path at once,
     * on the calling thread. Above that, the size is scaled by 0.5, or by 0.33 from 3840×2160 up.
     * Example: 1920×1080 is 2,073,600 pixels, above 921,600, so the output is 960×540. 3840×2160
     * becomes 1267×712. The result path comes through the listener, and an empty string signals an
     * error.
     */
    public static void compressVideo(Context context, String video, final OnLanSongSDKCompletedListener listener) {
        VideoOneDo2 videoOneDo2 = null;
        try {
            videoOneDo2 = new VideoOneDo2(context, video);
            float k = 0.5f;
            int resolution = videoOneDo2.getVideoWidth() * videoOneDo2.getVideoHeight();
            if (resolution <= 1280 * 720) {
                listener.onLanSongSDKCompleted(video);
                return;
            }
            // The bitrate is suggested from the source pixel count, before any scaling.
            videoOneDo2.setEncoderBitRate(VideoEditor.getSuggestBitRate(resolution));
            if (resolution >= 3840 * 2160) {
                k = 0.33f;
            }
            videoOneDo2.setScaleSize((int) (videoOneDo2.getVideoWidth() * k), (int) (videoOneDo2.getVideoHeight() * k));
            videoOneDo2.setCompressPercent(k);
            videoOneDo2.setOnVideoOneDoCompletedListener(listener);
            videoOneDo2.setOnVideoOneDoErrorListener(error -> {
                if (null != listener) {
                    listener.onLanSongSDKCompleted("");
                }
            });
            XLLog.d("AeCompress", "启动蓝松压缩");
            videoOneDo2.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != videoOneDo2) {
                videoOneDo2.cancel();
            }
            listener.onLanSongSDKCompleted("");
        }
    }

}
