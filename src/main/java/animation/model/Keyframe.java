/*
 * Describes one animated segment: a start and end value, the frames it spans and an interpolator,
 * with the span turned into progress fractions of the composition's duration. Both fractions are
 * computed on first use and cached, with Float.MIN_VALUE marking not yet computed. The
 * single-value constructor has no composition, so it covers progress 0 to 1 and, having no
 * interpolator, is a hold.
 */
package animation.model;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import animation.Composition;

/**
 *
 *  关键帧
 */
public class Keyframe<T> {

    public PointF pathIn = null;
    public PointF pathOut = null;
    public final T startValue;
    public final T endValue;
    public final float startFrame;
    public Float endFrame;
    public final Interpolator interpolator;        //差值模板


    private float cachedStart = Float.MIN_VALUE;    //开始进度时间
    private float cachedEnd = Float.MIN_VALUE; // 结束进度时间

    private final Composition composition;

    public Keyframe(Composition composition, T  startValue, T  endValue, Interpolator interpolator,float startFrame,Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;

    }

    public Keyframe(T value) {
        composition =null;
        startValue = value;
        endValue = value;
        interpolator = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }

    public final float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (cachedStart == Float.MIN_VALUE) {
            // For example, a composition starting at frame 0 with 100 frames and a startFrame of
            // 25 gives 0.25.
            cachedStart = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return cachedStart;
    }

    public final boolean containsFrame(float timepointFrames) {
        // The argument is compared against progress fractions, not frame numbers, and the range is
        // half-open, so 0.75 falls outside a 0.25 to 0.75 keyframe.
        return timepointFrames >= getStartProgress() && timepointFrames < getEndProgress();
    }
    public final float getEndProgress(){
        if (composition == null) {
            return 1f;
        }
        if (cachedEnd == Float.MIN_VALUE) {
            if(endFrame==null){
                cachedEnd =1f;
            }else{
                // Continuing that example, an endFrame of 75 adds 50/100 for 0.75, while a null
                // endFrame ends at 1. The value is cached, so changing the public endFrame
                // afterwards has no effect.
                cachedEnd = getStartProgress() + ((endFrame - startFrame) / composition.getDurationFrames());
            }
        }
        return cachedEnd;
    }


    public final boolean isHold() {
        return interpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{" +
                "startValue=" + startValue +
                ", endValue=" + endValue +
                ", startFrame=" + startFrame +
                ", endFrame=" +endFrame +
                ", interpolator=" + interpolator +
                '}';
    }
}
