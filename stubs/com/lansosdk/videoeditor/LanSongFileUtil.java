package com.lansosdk.videoeditor;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for the LanSong video engine's file helpers (a commercial renderer that cannot be had
 * here).
 */
public class LanSongFileUtil {

    /** Told the percent copied so far; answers false to stop the copy. */
    interface CopyProgress {
        boolean onProgress(int percent);
    }

    public static boolean copyFile(File src, File dst) {
        return copy(src, dst, null);
    }

    /** Copies src to dst; false when it fails or is stopped, and then dst is removed. */
    static boolean copy(File src, File dst, CopyProgress progress) {
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            long total = Math.max(1, src.length());
            long done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (progress != null && !progress.onProgress((int) (done * 100 / total))) {
                    throw new IOException("stopped");
                }
            }
            return true;
        } catch (IOException e) {
            Log.e("LanSongSDK", "copy " + src + " to " + dst + " failed", e);
            dst.delete();
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** A new .mp4 path in the engine's temp dir. */
    static String newMp4Path() {
        File dir = new File(LanSoEditor.getTempFileDir());
        dir.mkdirs();
        return new File(dir, "lso_" + System.nanoTime() + ".mp4").getAbsolutePath();
    }
}
