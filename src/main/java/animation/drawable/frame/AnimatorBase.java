package animation.drawable.frame;

import android.animation.Animator;
import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * 播放类的基类: an animator whose subclass drives the frames itself and tells the listeners added
 * through addListener what happened.
 */
public abstract class AnimatorBase extends ValueAnimator {

    protected void notifyCancel() {
        ArrayList<Animator.AnimatorListener> listeners = getListeners();
        if (listeners == null) {
            return;
        }
        // A copy, so a listener may remove itself while being told.
        for (Animator.AnimatorListener listener : new ArrayList<>(listeners)) {
            listener.onAnimationCancel(this);
        }
    }
}
