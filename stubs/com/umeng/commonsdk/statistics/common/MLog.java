package com.umeng.commonsdk.statistics.common;

import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

/**
 * Stand-in for the Umeng SDK's log helper (see com.umeng.commonsdk.UMConfigure): writes to the
 * Android log while UMConfigure's log switch is on.
 */
public class MLog {

    private static final String TAG = "MobclickAgent";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (UMConfigure.isDebugLog()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (UMConfigure.isDebugLog()) {
            Log.e(tag, msg);
        }
    }
}
