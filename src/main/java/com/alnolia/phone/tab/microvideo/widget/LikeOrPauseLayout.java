/*
 * Turns taps on this layout into callbacks. A confirmed single tap calls onSingleTap, while a
 * double tap draws a heart at the touch point and then calls onDoubleTap2. Every touch goes to a
 * GestureDetector whose listener reports the gestures, and the heart image is loaded once in the
 * constructor and reused for each animation.
 */
package com.alnolia.phone.tab.microvideo.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnolia.kankanbaby.R;

/**
 * 微视频播放页 单击暂停或显示控制栏 双击点赞
 */

public class LikeOrPauseLayout extends FrameLayout {

    private GestureDetector.SimpleOnGestureListener gestureListener;
    private GestureDetector gestureDetector;
    private LikeOrPauseListener likeOrPauseListener;
    /**
     * Loaded once; its intrinsic size is used to place each heart relative to the tap.
     */
    private Drawable heartDrawable;
    private int heartWidth = 0;
    private int heartHeight = 0;

    public LikeOrPauseLayout(Context context){
        this(context, null);
    }

    public LikeOrPauseLayout(Context context, AttributeSet attrs){
        this(context, attrs, -1);
    }

    public LikeOrPauseLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initGestureDetector(context);
        heartDrawable = ContextCompat.getDrawable(context, R.drawable.icon_mv_double_like);// 爱心显示的图片资源
        heartHeight = heartDrawable.getIntrinsicHeight();
        heartWidth = heartDrawable.getIntrinsicWidth();
    }

    private void initGestureDetector(Context context) {
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes onTouchEvent claim the gesture, so the
                // view keeps receiving the rest of it and the detector can recognise taps and
                // double taps.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showLikeAnimation(e);
                if (likeOrPauseListener != null) {
                    likeOrPauseListener.onDoubleTap2();
                }
                return super.onDoubleTap(e);

            }

            //确认为单击后才通知 双击时不会触发
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (likeOrPauseListener != null) {
                    likeOrPauseListener.onSingleTap();
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }


            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

        };
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public void setLikeOrPauseListener(LikeOrPauseListener likeOrPauseListener) {
        this.likeOrPauseListener = likeOrPauseListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling belongs entirely to the detector, whose result decides whether the view
        // consumes each event.
        return gestureDetector.onTouchEvent(event);
    }

    //在双击的位置显示一个爱心 放大并逐渐消失
    private void showLikeAnimation(MotionEvent e) {

        // Coordinates relative to this layout are used as margins inside this layout.
        int top = (int) e.getY();
        int left = (int) e.getX();

        final ImageView heartView = new ImageView(getContext());
        heartView.setImageDrawable(heartDrawable);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The heart is centred horizontally on the tap with its bottom edge at the tap. For
        // example, a tap at (300, 500) with a 120x100 heart gives a left margin of 240 and a top
        // margin of 400.
        layoutParams.leftMargin = left - heartWidth / 2;
        layoutParams.topMargin = top - heartHeight;
        addView(heartView, layoutParams);

        ViewPropertyAnimator propertyAnimator = heartView.animate();

        // Over 1000 ms the heart fades to fully transparent while doubling in size.
        propertyAnimator.alpha(0).setDuration(1000)
                .scaleX(2).scaleY(2).setDuration(1000)
                .start();

        propertyAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each double tap adds a new ImageView, so removing it on end or cancel keeps
                // hearts from piling up in the layout.
                removeView(heartView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                removeView(heartView);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 单击与双击回调（双击成功时 无单击事件通知）
     */
    public interface LikeOrPauseListener {
        void onSingleTap();
        void onDoubleTap2();
    }

}
