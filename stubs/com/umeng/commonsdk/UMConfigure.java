package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's set-up (com.umeng.umsdk:common is served, but its classes
 * fail bytecode verification on this JVM, and the statistics service cannot be reached here). It
 * keeps the log switch, which MLog follows.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isDebugLog() {
        return logEnabled;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
