/*
 * Lays out a strip of video frame thumbnails with two draggable handles that mark the start and
 * end of a clip, plus a line that shows the playback position. A touch on either handle moves it
 * by changing its layout margin. The margin is converted into a per-mille value of the strip
 * width, stored in seekProgress and passed to the listener, and lifting the finger reports the
 * start value. While no handle is being dragged, setVPlayProgressLP moves the line to follow
 * playback and keeps it between the two handles. itemWidth and progressLineWidth are read in
 * onSizeChanged, so the margin-to-progress maths needs the view to have been laid out first.
 */
package com.alnolia.preeducation.album.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnolia.kankanbaby.R;

import java.util.ArrayList;

/**
 * 视频剪辑——多图布局控制
 */
public class VideoClippingTouchView extends FrameLayout implements View.OnTouchListener {

    private static final String TAG = "VideoClippingTouchView";
    /**
     * Filled once from the ImageView children of the inflated strip, in layout order, and
     * updateFrame indexes into it.
     */
    private ArrayList<ImageView> frameViews;
    private View startHandle;
    private View endHandle;
    private View progressLine;
    private LinearLayout itemContainer;
    /**
     * These are the handles' own layout params, which are changed in place while dragging and then
     * reapplied with setLayoutParams.
     */
    private LayoutParams startLayoutParams;
    private LayoutParams endLayoutParams;
    private int itemWidth;
    /**
     * Raw screen X of the last touch event, so offsets are measured in screen pixels and do not
     * shift as the handle moves under the finger.
     */
    private int lastX;
    private int progressLineWidth;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL, and while it is set, playback
     * updates to the progress line are ignored.
     */
    private boolean dragging;
    private OnTouchProgressListener progressListener;
    /**
     * Minimum gap in pixels between the start handle's right edge and the end handle's left edge
     * that the start handle needs before it may move further right.
     */
    private int touchGap = 10;
    // 选中区间的起止位置，按千分比
    private int[] seekProgress = new int[]{0, 1000};

    public VideoClippingTouchView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VideoClippingTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoClippingTouchView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        frameViews = new ArrayList<>();
        inflate(context, R.layout.layout_video_clipping_touch, this);
        startHandle = findViewById(R.id.v_start);
        endHandle = findViewById(R.id.v_end);
        progressLine = findViewById(R.id.v_progress_line);
        itemContainer = findViewById(R.id.ll_item);
        LayoutParams wrapParams = (LayoutParams) itemContainer.getLayoutParams();
        startLayoutParams = (LayoutParams) startHandle.getLayoutParams();
        // The handles take the strip's height so they cover the thumbnails fully.
        startLayoutParams.height = wrapParams.height;
        startHandle.setLayoutParams(startLayoutParams);
        endLayoutParams = (LayoutParams) endHandle.getLayoutParams();
        endLayoutParams.height = wrapParams.height;
        endHandle.setLayoutParams(endLayoutParams);

        startHandle.setOnTouchListener(this);
        endHandle.setOnTouchListener(this);

        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            if (child instanceof ImageView) {
                frameViews.add((ImageView) child);
            }
        }

        Log.d(TAG, "一共" + frameViews.size() + "个图片");
    }

    private void setVProgressLinePosition(int position) {
        progressLine.setTranslationX(position);
    }

    /**
     * Returns the field itself, so callers and listeners see any later changes to it.
     */
    public int[] getSeProgress() {
        return seekProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int moveWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height becomes 18% of the width, rounded, so a width of 1000px gives a height of
        // 180px.
        moveWidth = (int) (0.18f * moveWidth + 0.5);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(moveWidth, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The measured widths are captured here, and both the touch maths and the playback maths
        // use them.
        this.itemWidth = itemContainer.getMeasuredWidth();
        this.progressLineWidth = progressLine.getMeasuredWidth();
        Log.d(TAG, "onSizeChanged() called with: w = [" + w + "], h = [" + h + "]----llItemWidth:" + itemWidth + "---------vProgressLineWidth:" + progressLineWidth);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int offset = 0;
        // offset stays 0 for DOWN, UP and CANCEL, so the handle code below still runs for those
        // events but moves nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int newX = (int) event.getRawX();
                offset = newX - lastX;
                Log.d(TAG, "newX:" + newX + ";lastX:" + lastX);
                lastX = newX;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (null != progressListener) {
                    progressListener.onPositionSelected(seekProgress[0]);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastX = (int) event.getRawX();
                break;
        }
        Log.d(TAG, "offset:" + offset);
        switch (v.getId()) {
            case R.id.v_start:
                // The start handle may move right only while a gap of touchGap remains, and moving
                // left is always allowed.
                if (startHandle.getRight() + touchGap <= endHandle.getLeft() || offset <= 0) {
                    int lm = startLayoutParams.leftMargin;
                    // The margin is changed before the range check, and only a value strictly
                    // between 0 and itemWidth is applied to the handle and reported. For example,
                    // a leftMargin of 250 on an itemWidth of 1000 gives a progress of 250.
                    startLayoutParams.leftMargin += offset;
                    Log.d(TAG, "leftMargin:" + lm);
                    if (startLayoutParams.leftMargin > 0 && startLayoutParams.leftMargin < itemWidth) {
                        int progress = (startLayoutParams.leftMargin * 1000 / itemWidth);
                        if (progress != seekProgress[0] && progress >= 0) {
                            seekProgress[0] = progress;
                            if (null != progressListener) {
                                progressListener.onProgressChanged(true, seekProgress);
                            }
                        }
                        setVProgressLinePosition(startLayoutParams.leftMargin);
                        startHandle.setLayoutParams(startLayoutParams);
                    }
                }
                break;
            case R.id.v_end:
                // The end handle follows the mirrored rule: moving left needs the gap, and moving
                // right is always allowed. This test uses < where the start handle's test uses <=.
                if (startHandle.getRight() + touchGap < endHandle.getLeft() || offset >= 0) {
                    // Dragging right, which gives a positive offset, shrinks the right margin.
                    endLayoutParams.rightMargin -= offset;
                    Log.d(TAG, "rightMargin:" + endLayoutParams.rightMargin);
                    if (endLayoutParams.rightMargin > 0 && endLayoutParams.rightMargin < itemWidth) {
                        // Progress is counted from the left, so a rightMargin of 100 on an
                        // itemWidth of 1000 gives 1000 - 100 = 900.
                        int progress = 1000 - (endLayoutParams.rightMargin * 1000 / itemWidth);
                        if (progress != seekProgress[1] && progress <= 1000) {
                            seekProgress[1] = progress;
                            if (null != progressListener) {
                                progressListener.onProgressChanged(false, seekProgress);
                            }
                        }
                        // Places the line so its right edge sits at the end handle's boundary.
                        setVProgressLinePosition(itemWidth - endLayoutParams.rightMargin - progressLineWidth);
                        endHandle.setLayoutParams(endLayoutParams);
                    }
                }
                break;
        }

        // Consuming every event keeps the handle receiving MOVE and UP for the whole drag.
        return true;
    }

    public void setOnTouchProgressListener(OnTouchProgressListener onTouchProgressListener) {
        progressListener = onTouchProgressListener;
    }

    /**
     * position is a fraction of the strip width. With an itemWidth of 800, a position of 0.5 gives
     * 400px, but if leftMargin is 500 the line is placed at 500 instead. Values past the end
     * boundary are pinned to that boundary.
     */
    public void setVPlayProgressLP(float position) {
        if (dragging) return;
        int tran = (int) (position * itemWidth);
        if (tran < startLayoutParams.leftMargin) {
            progressLine.setTranslationX(startLayoutParams.leftMargin);
            setVProgressLinePosition(startLayoutParams.leftMargin);
        } else if (tran > itemWidth - endLayoutParams.rightMargin - progressLineWidth) {
            setVProgressLinePosition(itemWidth - endLayoutParams.rightMargin - progressLineWidth);
        } else {
            setVProgressLinePosition(tran);
        }
    }

    public void updateFrame(int index, Bitmap bitmap) {
        // An index past the number of thumbnails is ignored.
        if (index < frameViews.size()) {
            Log.d(TAG, "setUpdateVideoFrame:" + index);
            ImageView t = frameViews.get(index);
            t.setImageBitmap(bitmap);
        }
    }

    public interface OnTouchProgressListener {
        /**
         * Receives the start value, per mille, when either handle is released.
         */
        void onPositionSelected(int position);

        /**
         * touchStart is true when the start handle moved and false for the end handle, and
         * progress is the shared seekProgress array.
         */
        void onProgressChanged(boolean touchStart, int[] progress);
    }
}
