package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's page and session statistics (see com.umeng.commonsdk.UMConfigure): the
 * collection mode is kept; the page visits would go to the statistics service, which is not here.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO,
        MANUAL,
        LEGACY_AUTO,
        LEGACY_MANUAL
    }

    static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
