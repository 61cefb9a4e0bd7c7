/*
 * A FrameLayout that lets the user slide a cover child sideways with a finger, and reports its
 * position as a 0 to 10000 ratio to an IntCallback. onFinishInflate must find the cover first:
 * touches are ignored until then, and setSeekTo and setVideoPath use the video view found in that
 * step. Each DOWN or MOVE inside the track centres the cover on the finger by changing its left
 * margin. It then reports the new ratio only when it differs from the last one reported.
 */
package com.alnolia.phone.tab.mvupload.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.interfaces.IntCallback;
import com.alnolia.phone.util.XLLog;

public class SlideChoiceCoverLayout extends FrameLayout {
    private View coverView;
    /**
     * The same LayoutParams object the cover uses; onTouchEvent edits its leftMargin in place and
     * then applies it again.
     */
    private FrameLayout.LayoutParams coverParams;
    private MinWidthVideoView videoView;
    /**
     * Last ratio sent to the listener, so repeated positions are not reported; it starts at 0, so
     * a first position of 0 is not reported either.
     */
    private int lastValue;
    private IntCallback intListener;

    public SlideChoiceCoverLayout(Context context) {
        this(context, null);
    }

    public SlideChoiceCoverLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SlideChoiceCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cover must be the second child declared in the layout and be a RelativeLayout;
        // otherwise coverView stays null and no touch is handled.
        View view = getChildAt(1);
        if (view instanceof RelativeLayout) {
            this.coverView = view;
            this.coverParams = (FrameLayout.LayoutParams) coverView.getLayoutParams();
            videoView = coverView.findViewById(R.id.scc_video);
            videoView.setOnPreparedListener(mp -> {
                mp.seekTo(0);
                XLLog.d("wff","width:"+videoView.getWidth());
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed while no cover was found.
        if (coverParams == null || coverView == null) {
            return false;
        }
        // The width comes from the layout params, so the cover needs a fixed pixel width;
        // MATCH_PARENT or WRAP_CONTENT are negative constants and would break the track maths.
        int coverWidth = coverParams.width;
        int halfCoverWidth = coverWidth / 2;
        int paddingWidth = getPaddingStart() + getPaddingEnd();
        int paddingStart = getPaddingStart();
        int paddingEnd = getPaddingEnd();
        int touchX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = (int) event.getX();
                // Accepts only touches where the cover, centred on the finger, stays strictly
                // inside the padded area; touches outside leave the cover where it was.
                if (touchX > halfCoverWidth + paddingStart && touchX < getWidth() - halfCoverWidth - paddingEnd) {
                    // Example: view width 1000, no padding, cover width 200 gives a track of 800;
                    // a touch at x=500 gives leftMargin 400 and value 400*10000/800 = 5000.
                    coverParams.leftMargin = touchX - halfCoverWidth - paddingStart;
                    // 滑块位置换算为 0~10000 的比例值
                    int value = (coverParams.leftMargin * 10000) / (getWidth() - paddingWidth - halfCoverWidth * 2);
                    if (value != lastValue) {
                        lastValue = value;
                        if (intListener != null) {
                            intListener.onSelected(value);
                        }
                    }
                    // Setting the params again asks for a new layout, so the moved margin takes
                    // effect.
                    coverView.setLayoutParams(coverParams);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = (int) event.getX();
                // Same bounds and arithmetic as ACTION_DOWN, so dragging and tapping place the
                // cover identically.
                if (touchX > getPaddingStart() + halfCoverWidth && touchX < getWidth() - halfCoverWidth - getPaddingEnd()) {
                    coverParams.leftMargin = touchX - halfCoverWidth - paddingStart;
                    int value = (coverParams.leftMargin * 10000) / (getWidth() - paddingWidth - halfCoverWidth * 2);
                    if (value != lastValue) {
                        lastValue = value;
                        if (intListener != null) {
                            intListener.onSelected(value);
                        }
                    }
                    coverView.setLayoutParams(coverParams);
                }
                break;
        }
        // Consuming every event, including DOWN, is what keeps later MOVE events coming to this
        // view.
        return true;
    }


    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnIntListener(IntCallback listener) {
        this.intListener = listener;
    }

    public void setSeekTo(int position) {
        videoView.seekTo(position);
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }
}
