/*
 * Applies visibility around a goods tip slide: when a show starts, the tip is placed one width to
 * the left and made visible, and when a hide ends it is set GONE.
 */
package com.alnolia.phone.tab.microvideo.widget;

import android.animation.Animator;
import android.view.View;

import com.alnolia.phone.interfaces.AnimatorStateListener;

class GoodTipAnimatorListener extends AnimatorStateListener {

    final GoodTipAnimator goodTipAnimator;

    GoodTipAnimatorListener(GoodTipAnimator goodTipAnimator) {
        this.goodTipAnimator = goodTipAnimator;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled slide leaves the tip GONE whichever way it was heading.
        goodTipAnimator.layout.goodTipLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (goodTipAnimator.visibility != View.VISIBLE) {
            goodTipAnimator.layout.goodTipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (goodTipAnimator.visibility == View.VISIBLE) {
            float width = goodTipAnimator.layout.goodTipLayout.getWidth();
            goodTipAnimator.layout.goodTipLayout.setTranslationX(-width);
            goodTipAnimator.layout.goodTipLayout.setVisibility(View.VISIBLE);
        }
    }
}
