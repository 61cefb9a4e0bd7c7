package com.alnolia.phone.interfaces;

import android.animation.Animator;

/**
 * Empty Animator.AnimatorListener, so a listener overrides only the states it needs.
 */
public abstract class AnimatorStateListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
