/*
 * Handles JPush broadcasts by action. A tapped notification either finishes every registered
 * activity and starts the routed intent, or starts the main screen with the push extras. Either
 * way it is then reported to JPush as opened. A received notification posts a null message to
 * EventPoster, and the custom-message and registration actions trigger nothing further.
 */
package com.alnolia.phone.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import cn.jpush.android.api.JPushInterface;

import com.alnolia.kankanbaby.manager.EventPoster;
import com.alnolia.phone.jpush.data.PushMessage;

/**
 * 推送接收反馈
 */
public class KankanJPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle=intent.getExtras();
        String messageId;
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
            try {
                Intent nIntent;
                if (JPushManager.useCustomIntent){
                    JPushManager.finishAllActivities();
                    nIntent=JPushManager.buildIntent(context,bundle);
                }else {
                    nIntent=JPushManager.buildMainIntent(context,bundle);
                }
                // Any exception while finishing, building or starting is caught here, so the open
                // report below still runs.
                context.startActivity(nIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
            messageId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            JPushManager.reportOpened(context,messageId);
        }else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())){
            //从服务接收到的自定义消息
        }else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())){
            //推送消息
            boolean isEnabled=NotificationManagerCompat.from(context).areNotificationsEnabled();
            PushMessage message=null;
            EventPoster.postJPushMessage(message);
        }else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())){
            //获取注册ID
            String registrationId=bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        }


    }
}
