package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's basic notification style (see JPushInterface): the icon, flags and defaults
 * the app sets for the notifications the push service would show.
 */
public class BasicPushNotificationBuilder {

    protected final Context context;
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
