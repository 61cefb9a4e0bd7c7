/*
 * Small device queries: whether any network is connected (through NetworkUtils with the
 * application context), whether the connected network is cellular, and the app's version name.
 */
package com.alnolia.phone.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnolia.phone.app.PhoneKankanApplication;

public class Util {

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(PhoneKankanApplication.appContext);
    }

    /**
     * True when the active network is a mobile (cellular) one.
     */
    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Wi-Fi or any other non-mobile type gives false, as does no active network or one not yet
        // connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, callers get an empty version name instead of an
            // exception.
            return "";
        }
    }
}
