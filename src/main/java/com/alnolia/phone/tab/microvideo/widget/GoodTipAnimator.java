/*
 * Slides the goods tip over 300 ms, to its resting place when showing or one width to the left
 * when hiding; GoodTipAnimatorListener applies the matching visibility changes.
 */
package com.alnolia.phone.tab.microvideo.widget;

import android.view.View;
import android.view.ViewPropertyAnimator;

class GoodTipAnimator implements Runnable {

    final MvEpisodeLayout layout;
    final int visibility;

    GoodTipAnimator(MvEpisodeLayout detailV2Layout, int visibility) {
        this.layout = detailV2Layout;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        ViewPropertyAnimator animator = layout.goodTipLayout.animate();
        float xValue = visibility == View.VISIBLE ? 0 : -layout.goodTipLayout.getWidth();
        animator.translationX(xValue).setDuration(300);
        animator.setListener(new GoodTipAnimatorListener(this));
        animator.start();
    }
}
