/*
 * Stretches an AppBarLayout past its laid-out height while nested scroll content keeps being
 * pulled down at the top. It scales the view tagged "overScroll" and keeps the view tagged
 * "middle" pinned to the bar's moving bottom. onLayoutChild finds both views and records the
 * resting sizes. onNestedPreScroll sends qualifying drags to applyOverScroll, which turns the
 * accumulated pull into a scale between 1 and 2. When the nested scroll stops, resetOverScroll
 * returns everything to rest, animated over 200 ms unless a fling cleared canOverScroll, in which
 * case it snaps back. An optional OverScrollListener gets a 0–1 progress during both the pull and
 * the reset.
 */
package com.alnolia.phone.tab.microvideo.behavior;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.phone.tab.microvideo.widget.DisInterceptNestedScrollView;

@SuppressWarnings("unused")
public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {
    private static final String OVER_SCROLL_TAG = "overScroll";
    private static final String TOOLBAR_TAG = "toolbar";
    private static final String MIDDLE_TAG = "middle";

    /**
     * Cap on the accumulated pull. At the cap the scale reaches 2; a pull of 250 gives a scale of
     * 1.25.
     */
    private static final float MAX_PULL_DISTANCE = 1000;

    private ViewGroup middleView;
    private View overScrollView;
    private boolean canOverScroll;
    /**
     * Set while the return animation runs, so new drags and repeated resets are ignored until it
     * ends.
     */
    private boolean isAnimating = false;
    private float scale;
    private float pullDistance;
    /**
     * The scale growth that counts as full progress. A scale of 1.15 reports 0.5, and 1.3 or more
     * reports 1.
     */
    private final float scaleDivisor = 0.3f;

    private int initialBottom;
    private int overScrollBottom;
    private int overScrollHeight;
    private int middleHeight;

    private OverScrollListener overScrollListener;

    public AppBarLayoutOverScrollViewBehavior() {
    }

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        // Super runs first so the bar is laid out before recordHeights reads its height.
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        // Both views are looked up once and cached. recordHeights reads both, so the parent must
        // contain both tags.
        if (middleView == null) {
            middleView = (ViewGroup) parent.findViewWithTag(MIDDLE_TAG);
        }
        if (overScrollView == null) {
            overScrollView = parent.findViewWithTag(OVER_SCROLL_TAG);
        }
        recordHeights(child);
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int axes) {
        // Every new nested scroll re-enables the animated reset; onNestedPreFling may clear it
        // again.
        canOverScroll = true;
        // DisInterceptNestedScrollView targets are accepted on any axis; other targets use the
        // default decision.
        return target instanceof DisInterceptNestedScrollView || super.onStartNestedScroll(parent, child, directTargetChild, target, axes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        if (!isAnimating && overScrollView != null) {
            // Handles a downward pull when the bar is at or below its resting bottom, or an upward
            // push while it is still stretched. Example: initialBottom 600, bottom 650, dy +20
            // shrinks the stretch.
            if ((dy < 0 && child.getBottom() >= initialBottom) || (dy > 0 && child.getBottom() > initialBottom)) {
                applyOverScroll(child, target, dy);
                // Returning here skips super, so the bar's normal collapse does not also act on
                // the same dy.
                return;
            }
        }
        super.onNestedPreScroll(parent, child, target, dx, dy, consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout parent, AppBarLayout child, View target, float velocityX, float velocityY) {
        // A vertical fling faster than 100 makes the coming reset snap back instead of animating.
        if (velocityY > 100) {
            canOverScroll = false;
        }
        return super.onNestedPreFling(parent, child, target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, AppBarLayout child, View target) {
        resetOverScroll(child);
        super.onStopNestedScroll(parent, child, target);
    }

    private void applyOverScroll(AppBarLayout appBarLayout, View target, int dy) {
        // dy is negative when pulling down, so the sign is flipped; dy -40 adds 40 to the pull.
        pullDistance += -dy;
        pullDistance = Math.min(pullDistance, MAX_PULL_DISTANCE);
        // Maps the pull onto a scale from 1 to 2; a pull of 500 gives 1.5.
        scale = Math.max(1, pullDistance / MAX_PULL_DISTANCE + 1);

        overScrollView.setScaleX(scale);
        overScrollView.setScaleY(scale);

        // Only half of the scaled view's extra height is added to the bar's bottom. With a height
        // of 400 and a scale of 1.5, the bottom moves down 100.
        overScrollBottom = initialBottom + (int)((overScrollHeight / 2) * (scale - 1));
        appBarLayout.setBottom(overScrollBottom);
        // Holds the content at the top so it does not scroll while the bar stretches.
        target.setScrollY(0);

        // Moves the middle view with the new bottom and keeps its recorded height.
        middleView.setTop(overScrollBottom - middleHeight);
        middleView.setBottom(overScrollBottom);

        if (overScrollListener != null) {
            float progress = Math.min((scale - 1) / scaleDivisor, 1);
            overScrollListener.onOverScroll(progress, false);
        }
    }

    private void resetOverScroll(final AppBarLayout appBarLayout) {
        // A reset already in progress is not restarted.
        if (isAnimating) {
            return;
        }

        // Only a stretched bar needs resetting. The pull is zeroed at once, so the next drag
        // starts from zero.
        if (pullDistance > 0) {
            isAnimating = true;
            pullDistance = 0;
            if (canOverScroll) {
                final ValueAnimator anim = ValueAnimator.ofFloat(scale, 1).setDuration(200);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        overScrollView.setScaleX(value);
                        overScrollView.setScaleY(value);

                        // The bottom eases from overScrollBottom to initialBottom by the animated
                        // fraction, while the scale uses the animated value. At fraction 0.5, a
                        // bottom of 700 with a rest of 600 gives 650.
                        appBarLayout.setBottom((int)(overScrollBottom - (overScrollBottom - initialBottom) * animation.getAnimatedFraction()));

                        middleView.setTop((int)(overScrollBottom - (overScrollBottom - initialBottom) * animation.getAnimatedFraction() - middleHeight));
                        middleView.setBottom((int)(overScrollBottom - (overScrollBottom - initialBottom) * animation.getAnimatedFraction()));

                        if (overScrollListener != null) {
                            float progress = Math.min((value - 1) / scaleDivisor, 1);
                            overScrollListener.onOverScroll(progress, true);
                        }
                    }
                });

                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Re-enables drag handling once the bar is back at rest.
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                anim.start();
            } else {
                // Snap-back path: the views are restored at once and listeners get progress 0.
                overScrollView.setScaleX(1);
                overScrollView.setScaleY(1);

                appBarLayout.setBottom(initialBottom);
                middleView.setBottom(initialBottom);
                middleView.setTop(initialBottom - middleHeight);
                isAnimating = false;

                if (overScrollListener != null) {
                    overScrollListener.onOverScroll(0, true);
                }
            }
        }
    }

    private void recordHeights(final AppBarLayout appBarLayout) {
        // Lets the scaled view draw beyond the bar's bounds.
        appBarLayout.setClipChildren(false);
        // The bar's height is used as its resting bottom.
        initialBottom = appBarLayout.getHeight();
        overScrollHeight = overScrollView.getHeight();
        middleHeight = middleView.getHeight();
    }

    public void setOverScrollListener(OverScrollListener overScrollListener) {
        this.overScrollListener = overScrollListener;
    }

    /**
     * isReset is true for callbacks fired while returning to rest.
     */
    public interface OverScrollListener {
        void onOverScroll(float progress, boolean isReset);
    }
}
