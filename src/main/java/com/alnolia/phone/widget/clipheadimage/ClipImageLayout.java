/*
 * An ImageView filling the layout shows the picture through one shared Matrix. onSizeChanged
 * places the square frame, and fitToFrame resets the matrix to cover it whenever the size or the
 * drawable changes. Drags and pinches post translations and scales onto that matrix, and
 * applyMatrix then pulls it back so the picture still covers the frame. The layout takes every
 * touch for itself, draws a dimmed mask with a bordered hole over its child, and clip renders the
 * child and cuts out the frame.
 */
package com.alnolia.phone.widget.clipheadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Head image cropper: the picture can be dragged and pinched under a square frame; clip() returns
 * the part of the picture inside the frame. The picture always covers the frame.
 */
public class ClipImageLayout extends RelativeLayout {
    private final ImageView imageView;
    /**
     * Maps drawable coordinates to view coordinates; every change to it is followed by
     * setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    /**
     * In layout pixels; empty until the first onSizeChanged, and fitToFrame does nothing while it
     * is empty.
     */
    private final RectF frame = new RectF();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mask = new Path();
    private final ScaleGestureDetector scaleDetector;
    private final int horizontalPadding;
    /**
     * Where the finger being followed was at the last event, so each move adds only the change
     * since then.
     */
    private float lastX, lastY;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
        // Refits on each setImageDrawable; if this happens before layout, the frame is still empty
        // and onSizeChanged does the fit instead.
        imageView = new ImageView(context) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(drawable);
                fitToFrame();
            }
        };
        // MATRIX makes the view draw with setImageMatrix instead of its own scaling.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskPaint.setColor(0xaa000000);
        borderPaint.setColor(0xffffffff);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so posting it compounds the
                // zoom around the fingers' focus point.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public ImageView getIamgeView() {
        return imageView;
    }

    /**
     * The picture as shown inside the frame.
     */
    public Bitmap clip() {
        // The child is MATCH_PARENT, so its coordinates equal the layout's and the frame rectangle
        // can crop directly; the mask and border belong to this layout's dispatchDraw and are not
        // in the result.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        imageView.draw(new Canvas(bitmap));
        return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top,
                (int) frame.width(), (int) frame.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // E.g. w 1080, h 1920 and density 3 give padding 60, size 960 and a frame of (60, 480,
        // 1020, 1440).
        float size = w - 2 * horizontalPadding;
        frame.set(horizontalPadding, (h - size) / 2, w - horizontalPadding, (h + size) / 2);
        fitToFrame();
    }

    /** Scales the picture to just cover the frame and centres it there. */
    private void fitToFrame() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || frame.isEmpty() || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // Max makes the shorter side fill the frame: a 2000x1000 picture on a 960 frame gets
        // max(0.48, 0.96) = 0.96, becomes 1920x960 and is shifted to x -420, y 480.
        float scale = Math.max(frame.width() / dw, frame.height() / dh);
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.centerX() - dw * scale / 2, frame.centerY() - dh * scale / 2);
        imageView.setImageMatrix(matrix);
    }

    /** Keeps the picture covering the frame, then shows the matrix. */
    private void applyMatrix() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        // Mapping the drawable's bounds through the matrix gives where the picture now lies in the
        // layout.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        // When zoomed out too far, scale up around the frame's centre by the shortfall, then map
        // again.
        if (rect.width() < frame.width() || rect.height() < frame.height()) {
            float scale = Math.max(frame.width() / rect.width(), frame.height() / rect.height());
            matrix.postScale(scale, scale, frame.centerX(), frame.centerY());
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        // Once the picture is at least frame-sized, at most one edge per axis can be inside the
        // frame, e.g. rect.left 100 and frame.left 60 give dx -40.
        float dx = 0, dy = 0;
        if (rect.left > frame.left) dx = frame.left - rect.left;
        if (rect.right < frame.right) dx = frame.right - rect.right;
        if (rect.top > frame.top) dy = frame.top - rect.top;
        if (rect.bottom < frame.bottom) dy = frame.bottom - rect.bottom;
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every gesture comes to onTouchEvent, so the child never receives touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed first so isInProgress already reflects this event.
        scaleDetector.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one finger drags, so a pinch does not also pan.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    applyMatrix();
                }
                // Updated even when no pan happened, so the first drag after a pinch starts from
                // here instead of jumping.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on from the finger that stays down.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Darkens everything outside the frame.
        mask.reset();
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // The inner rectangle runs the other way, so under the default winding fill the frame is
        // left undarkened.
        mask.addRect(frame, Path.Direction.CCW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(frame, borderPaint);
    }
}
