/*
 * A ConstraintLayout that, when startColorAnimation is called, paints a translucent gray fill that
 * fades to fully transparent over two seconds. An animator interpolates currentColor and requests
 * redraws; onDraw fills with it only while the animating flag is set, and a call during a running
 * fade is ignored.
 */
package com.alnolia.phone.widget;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.alnolia.phone.interfaces.AnimatorStateListener;

public class GradualChangeColorLayout extends ConstraintLayout {

    private int startColor = 0x33888888;
    private int endColor = 0x00888888;
    /**
     * Colors are ARGB; the start alpha of 0x33 fades to 0 while the color channels stay the same.
     */
    private int currentColor = 0x00000000;
    private boolean animating = false;

    public GradualChangeColorLayout(Context context) {
        this(context, null);
    }

    public GradualChangeColorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GradualChangeColorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A layout skips onDraw unless told otherwise, and the fill is drawn there.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs after the background is drawn and before the children, so the fill covers
        // the background but sits beneath child views.
        if (animating) {
            canvas.drawColor(currentColor);
        }
    }

    public void startColorAnimation() {
        if (animating) {
            return;
        }
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        // 2秒内把覆盖色从startColor渐变到endColor
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                currentColor = (int) evaluator.evaluate(ratio, startColor, endColor);
                postInvalidate();//强制主线程系统调用onDraw（）进行UI绘制，更新显示UI
            }
        });
        valueAnimator.addListener(new AnimatorStateListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set when start() fires the start callback, so a second startColorAnimation call
                // right after the first returns early; cleared at the end, after which onDraw
                // stops filling.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        valueAnimator.setDuration(2000);
        valueAnimator.start();
    }
}
