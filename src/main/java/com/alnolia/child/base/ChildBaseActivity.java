/*
 * Applies the default status bar style before the superclass onCreate runs, unless a subclass
 * switched it off, then logs the concrete screen's class name for each created instance.
 */
package com.alnolia.child.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alnolia.phone.KankanBaseStartupActivity;

public class ChildBaseActivity extends KankanBaseStartupActivity {
    private static final String TAG2 = "ChildBaseActivity";
    /**
     * Read once in onCreate, so changing it afterwards has no effect.
     */
    private boolean defaultSetupEnabled = true;

    /**
     * A screen that styles its status bar itself turns the default setup off before onCreate.
     */
    public void setDefaultSetupEnabled(boolean enabled) {
        defaultSetupEnabled = enabled;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (defaultSetupEnabled) {
            applyStatusBarStyle(true);
        }
        super.onCreate(savedInstanceState);
        Log.d(TAG2, "onCreate: " + getClass().getSimpleName());
    }
}
