package com.alnolia.phone.interfaces;

import android.animation.AnimatorListenerAdapter;

/**
 * Empty Animator.AnimatorListener, so a listener overrides only the states it needs.
 */
public abstract class AnimatorStateListener extends AnimatorListenerAdapter {
}
