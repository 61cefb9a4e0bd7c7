/*
 * Loading overlay whose visibility drives an attached MvLoadingView: becoming VISIBLE starts it
 * running, and any other visibility stops it.
 */
package com.alnolia.phone.tab.microvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alnolia.kankanbaby.R;

public class MvLoadingLayout extends FrameLayout {


    private MvLoadingView loadView;

    public MvLoadingLayout(Context context) {
        this(context, null);
    }

    public MvLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MvLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_micro_video_loading, this);
    }

    public void setLoadView(MvLoadingView loadView) {
        this.loadView = loadView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Until setLoadView is called, visibility changes do not reach any spinner.
        if (loadView != null) loadView.setRunning(visibility== VISIBLE);
    }
}
