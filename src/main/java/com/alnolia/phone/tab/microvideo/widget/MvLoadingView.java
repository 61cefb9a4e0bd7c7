/*
 * Draws a horizontal loading bar that grows outward from the view's center and fades as it
 * spreads. setRunning starts or stops it, and onDraw moves a shared offset on by one step each
 * frame and requests the next frame. onLayout stores the center that onDraw uses, and onMeasure
 * gives the view a thin fixed height when the parent leaves the height open.
 */
package com.alnolia.phone.tab.microvideo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视频loading
 */

public class MvLoadingView extends View{

    private Paint paint;
    private int size;
    private int step;
    private int strokeWidth;
    private int offset;
    private boolean running;
    private int centerX;
    private int centerY;

    public MvLoadingView(Context context) {
        this(context, null);
    }

    public MvLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MvLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Sizes are converted from dp once, so the bar's thickness and speed scale with screen
        // density.
        size=dpToPx(3);
        step=dpToPx(3);
        strokeWidth=dpToPx(2);
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF00B7FF);
        paint.setStrokeCap(Paint.Cap.SQUARE);//线端点样式
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(running){
            canvas.translate(centerX, centerY);
            // Each frame moves the ends outward by step pixels. Once the offset passes centerX it
            // starts again from the center, so the animation loops.
            offset+=step;
            if(offset > centerX) {
                offset=0;
            }
            // Alpha falls linearly with distance: with centerX 100 and offset 30, alpha is 0.7,
            // giving 178 out of 255. It is set after drawing, so it applies to the next frame's
            // lines.
            float alpha =1.0f-(offset*1.0f/centerX);
            canvas.drawLine(strokeWidth, 0.0f, offset, 0.0f, paint);
            canvas.drawLine(0.0f, 0.0f, -offset, 0.0f, paint);
            paint.setAlpha((int)(alpha*255));
            // Asking for another draw from inside onDraw keeps the loop going until
            // setRunning(false).
            invalidate();
        }else {
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        centerX=(right-left)/2;
        centerY=(bottom-top)/2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // A height the parent does not fix is replaced by an exact height of 3 dp.
        if(mode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    public void setRunning(boolean running){
        this.running=running;
        invalidate();
    }

    /**
     * dp转px
     */
    private int dpToPx(int dp){
        double px=Resources.getSystem().getDisplayMetrics().density*dp;
        // Adding 0.5 before truncating rounds the result: at density 1.5, 3 dp is 4.5 px and
        // becomes 5.
        return (int)(px+0.5);
    }


}
