package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's page and session statistics (see com.umeng.commonsdk.UMConfigure): the
 * page visits would go to the statistics service, which is not here.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
