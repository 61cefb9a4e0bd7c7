package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bugly crash report service (served, but its SDK sends reports to its own
 * servers, which no run here may call). An uncaught exception is written to the Android log under
 * the app id, then handed on to the handler that was in place before.
 */
public class CrashReport {

    private static final String TAG = "CrashReport";

    private static String appId;

    public static synchronized void initCrashReport(Context context, String id, boolean debug) {
        if (appId != null) {
            appId = id;
            return;
        }
        appId = id;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e(TAG, "crash of " + appId + " in " + thread.getName(), e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
