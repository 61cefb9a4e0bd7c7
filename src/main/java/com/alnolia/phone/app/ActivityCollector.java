/*
 * Keeps a weakly referenced set of activities so they can all be finished at once. Keys are held
 * by a WeakHashMap, so an activity that is garbage collected drops out without removeActivity
 * being called, and the Boolean value is always true.
 */
package com.alnolia.phone.app;

import android.app.Activity;

import com.alnolia.phone.KankanToolbarActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class ActivityCollector {

    private static ActivityCollector instance;

    private Map<Activity, Boolean> activities = new WeakHashMap<>();

    private ActivityCollector() {

    }

    /**
     * Lazily creates the single instance on first call.
     */
    public static ActivityCollector getInstance() {
        if (instance == null) {
            instance = new ActivityCollector();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.put(activity, true);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Toolbar activities are told to skip their exit animation before finishing, then the map is
     * cleared.
     */
    public void finishAll() {
        Iterator<Activity> it = activities.keySet().iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity instanceof KankanToolbarActivity) {
                (((KankanToolbarActivity) activity)).setSkipExitAnimation(true);
            }
            activity.finish();
        }
        activities.clear();
    }

    public Map<Activity, Boolean> getActivities() {
        return activities;
    }

}
