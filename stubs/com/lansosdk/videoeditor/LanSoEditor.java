package com.lansosdk.videoeditor;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Stands in for the start-up of the LanSong video engine (a commercial renderer that cannot be had
 * here). The engine's licence check stays in force: this stand-in accepts no key, so initSDK
 * always refuses. The temp dir is where the stand-in writes its results.
 */
public class LanSoEditor {
    private static String tempFileDir;

    /** Always false: no licence key is accepted. */
    public static boolean initSDK(Context context, String keyFileName) {
        Log.w("LanSongSDK", "licence key " + keyFileName + " is not accepted");
        return false;
    }

    public static void setTempFileDir(String dir) {
        tempFileDir = dir;
        if (dir != null) {
            new File(dir).mkdirs();
        }
    }

    /** The dir set by setTempFileDir, else the system temp dir. */
    static String getTempFileDir() {
        return tempFileDir != null ? tempFileDir : System.getProperty("java.io.tmpdir");
    }
}
