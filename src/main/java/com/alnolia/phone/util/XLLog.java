package com.alnolia.phone.util;

import android.util.Log;

/**
 * Debug log that writes only while debug mode is on and the level lets it through.
 */
public class XLLog {

    private static boolean debugMode = true;
    private static int level = Log.VERBOSE;

    public static void setDebugModeAndLevel(boolean debug, int logLevel) {
        debugMode = debug;
        level = logLevel;
    }

    public static void d(String tag, String msg) {
        if (debugMode && level <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
