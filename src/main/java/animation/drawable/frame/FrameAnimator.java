/*
 * Runs on Choreographer: each doFrame removes and re-posts this callback, so once posted it fires
 * on every display frame and keeps running true until cancel. cancel notifies listeners before
 * removing the callback. Choreographer.getInstance belongs to the calling thread's Looper, so
 * posting and removing must happen on that thread.
 */
package animation.drawable.frame;

import android.view.Choreographer;

/**
 *
 *  这里是播放类;  播放需要在Choreographer下完成;
 */
public final  class FrameAnimator extends AnimatorBase implements Choreographer.FrameCallback{

    private  boolean running =false;
    // true if the animation is currently running
    @Override
    public final boolean isRunning() {
        return running;
    }


    private void stopFrameCallback() {

        Choreographer.getInstance().removeFrameCallback( this);
        running = false;

    }


    @Override
    public final void cancel() {
        notifyCancel();
        stopFrameCallback();
    }
    @Override
    public final long getDuration() {
        return 0;
    }

    @Override
    public float getAnimatedFraction() {
        return 0;
    }

    @Override
    public Object getAnimatedValue() {
        return 0f;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        super.setRepeatMode(repeatMode);
    }
    @Override
    public void doFrame(long frameTimeNanos) {

        stopFrameCallback();
        Choreographer.getInstance().postFrameCallback( this);
        running = true;
    }
}
