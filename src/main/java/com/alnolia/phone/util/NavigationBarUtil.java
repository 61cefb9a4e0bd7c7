package com.alnolia.phone.util;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the observed view's height equal to the bottom of the visible window frame (the visible
 * height plus whatever lies above it, the status bar when one is shown), rechecked on every global layout.
 */
public class NavigationBarUtil {
    private View mObserved;
    private ViewGroup.LayoutParams layoutParams;
    private int usableHeightView;
    private NavigationBarUtil(View view) {
        mObserved = view;
        mObserved.getViewTreeObserver().addOnGlobalLayoutListener(() -> resetViewHeight());
        // The view must already have layout params when initActivity is called, since
        // resetViewHeight writes into this object.
        layoutParams = mObserved.getLayoutParams();
    }

    private int calculateAvailableHeight() {
        Rect r = new Rect();
        mObserved.getWindowVisibleDisplayFrame(r);
        // For example, a visible frame from 72 to 2232 under a 72 px status bar gives 2232; a frame
        // that starts at the top (no status bar shown) is not lengthened by a bar that is not there.
        return r.bottom;
    }

    public static void hideBottomUI(View view){
        final View decorView = view;
        int uiOption;
        // IMMERSIVE_STICKY exists only from KITKAT on; earlier versions use LOW_PROFILE instead.
        if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.KITKAT) {
            uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.
                    SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }else {
            uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        decorView.setSystemUiVisibility(uiOption);
    }
    /**
     * The helper stays alive only through its layout listener, which is never removed.
     */
    public static void initActivity(View view) {
        new NavigationBarUtil(view);
    }
    private void resetViewHeight() {
        int height = calculateAvailableHeight();
        // Only changes the height when it differs, because requestLayout fires another global
        // layout and would otherwise repeat forever.
        if (height != usableHeightView) {
            layoutParams.height = height;
            mObserved.requestLayout();
            usableHeightView = height;
        }
    }
}
