/*
 * Draws a circular progress ring inside a fixed 56dp square with a centred percentage label.
 * setProgress turns a 0–100 value into a sweep angle and posts the label update and a redraw.
 * onDraw paints a translucent white full-circle track and then the gradient arc over it, starting
 * at the top.
 */
package com.alnolia.preeducation.album.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.UIUtil;

import java.text.MessageFormat;

public class CircleProgressLayout extends FrameLayout {

    private Context context;
    private RectF arcRect;
    private Paint trackPaint;
    private Paint progressPaint;
    private int centerY;
    private int centerX;
    /**
     * Degrees of the progress arc, from 0 to 360.
     */
    private float sweepAngle;
    private TextView progressText;

    public CircleProgressLayout(Context context) {
        this(context, null);
    }

    public CircleProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // FrameLayout skips onDraw by default, and without this call the ring would never be
        // drawn.
        setWillNotDraw(false);
        // A centre at 28dp makes the view 56dp across, and onMeasure enforces that size.
        centerX = UIUtil.dp2px(28);
        centerY = UIUtil.dp2px(28);
        int strokeSize = UIUtil.dp2px(4);
        int startColor = ContextCompat.getColor(context, R.color.C_55FFC9);
        int endColor = ContextCompat.getColor(context, R.color.C_00B7FF);
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, startColor, endColor);
        Matrix lcoalMatrix = new Matrix();
        // A SweepGradient starts at 3 o'clock, so rotating it by -90 around the centre moves its
        // start to 12 o'clock, where the arc begins at -90 degrees.
        lcoalMatrix.setRotate(-90, centerX, centerY);
        sweepGradient.setLocalMatrix(lcoalMatrix);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setShader(sweepGradient);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeSize);
        // The rectangle is inset by the stroke width so the 4dp stroke, which straddles the oval
        // edge, stays inside the view bounds.
        arcRect = new RectF(strokeSize, strokeSize, 2 * centerX - strokeSize, 2 * centerY - strokeSize);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(0x80ffffff);
        trackPaint.setStrokeWidth(strokeSize);
        trackPaint.setStyle(Paint.Style.STROKE);

        initTextView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas);
        drawProgress(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored, and the view is always measured exactly 2*centerX by
        // 2*centerY.
        int width = MeasureSpec.makeMeasureSpec(centerX * 2, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(centerY * 2, MeasureSpec.EXACTLY);
        super.onMeasure(width, height);
    }

    private void initTextView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        progressText = new TextView(context);
        progressText.setText("0%");
        progressText.setTextColor(Color.WHITE);
        progressText.setTextSize(14f);
        addView(progressText, layoutParams);
    }

    private void drawTrack(Canvas canvas) {
        canvas.save();
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        canvas.restore();
    }

    private void drawProgress(Canvas canvas) {
        canvas.save();
        canvas.drawArc(arcRect, -90, sweepAngle, false, progressPaint);
        canvas.restore();
    }

    /**
     * Values are clamped only for the arc: -5 gives 0 degrees, 25 gives 90, and 120 gives 360. The
     * label shows the value as passed, with no grouping, so 25 becomes "25%". The text change and
     * the redraw go through View.post, so they run on the UI thread.
     */
    public void setProgress(final int progress) {
        if (progress <= 0) {
            sweepAngle = 0;
        } else if (progress >= 100) {
            sweepAngle = 360;
        } else {
            sweepAngle = (progress * 3.6f);
        }
        progressText.post(new Runnable() {
            @Override
            public void run() {
                progressText.setText(MessageFormat.format("{0,number,#}%", progress));
                postInvalidate();
            }
        });
    }
}
