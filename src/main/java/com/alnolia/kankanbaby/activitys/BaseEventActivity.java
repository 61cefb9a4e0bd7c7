package com.alnolia.kankanbaby.activitys;

import android.os.Bundle;

import com.alnolia.phone.KankanBaseStartupActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the screens that take EventBus events: each instance receives its @Subscribe methods'
 * events from onCreate to onDestroy.
 */
public class BaseEventActivity extends KankanBaseStartupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
