/*
 * Stacks two progress bars from an inflated layout, one for buffered content and one for playback
 * position, so each can be updated on its own. The cache bar's range is fixed at 0 to 100.
 * Progress values on the play bar only have meaning once setPlayMax has set its maximum.
 */
package com.alnolia.phone.tab.microvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alnolia.kankanbaby.R;

/**
 * 底部拖动进度条  两个进度条叠加 一个表示缓存 另一个表示视频播放进度
 */

public class MvProgressBarLayout extends FrameLayout{

    private ProgressBar cacheBar;
    private ProgressBar playBar;

    public MvProgressBarLayout(Context context) {
        this(context,null);
    }

    public MvProgressBarLayout(Context context, AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public MvProgressBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        inflate(getContext(), R.layout.layout_micro_video_progressbar, this);
        cacheBar = (ProgressBar) findViewById(R.id.pb_one);
        playBar = (ProgressBar) findViewById(R.id.pb_two);
        // Because of this fixed range, setCacheProgress takes a percentage: 40 fills two fifths of
        // the bar.
        cacheBar.setMax(100);
    }

    /**
     * 设置缓存进度
     * @param progress
     */
    public void setCacheProgress(int progress){
        cacheBar.setProgress(progress);
    }

    /**
     * 设置播放进度最大值
     * @param max
     */
    public void setPlayMax(int max){
        // Values passed to setPlayProgress are measured against this maximum: with max 200 and
        // progress 50 the bar is a quarter full.
        playBar.setMax(max);
    }

    /**
     * 设置播放进度
     * @param progress
     */
    public void setPlayProgress(int progress){
        playBar.setProgress(progress);
    }

}
