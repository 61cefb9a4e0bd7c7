/*
 * Draws a speaker icon (a filled dot and up to three concentric quarter arcs) and animates it by
 * cycling the arc count. startAnimation posts two runnables on the view's handler: nextFrame,
 * which advances the count and reposts itself every 300 ms, and finish, which stops everything
 * after the clip length. stopAnimation removes both and restores all three arcs; it runs before
 * each start and on detach, so a restart does not leave a second loop running.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 语音播放动画: a speaker with three sound waves. While a clip plays, the waves light up one after
 * another; the animation ends by itself after the clip's length, or when stopped.
 */
public class AudioPlayAnimationView extends View {

    private static final long FRAME_MS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Waves shown: 3 at rest, 1 to 3 in turn while animating.
     */
    private int waves = 3;
    private boolean animating;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // Cycles 1, 2, 3, 1: with waves at 3, 3 % 3 + 1 gives 1.
            waves = waves % 3 + 1;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    private final Runnable finish = this::stopAnimation;

    public AudioPlayAnimationView(Context context) {
        this(context, null);
    }

    public AudioPlayAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF05E1EF);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Runs the animation for the clip's length in seconds.
     */
    public void startAnimation(int seconds) {
        stopAnimation();
        animating = true;
        waves = 1;
        invalidate();
        postDelayed(nextFrame, FRAME_MS);
        // The long literal keeps seconds * 1000 from overflowing int; zero or negative seconds
        // make finish run almost at once.
        postDelayed(finish, seconds * 1000L);
    }

    public void stopAnimation() {
        removeCallbacks(nextFrame);
        removeCallbacks(finish);
        animating = false;
        waves = 3;
        invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * startPlayAnimation, stopPlayAnimation, isPlaying, stopPlay and stop just forward to the core
     * methods.
     */
    public void startPlayAnimation(int seconds) {
        startAnimation(seconds);
    }

    public void stopPlayAnimation() {
        stopAnimation();
    }

    public boolean isPlaying() {
        return isAnimating();
    }

    public void stopPlay() {
        stopAnimation();
    }

    public void stop() {
        stopAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The icon fits the largest square inside the padding. Example: size 90 gives step 20, a
        // dot of radius about 6.7 centred 10 px in, and arcs of radius 20, 40 and 60, whose right
        // edge at 70 plus half the 5 px stroke stays inside 90.
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft();
        float cy = getPaddingTop() + size / 2f;
        float step = size / 4.5f;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx + step / 2, cy, step / 3, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(step / 4);
        for (int i = 1; i <= waves; i++) {
            float radius = step * i;
            arcRect.set(cx + step / 2 - radius, cy - radius, cx + step / 2 + radius, cy + radius);
            // Sweeps from -45 to 45 degrees, the right-facing quarter of each circle, opening away
            // from the dot.
            canvas.drawArc(arcRect, -45, 90, false, paint);
        }
    }
}
