/*
 * Sets up JPush, builds the intents that open the app when a push notification is tapped, and
 * tracks registered activities so they can all be finished together. initPush schedules library
 * start-up and notification builder registration for one second later. The receiver and
 * JPushNotifications then call buildIntent or buildMainIntent depending on useCustomIntent.
 * buildIntent parses the push extras into a PushMessage and routes by its type code to a detail
 * screen, a login screen wrapping that target, or the main screen. buildMainIntent instead marks
 * the intent, so handleOpenFromPush can route it later from inside the opened activity.
 */
package com.alnolia.phone.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.BabyClockDetailsActivity;
import com.alnolia.kankanbaby.activitys.BabyDynamicDetailActivity;
import com.alnolia.kankanbaby.activitys.ClassNoticeDetailActivity;
import com.alnolia.kankanbaby.activitys.MainActivity;
import com.alnolia.kankanbaby.activitys.SchoolNoticeDetailsActivity;
import com.alnolia.kankanbaby.manager.EventPoster;
import com.alnolia.phone.jpush.data.PushMessage;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.phone.login.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class JPushManager {

    /**
     * Used as both the extra key and its value: buildMainIntent stores it, and handleOpenFromPush
     * only routes when it reads the same string back.
     */
    private  final static  String OPEN_FROM_PUSH_EXTRA ="open_app_from_jpush_notification";
    static final int notificationDefaults=-1;
    static final int notificationFlags=16;
    static final int statusBarIcon= R.drawable.icon;
    static final  int layoutIcon=R.drawable.icon;
    public  static final int customLayout=R.layout.jpush_custom_notification;
    /**
     * IDs under which setupBasicBuilder and setupCustomBuilder register their notification
     * builders with JPush.
     */
    private static  final Integer basicBuilderId =1;
    private static final Integer customBuilderId =2;
    //使用自定义的页面
    public static boolean useCustomIntent=true;

    /**
     * Registered activities, with no duplicates because of the contains check in registerActivity;
     * entries stay referenced until unregisterActivity or finishAllActivities removes them.
     */
    private static List<Activity>activityStack=new ArrayList<>();
    /**
     * Read only when the initPush timer fires, so a change made after that has no effect on the
     * JPush limit until initPush runs again.
     */
    public static int latestNotificationCount=3;


    /**
     * Registers only the basic builder; initPush adds the custom builder right after this call.
     */
    static void setupNotificationBuilders(Context context){
        setupBasicBuilder(context);
    }

    /**
     * Clears both the notifications JPush displayed itself and those JPushNotifications posted
     * under its own IDs.
     */
    public static void clearNotifications(Context context){
        JPushInterface.clearAllNotifications(context);
        JPushNotifications.cancelAll();
    }

    public static void initPush(final Context context){
        // The work runs once on the Timer's background thread after a 1000 ms delay; cancelling
        // the timer at the end of run lets that thread finish.
        final Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                JPushInterface.setDebugMode(false);
                JPushInterface.init(context);
                //设置保留的最新通知个数,默认为3
                JPushInterface.setLatestNotificationNumber(context,latestNotificationCount);
                setupNotificationBuilders(context);
                setupCustomBuilder(context);
                timer.cancel();
            }
        },1000);

    }

    public static void  unregisterActivity(Activity activity){
        if (activity!=null){
            activityStack.remove(activity);
        }
    }

    private static void setupBasicBuilder(Context context){
        BasicPushNotificationBuilder notificationBuilder=new BasicPushNotificationBuilder(context);
        notificationBuilder.statusBarDrawable=statusBarIcon;
        notificationBuilder.notificationFlags=notificationFlags;
        notificationBuilder.notificationDefaults=notificationDefaults;
        JPushInterface.setPushNotificationBuilder(basicBuilderId,notificationBuilder);
    }

    private static void setupCustomBuilder(Context context){
        CustomPushNotificationBuilder notificationBuilder=new CustomPushNotificationBuilder(
                context,
                customLayout,
                R.id.jpush_custom_notification_icon_iv,
                R.id.jpush_custom_notification_title_tv,
                R.id.jpush_custom_notification_content_tv
        );
        notificationBuilder.statusBarDrawable=statusBarIcon;
        notificationBuilder.layoutIconDrawable=layoutIcon;
        notificationBuilder.notificationFlags=notificationFlags;
        notificationBuilder.notificationDefaults=notificationDefaults;
        JPushInterface.setPushNotificationBuilder(customBuilderId,notificationBuilder);
    }

    public static void stopPush(Context context){
        JPushInterface.stopPush(context);
    }

    public static void registerActivity(Activity activity){
        if (activity!=null){
            if (!activityStack.contains(activity)){
                activityStack.add(activity);
            }
        }
    }

    /**
     * Meant for an activity started from buildMainIntent: when the marker extra is present, it
     * rebuilds the routed intent from the same extras and starts it. A null bundle or an
     * unparseable payload starts nothing.
     */
    public static void handleOpenFromPush(Activity activity){
        String action=activity.getIntent().getStringExtra(OPEN_FROM_PUSH_EXTRA);
        if (action!=null&&action.equals(OPEN_FROM_PUSH_EXTRA)){
            Bundle bundle=activity.getIntent().getExtras();
            if (bundle==null){
                return;
            }
            Intent intent=buildIntent(activity,bundle);
            if (intent!=null){
                activity.startActivity(intent);
            }
        }
    }

    public static void resumePush(Context context){
        JPushInterface.resumePush(context);
    }

    /**
     * Forwards the activity's pause to JPush; onActivityResume below does the same for resume.
     */
    public static void  onActivityPause(Activity activity){
        JPushInterface.onPause(activity);
    }

    public static void onActivityResume(Activity activity){
        JPushInterface.onResume(activity);
    }

    /**
     * Finishes every registered activity, then empties the list; the receiver calls this before it
     * launches a routed intent when useCustomIntent is set.
     */
    public static void finishAllActivities(){
        for (Activity activity:activityStack){
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * Returns null only when parsePushMessage does. For example, type "10004" opens
     * ClassNoticeDetailActivity with the parsed dynamicId and dynamicSign. If no user is logged
     * in, that intent is carried instead as the "want_intent" extra of a UserActivity intent.
     */
    static Intent buildIntent(Context context, Bundle bundle){
         PushMessage message=parsePushMessage(bundle);
         Intent intent;
         if (message!=null){
             String content;
             PushMessage.MessageDetail messageDetail=null;
             content=message.getContent();
             // isBusinessType is the same test parsePushMessage applied before filling in the
             // detail, so messageDetail is non-null in this branch.
             if (isBusinessType(content)){
                 messageDetail=message.getDetail();
                 // As set in parsePushMessage, priority carries the parsed dynamicId, label the
                 // dynamicSign and sequence the userId.
                 int sequence=messageDetail.getPriority();
                 String infoId=messageDetail.getLabel();
                 int curModel=messageDetail.getSequence();
                 if("10006".equals(content)){
                      intent = BabyClockDetailsActivity.buildDetailIntent(context, sequence, infoId);
                 } else if ("10004".equals(content)) {
                     intent = ClassNoticeDetailActivity.createIntent(context, sequence, infoId);
                 } else  {
                     intent = BabyDynamicDetailActivity.createIntent(context, sequence, infoId, curModel);
                 }
                 if (!isLoggedIn()) {
                     Intent wantIntent = new Intent(context, UserActivity.class);
                     wantIntent.putExtra("want_intent", intent);
                     intent = wantIntent;
                 }
             } else if ("20008".equals(content) || "20009".equals(content) || "20010".equals(content)) {
                 // Types 20008, 20009 and 20010 are also posted as events to EventPoster before
                 // the intent is built; only 20010 opens a detail screen, using the messageId
                 // stored in the detail's level.
                 EventPoster.postJPushMessage(message);
                 if ("20010".equals(content)) {
                     messageDetail = message.getDetail();
                     int messageId = messageDetail.getLevel();
                     intent = new Intent(context, SchoolNoticeDetailsActivity.class);
                     intent.putExtra("messageId", messageId);
                 } else {
                     intent = new Intent(context, MainActivity.class);
                 }
             } else {
                 // Any other type, including a missing type left as null content, opens the main
                 // screen.
                 intent = new Intent(context, MainActivity.class);
             }
             // NEW_TASK is required because the intent may be started from a non-activity context
             // such as the broadcast receiver.
             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             return intent;
         }
            return null;
    }

    /**
     * A missing UserManager instance counts as logged out.
     */
    public static boolean isLoggedIn() {
        UserManager manager = UserManager.getInstance();
        return manager != null && manager.isLoggedIn();
    }
    /**
     * Carries every push extra plus the marker, so the main screen can route the push itself
     * through handleOpenFromPush.
     */
    static Intent buildMainIntent(Context context,Bundle extras){
        Intent intent=new Intent(context,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(OPEN_FROM_PUSH_EXTRA,OPEN_FROM_PUSH_EXTRA);
        intent.putExtras(extras);
        return  intent;
    }

    /**
     * Expects EXTRA_EXTRA to be a JSON object whose userInfo is itself a JSON string. For example,
     * userInfo "{"type":10004,"params":{"dynamicId":"12","dynamicSign":"s","userId":7}}" yields
     * content "10004", priority 12, label "s" and sequence 7. Without a userInfo key, or on a
     * JSONException, it returns null.
     */
    private static PushMessage parsePushMessage(Bundle bundle){
        String extra=bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject object;
        try {
            object=new JSONObject(extra);
            if (object.has("userInfo")){
                PushMessage pushMessage=new PushMessage();
                // If userInfo is not a string, the message is returned with no content or detail,
                // and buildIntent then sends it to the main screen.
                Object userInfo=object.opt("userInfo");
                JSONObject userInfoObj;
                if (userInfo instanceof String){
                    userInfoObj=new JSONObject((String) userInfo);
                    Object type=userInfoObj.opt("type");
                    // The type may arrive as an int or a string and is normalized to a string; any
                    // other form leaves content null.
                    if (type instanceof Integer){
                        pushMessage.setContent(String.valueOf(userInfoObj.optInt("type")));
                    }else if (type instanceof String){
                        pushMessage.setContent(userInfoObj.optString("type"));
                    }
                    String businessType=pushMessage.getContent();
                    if (isBusinessType(businessType)){
                        JSONObject params=userInfoObj.optJSONObject("params");
                        String dynamicId=params.optString("dynamicId");
                        String dynamicSign=params.optString("dynamicSign");
                        // A missing userId defaults to 0, while a missing or non-numeric dynamicId
                        // makes parseInt throw NumberFormatException, which the JSONException
                        // catch below does not cover.
                        int userId=params.optInt("userId",0);
                        int id=Integer.parseInt(dynamicId);
                        PushMessage.MessageDetail detail=new PushMessage.MessageDetail();
                        detail.setPriority(id);
                        detail.setSequence(userId);
                        detail.setLabel(dynamicSign);
                        pushMessage.setDetail(detail);
                    } else if ("20010".equals(businessType)) {
                        JSONObject params = userInfoObj.optJSONObject("params");
                        int msgId = params.optInt("messageId");
                        PushMessage.MessageDetail detail = new PushMessage.MessageDetail();
                        detail.setLevel(msgId);
                        pushMessage.setDetail(detail);
                    }
                }
                return pushMessage;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Type codes 10001 through 10009 are the ones whose params carry a dynamic id, a sign and a
     * user id.
     */
    private static boolean isBusinessType(String type) {
        return "10001".equals(type) || "10002".equals(type) || "10003".equals(type)
                || "10004".equals(type) || "10005".equals(type) || "10006".equals(type)
                || "10007".equals(type) || "10008".equals(type) || "10009".equals(type);
    }

    /**
     * Tells JPush that the notification with this message ID was opened.
     */
    public static  void reportOpened(Context context,String messageId){
        JPushInterface.reportNotificationOpened(context,messageId);
    }
}
