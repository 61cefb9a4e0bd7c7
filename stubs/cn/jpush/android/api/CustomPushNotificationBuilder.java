package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's custom-layout notification style (see JPushInterface): the layout and the
 * ids of its icon, title and content views.
 */
public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

    public final int layout;
    public final int iconViewId;
    public final int titleViewId;
    public final int contentViewId;
    public int layoutIconDrawable;

    public CustomPushNotificationBuilder(Context context, int layout, int iconViewId, int titleViewId,
                                         int contentViewId) {
        super(context);
        this.layout = layout;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.contentViewId = contentViewId;
    }
}
