package com.lansosdk.box;

import android.util.Log;

/**
 * Stands in for the log of the LanSong video engine (com.lansosdk.box, a commercial renderer that
 * cannot be had here): hands the messages on to android.util.Log.
 */
public class LSOLog {

    private static final String TAG = "LanSongSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
