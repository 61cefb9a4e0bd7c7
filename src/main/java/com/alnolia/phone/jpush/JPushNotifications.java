/*
 * Posts push notifications with custom RemoteViews layouts and cancels them. Notification IDs come
 * from two fixed arrays of three layout IDs, cycled by static indexes. This keeps at most three
 * small-poster and three large-poster notifications up, with each new one replacing the oldest in
 * its cycle. Each notification's tap intent comes from JPushManager, and cancelAll removes every
 * ID the two arrays hold.
 */
package com.alnolia.phone.jpush;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;

@SuppressWarnings("deprecation")
public class JPushNotifications {


    public static final int smallPosterLayoutRes = R.layout.jpush_custom_small_poster_notification;
    public static final int largePosterLayoutRes = R.layout.jpush_custom_large_poster_notification;

    /**
     * Must equal the length of both arrays, since the index updates wrap at this count.
     */
    public static final int posterLayoutCount = 3;
    /**
     * These values serve only as notification IDs; they are never inflated as layouts.
     */
    public static final int[] smallLayouts = new int[]{
            R.layout.jpush_custom_small_poster_notification,
            R.layout.layout_ai_distinguish_check_head,
            R.layout.layout_ai_distinguish_head};
    public static final int[] largeLayouts = new int[]{
            R.layout.jpush_custom_large_poster_notification,
            R.layout.jpush_custom_notification,
            // Negated so that it never equals an ID from smallLayouts.
            -R.layout.jpush_custom_small_poster_notification};

    /**
     * Position of the next ID to hand out; it is static and unsynchronized, so it is shared by
     * every caller.
     */
    private static int smallLayoutIndex = 0;
    private static int largeLayoutIndex = 0;
    private static int pendingIntentRequestCode = 0;

    /**
     * Builds an empty compat notification and then sets its public fields directly, which is why
     * the class suppresses deprecation warnings.
     */
    private static Notification buildNotification(Context context, Bundle bundle, String title, RemoteViews content) {
        Notification notification = new NotificationCompat.Builder(context).build();

        notification.icon = R.drawable.icon;
        // A tap removes the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.tickerText = title;
        notification.contentView = content;
        notification.contentIntent = buildPendingIntent(context, bundle);
        // Every default: sound, vibration and lights.
        notification.defaults = Notification.DEFAULT_ALL;
        return notification;
    }

    public static int nextLargeLayout() {
        int layout = largeLayouts[largeLayoutIndex];
        // Wraps after the last slot: with index 2, 2 + 1 = 3 is not below 3, so the next call
        // starts again at 0.
        largeLayoutIndex = (largeLayoutIndex + 1 >= posterLayoutCount) ? 0 : largeLayoutIndex + 1;
        return layout;
    }

    public static int nextSmallLayout() {
        int layout = smallLayouts[smallLayoutIndex];
        smallLayoutIndex = (smallLayoutIndex + 1 >= posterLayoutCount) ? 0 : smallLayoutIndex + 1;
        return layout;
    }

    private static void showSmallPoster(Context context, Bundle bundle, String title, String content, Bitmap poster) {
        RemoteViews remoteViews = buildSmallPosterViews(context, title, content, poster);
        Notification notification = buildNotification(context, bundle, title, remoteViews);
        // Uses the small-layout ID cycle, which is separate from the large cycle that showPoster
        // uses when it has a poster.
        notifyById(notification, nextSmallLayout());
    }

    private static PendingIntent buildPendingIntent(Context context, Bundle bundle) {
        // useCustomIntent picks either the routed intent or the main-screen intent carrying all
        // the push extras.
        Intent intent = JPushManager.useCustomIntent ? JPushManager.buildIntent(context, bundle) : JPushManager.buildMainIntent(context, bundle);
        // A distinct request code per notification keeps each PendingIntent and its extras
        // separate, even when the intents are equal under filterEquals.
        return PendingIntent.getActivity(context, pendingIntentRequestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void notifyById(Notification notification, int notificationId) {
        // Uses the application context held by PhoneKankanApplication rather than the caller's, so
        // that field must be set before any notification is posted.
        NotificationManager notificationManager = (NotificationManager) PhoneKankanApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    private static RemoteViews buildSmallPosterViews(Context context, String title, String content, Bitmap poster) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.jpush_custom_small_poster_notification);

        // Without a poster, the app icon takes its place and the poster cover is hidden; with one,
        // the icon is hidden and both poster and cover are shown.
        if (poster == null) {
            remoteViews.setViewVisibility(R.id.jpush_custom_small_poster_notification_poster_iv, View.GONE);
            remoteViews.setViewVisibility(R.id.jpush_custom_small_poster_notification_icon_iv, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.jpush_custom_small_poster_notification_poster_cover_layout, View.GONE);

            remoteViews.setImageViewResource(R.id.jpush_custom_small_poster_notification_icon_iv, R.drawable.icon);
        } else {
            remoteViews.setViewVisibility(R.id.jpush_custom_small_poster_notification_poster_iv, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.jpush_custom_small_poster_notification_icon_iv, View.GONE);
            remoteViews.setViewVisibility(R.id.jpush_custom_small_poster_notification_poster_cover_layout, View.VISIBLE);

            remoteViews.setImageViewBitmap(R.id.jpush_custom_small_poster_notification_poster_iv, poster);
        }

        remoteViews.setTextViewText(R.id.jpush_custom_small_poster_notification_title_tv, title);
        remoteViews.setTextViewText(R.id.jpush_custom_small_poster_notification_content_tv, content);

        remoteViews.setImageViewResource(R.id.jpush_custom_small_poster_notification_small_icon_iv, R.drawable.icon);
        return remoteViews;
    }

    /**
     * The poster bitmap goes into the layout's icon view beside the content text; no title is set
     * here.
     */
    private static RemoteViews buildLargePosterViews(Context context, String content, Bitmap poster) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.jpush_custom_large_poster_notification);
        remoteViews.setImageViewBitmap(R.id.jpush_custom_large_poster_notification_icon_iv, poster);
        remoteViews.setTextViewText(R.id.jpush_custom_large_poster_notification_content_tv, content);
        return remoteViews;
    }

    /**
     * bigContentView and priority are fields added in API 16, hence the target annotation.
     */
    @TargetApi(16)
    private static void showPoster(Context context, Bundle bundle, String title, String content, Bitmap poster) {
        if (poster == null) {
            showSmallPoster(context, bundle, title, content, null);
        } else {
            RemoteViews smallPosterViews = buildSmallPosterViews(context, title, content, poster);
            RemoteViews largePosterViews = buildLargePosterViews(context, content, poster);

            Notification notification = buildNotification(context, bundle, title, smallPosterViews);
            // The small views are the collapsed content and the large poster is the expanded one;
            // PRIORITY_MAX puts the notification at the top priority level.
            notification.bigContentView = largePosterViews;
            notification.priority = Notification.PRIORITY_MAX;

            notifyById(notification, nextLargeLayout());
        }
    }

    /**
     * Cancels all six IDs the arrays hold, which covers every ID notifyById is ever given in this
     * class.
     */
    public static void cancelAll() {
        NotificationManager notificationManager = (NotificationManager) PhoneKankanApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int smallId : smallLayouts) {
            notificationManager.cancel(smallId);
        }
        for (int largeId : largeLayouts) {
            notificationManager.cancel(largeId);
        }
    }
}
