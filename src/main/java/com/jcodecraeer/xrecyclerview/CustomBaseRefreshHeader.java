/*
 * Extends BaseRefreshHeader with the header view and its parent, a settable int state, the visible
 * height, a progress style and a destroy hook.
 */
package com.jcodecraeer.xrecyclerview;

import android.view.View;
import android.view.ViewParent;

/**
 * 下拉刷新base
 */

public interface CustomBaseRefreshHeader extends BaseRefreshHeader {
    ViewParent getViewParent();
    View getThis();
    void destroy();

    int getState();
    void setState(int state);
    int getVisibleHeight();

    void setProgressStyle(int progressStyle);
}
