/*
 * Chooses an installed navigation app and launches it with an Intent pointing at a destination. An
 * app counts as installed when /data/data/<package> exists. getDestinations returns display labels
 * in the fixed order Gaode, Baidu, Google, and the five-argument navigateForDestination expects
 * one of those same labels back. The four-argument overload picks the first installed app in that
 * order and falls back to a Tencent web route URL when none is found.
 */
package com.alnolia.phone.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alnolia.kankanbaby.R;
import com.umeng.commonsdk.statistics.common.MLog;

import java.io.File;
import java.util.ArrayList;

public class MapUtils {
    public static final String TAG = "MapUtils";
    /**
     * These labels are returned by getDestinations and matched with equals in
     * navigateForDestination, so the two must stay identical.
     */
    private static final String GAODE_MAP_APP_STRING = "高德地图";
    private static final String BAIDU_MAP_APP_STRING = "百度地图";
    private static final String GOOGLE_MAP_APP_STRING = "谷歌地图";

    private static final String GAODE_MAP_APP = "com.autonavi.minimap";
    private static final String BAIDU_MAP_APP = "com.baidu.BaiduMap";
    private static final String GOOGLE_MAP_APP = "com.google.android.apps.maps";

    private static final String GAODE_MAP_NAVI_URI = "androidamap://navi?sourceApplication=";
    private static final String BAIDU_MAP_NAVI_URI = "baidumap://map/navi?query=";
    private static final String GOOGLE_MAP_NAVI_URI = "google.navigation:q=";
    private static final String QQ_MAP_URL = "http://apis.map.qq.com/uri/v1/routeplan?type=drive&";

    /**
     * Builds the list in Gaode, Baidu, Google order; for example, with only Baidu and Google
     * present it returns those two labels. With none installed, the array is empty.
     */
    public static String[] getDestinations() {
        ArrayList<String> list = new ArrayList<String>();
        if (isApplicationInstall(GAODE_MAP_APP)) {
            list.add(GAODE_MAP_APP_STRING);
        }
        if (isApplicationInstall(BAIDU_MAP_APP)) {
            list.add(BAIDU_MAP_APP_STRING);
        }
        if (isApplicationInstall(GOOGLE_MAP_APP)) {
            list.add(GOOGLE_MAP_APP_STRING);
        }
        String[] array = new String[list.size()];
        return list.toArray(array);
    }

    private static void goNaviByBaiDuMap(Context context, String endPointName) {

        Intent intent = new Intent();
        // The name is appended without encoding, so characters such as '&' in it become part of
        // the query string.
        String uri = BAIDU_MAP_NAVI_URI + endPointName;
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
    }

    /**
     * 通过高德地图导航至目的地
     *
     * @param context           应用程序上下文
     * @param endPointLatitude  目的地纬度
     * @param endPointLongitude 目的地经度
     * @param travelMode        导航模式（当前未使用）
     * @param endPointName      目的地名称
     */
    private static void goNaviByGaoDeMap(Context context, String endPointLatitude, String endPointLongitude, String travelMode, String endPointName) {
        try {
            // A coordinate that does not parse throws NumberFormatException, which the catch below
            // handles, so nothing is launched and only a stack trace is printed.
            double[] gyzx_annotation = {Double.parseDouble(endPointLatitude), Double.parseDouble(endPointLongitude)}; // 目的地的经纬度
            StringBuilder url = new StringBuilder();
            url.append("androidamap://viewMap?sourceApplication=XX&poiname=").append(endPointName);
            url.append("&lat=").append(gyzx_annotation[0]).append("&lon=").append(gyzx_annotation[1]);
            url.append("&dev=0");
            // Turns the built URI string into an Intent; a launch failure is also handled by the
            // catch.
            Intent it = android.content.Intent.getIntent(url.toString());
            context.startActivity(it);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void goNaviByGoogleMap(Context context, String endPointLatitude, String endPointLongitude,
                                          String endPointName) {
        // For lat "39.9", lon "116.4" and name "Park", this builds
        // "google.navigation:q=39.9,116.4,Park".
        Uri navigationUri = Uri.parse(GOOGLE_MAP_NAVI_URI + endPointLatitude + "," + endPointLongitude + ","
                + endPointName);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationUri);
        // Restricting the intent to the Google Maps package keeps other apps from handling the
        // navigation URI.
        mapIntent.setPackage("com.google.android.apps.maps");
        context.startActivity(mapIntent);
    }

    private static void goNaviByTencentMap(Context context, String startPoint, String endPoint, String policy) {
        // For start "", end "Park" and policy "0", this gives
        // "...type=drive&from=&to=Park&policy=0&referer=" followed by the app name string.
        String url = QQ_MAP_URL + "from=" + startPoint + "&to=" + endPoint + "&policy=" + policy + "&referer="
                + context.getString(R.string.app_name);
        Uri mapUri = Uri.parse(url);
        Intent loction = new Intent(Intent.ACTION_VIEW, mapUri);
        context.startActivity(loction);
    }

    // Checks for the app's data directory to decide whether the package is installed
    private static boolean isApplicationInstall(String packageName) {
        // Only the existence of the directory is checked; its contents are not read.
        String packageRunningPath = "/data/data/" + packageName;
        File cacheDir = new File(packageRunningPath);
        return cacheDir.exists();
    }

    /**
     * The first installed app wins in Gaode, Baidu, Google order; Baidu receives only the name,
     * while Gaode and Google also receive the coordinates.
     */
    public static void navigateForDestination(Context context, String endPointLatitude, String endPointLongitude,
                                              String endPointName) {
        if (isApplicationInstall(GAODE_MAP_APP)) {
            MLog.e(TAG, "已安装高德地图");
            goNaviByGaoDeMap(context, endPointLatitude, endPointLongitude, "1", endPointName);
        } else if (isApplicationInstall(BAIDU_MAP_APP)) {
            MLog.e(TAG, "已安装百度地图");
            goNaviByBaiDuMap(context, endPointName);
        } else if (isApplicationInstall(GOOGLE_MAP_APP)) {
            MLog.e(TAG, "已安装谷歌地图");
            goNaviByGoogleMap(context, endPointLatitude, endPointLongitude, endPointName);
        } else {
            // The fallback passes an empty start point and the destination name only, with no
            // coordinates.
            goNaviByTencentMap(context, "", endPointName, "0");
        }
    }

    /**
     * An application that matches none of the labels launches nothing; a null application throws
     * NullPointerException on equals.
     */
    public static void navigateForDestination(Context context, String application, String endPointLatitude, String endPointLongitude,
                                              String endPointName) {
        if (application.equals(GAODE_MAP_APP_STRING)) {
            goNaviByGaoDeMap(context, endPointLatitude, endPointLongitude, "1", endPointName);
        } else if (application.equals(BAIDU_MAP_APP_STRING)) {
            goNaviByBaiDuMap(context, endPointName);
        } else if (application.equals(GOOGLE_MAP_APP_STRING)) {
            goNaviByGoogleMap(context, endPointLatitude, endPointLongitude, endPointName);
        }
    }

}
