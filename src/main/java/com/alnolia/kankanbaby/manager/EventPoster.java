/*
 * Posts events to the default EventBus. Each helper wraps its arguments in a holder class or posts
 * a lesson bean as it is, so subscribers pick events by the class that was posted.
 */
package com.alnolia.kankanbaby.manager;

import com.alnolia.kankanbaby.model.event.FlagHolder;
import com.alnolia.kankanbaby.model.event.IntHolder;
import com.alnolia.kankanbaby.model.event.PairHolder;
import com.alnolia.kankanbaby.model.event.Placeholder;
import com.alnolia.kankanbaby.model.event.StatusHolder;
import com.alnolia.phone.data.request.vos.LessonCategoryBean;
import com.alnolia.phone.data.request.vos.LessonCollectionBean;
import com.alnolia.phone.jpush.data.PushMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 使用EventBus统一分发消息
 *
 */
public class EventPoster {
    /**
     * 分发极光推送的内容
     * @param pushMessage 消息体
     */
    public static void postJPushMessage(PushMessage pushMessage) {
        // Push messages and counts both travel in StatusHolder, so a StatusHolder subscriber
        // receives both kinds.
        EventBus.getDefault().post(new StatusHolder(pushMessage));
    }

    /**
     * 根据ID索引发布消息
     */
    public static void postIdEvent(int id){
        EventBus.getDefault().post(new IntHolder(id));
    }

    public static void postCountEvent(int count){
        EventBus.getDefault().post(new StatusHolder(count));
    }

    public static void postTypeEvent(int type){
        // This PairHolder carries only the type, while postTypedDataEvent also attaches data.
        EventBus.getDefault().post(new PairHolder(type));
    }

    public static void postRefreshEvent() {
        EventBus.getDefault().post(new Placeholder());
    }

    public static void postTypedDataEvent(int type, Object data) {
        EventBus.getDefault().post(new PairHolder(type, data));
    }

    public static void postLessonCategory(LessonCategoryBean lessonCategoryBean) {
        // The bean itself is posted, so subscribers register for LessonCategoryBean directly.
        EventBus.getDefault().post(lessonCategoryBean);
    }

    public static void postSignalEvent() {
        // FlagHolder carries no arguments, so the event's class alone is the signal.
        EventBus.getDefault().post(new FlagHolder());
    }

    public static void postLessonCollection(LessonCollectionBean lessonCollectionBean) {
        EventBus.getDefault().post(lessonCollectionBean);
    }
}
