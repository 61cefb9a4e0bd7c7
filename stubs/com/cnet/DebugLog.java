package com.cnet;

import android.util.Log;

/**
 * Stand-in for the HTTP client library's debug log (com.cnet): android.util.Log, while
 * LogConfig.enabled.
 */
public class DebugLog {

    public static void d(String tag, String msg) {
        if (LogConfig.enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
