/*
 * Lets the user pan, pinch and double-tap zoom an image under a fixed crop frame, then cut the
 * framed region out as a bitmap. One Matrix holds the whole image transform. fitImageToClip resets
 * it so the image just covers the frame, while touch gestures and ZoomRunnable post translations
 * and scales onto it; each of those changes passes through keepInsideClipBorder before
 * setImageMatrix. The frame is recomputed from the view size on every layout, and onDraw masks
 * everything outside it. getClippedBitmap maps the frame back through the matrix into bitmap
 * pixels.
 */
package com.alnolia.phone.tab.mvupload.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.alnolia.kankanbaby.R;

/**
 * ClipImageView, which used to clip images within a clip rectangle.
 */
public class ClipImageView extends AppCompatImageView implements
        ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener {

    /**
     * Zoom limits are measured as the matrix x scale. They start as fixed values and are replaced
     * by multiples of the fitted scale each time fitImageToClip runs.
     */
    private float maxScale = 4f;
    private float doubleTapScale = 2f;
    private float minScale = 1.0f;
    /**
     * Pointer count of the previous touch event. A change means fingers were added or lifted, so
     * the pan baseline must restart.
     */
    private int lastPointerCount;
    private boolean moved;

    /**
     * Set when a double-tap animation starts and cleared by ZoomRunnable at its last step. While
     * it is set, further double taps are swallowed without zooming.
     */
    private boolean animating;

    /**
     * Reusable buffer for getScale, so reading the scale allocates nothing.
     */
    private final float[] matrixValues = new float[9];
    
    private ScaleGestureDetector scaleDetector = null;
    private GestureDetector gestureDetector;
    private final Matrix matrix = new Matrix();
    private float lastCenterX, lastCenterY;

    private final Paint borderPaint;
    private final int maskColor;
    private Rect clipBorder = new Rect();
    /**
     * 0 means getClippedBitmap applies no output width limit.
     */
    private int maxOutputWidth = 0;


    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Let us handle all the scaling
        setScaleType(ImageView.ScaleType.MATRIX);
        
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (animating)
                    return true;
                
                float atX = e.getX();
                float atY = e.getY();
                // Toggles the zoom around the tap point: below the double-tap scale it zooms in to
                // that scale, otherwise it zooms back to the fitted minimum. The first step runs
                // after 16 ms.
                if (getScale() < doubleTapScale)
                    postDelayed(new ZoomRunnable(doubleTapScale, atX, atY), 16);
                else
                    postDelayed(new ZoomRunnable(minScale, atX, atY), 16);
                animating = true;
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);

        // 样式属性按下标读取：4 为遮罩颜色，6 为提示文字大小
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClipImageView);
        maskColor = a.getColor(4, 0xB2000000);
        borderPaint.setTextSize(a.getDimensionPixelSize(6, 24));

        a.recycle();

        borderPaint.setDither(true);
    }
    
    /**
     * 保证缩放之类的操作后，矩形仍在clipBorder范围内
     * 通过postTranslate()
     */
    private void keepInsideClipBorder() {
        float dx = 0f, dy = 0f;
        RectF displayRect = getMatrixRectF();
        
        // Only a dimension at least as large as the frame is corrected. For example, a display
        // left of 250 with a frame left of 200 gives dx = -50, pulling the image edge onto the
        // frame edge. If both checks on one axis fire, the right or bottom correction wins because
        // it is assigned last.
        if (displayRect.width() >= clipBorder.width()) {
            if (displayRect.left > clipBorder.left) {
                dx = -displayRect.left + clipBorder.left;
            }
            
            if (displayRect.right < clipBorder.right) {
                dx = clipBorder.right - displayRect.right;
            }
        }
        
        if (displayRect.height() >= clipBorder.height()) {
            if (displayRect.top > clipBorder.top) {
                dy = clipBorder.top + -displayRect.top;
            }
            
            if (displayRect.bottom < clipBorder.bottom) {
                dy = clipBorder.bottom - displayRect.bottom;
            }
        }
        matrix.postTranslate(dx, dy);
    }
    
    /**
     * 获取矩阵矩形
     *
     * @return 矩阵矩形
     */
    private RectF getMatrixRectF() {
        // Without a drawable, an empty rectangle at the origin is returned.
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (null != drawable) {
            rect.set(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            // Maps the drawable's intrinsic bounds into view coordinates through the current
            // transform.
            matrix.mapRect(rect);
        }
        return rect;
    }
    
    /**
     * 初始化裁剪矩形和drawable
     */
    private void fitWhenReady() {
        // Before the first layout the width is 0 and clipBorder is still empty. Fitting is
        // therefore posted to run later on the view's message queue instead of against an empty
        // frame.
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    fitImageToClip();
                }
            });
        } else {
            fitImageToClip();
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The frame is recomputed on every layout, but the image matrix is not refitted here.
        updateClipBorder();
    }
    
    /**
     * 设置裁剪矩形的边界
     */
    private void updateClipBorder() {
        int width = getWidth();
        int height = getHeight();
        // The frame is three fifths of the view wide and 1.32 times that tall, centred vertically.
        // A 1000 by 2000 view gives left 200, right 800, height 792, top 604 and bottom 1396.
        clipBorder.left = width / 5;
        clipBorder.right = width - clipBorder.left;

        int clipHeight = (int) (clipBorder.width() * 1.32);
        clipBorder.top = (height - clipHeight) / 2;
        clipBorder.bottom = clipBorder.top + clipHeight;
    }
    
    /**
     * Returns the clip rectangle.
     *
     * @return the clip rectangle field
     */
    public Rect getClipBorder() {
        // Returns the live field, not a copy, so changes made by the caller affect drawing and
        // clipping.
        return clipBorder;
    }
    
    /*
     * 获取图片的MATRIX值
     * @return 图片矩阵值
     */
    public float[] getClipMatrixValues() {
        // Returns a fresh array each call, so callers may keep or modify it.
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /**
     * The scale has finished.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    
    }
    
    /**
     * Returns the current scale value
     *
     * @return float - the current scale value
     */
    public final float getScale() {
        matrix.getValues(matrixValues);
        // Reads only the x scale. Every scale applied in this class is uniform, so it stands for
        // both axes.
        return matrixValues[Matrix.MSCALE_X];
    }
    
    /**
     * Draw the clip rectangle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // borderPaint is set to the mask fill before each draw because drawClipOverlay paints its
        // mask with it.
        borderPaint.setColor(maskColor);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStrokeWidth(1.0f);
        drawClipOverlay(canvas);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        
        // Without a drawable the gesture is still reported as handled, but nothing changes.
        if (getDrawable() == null)
            return true;
        
        // Only zooms in below the maximum or out above the minimum, and clamps the factor so the
        // result lands exactly on the limit. At scale 3.5 with maxScale 4, a factor of 1.2 would
        // give 4.2, so it is cut to 4 / 3.5, about 1.143.
        if ((scale < maxScale && scaleFactor > 1.0f) || (scale > minScale && scaleFactor < 1.0f)) {
            if (scaleFactor * scale < minScale)
                scaleFactor = minScale / scale;
            
            if (scaleFactor * scale > maxScale)
                scaleFactor = maxScale / scale;
            
            matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
                    detector.getFocusY());
            keepInsideClipBorder();
            setImageMatrix(matrix);
        }
        
        return true;
    }

    
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }
    
    /**
     * Touch is done with two fingers, scaling and moving.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        
        // A consumed double tap returns early, so the same event never also pans.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        
        // The scale detector sees every remaining event, and the pan logic below runs on those
        // same events.
        scaleDetector.onTouchEvent(event);
        int pointerCount = event.getPointerCount();
        
        float x = 0, y = 0;
        
        // 计算多点触控时的中心点
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        
        x/=pointerCount;
        y/=pointerCount;

        // 多点触控时手指个数改变后触发的事件
        if (pointerCount != lastPointerCount) {
            // Re-basing the centre when the finger count changes keeps the image from jumping by
            // the distance between the old and new centroids.
            moved = false;
            lastCenterX = x;
            lastCenterY = y;
        }
        
        lastPointerCount = pointerCount;
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastCenterX;
                float dy = y - lastCenterY;
                
                // 可能是还没发生位移的ACTION_MOVE，因为小于手指可以识别的ACTION_MOVE移动
                if (!moved) {
                    moved = exceedsTouchSlop(dx, dy);
                }
                
                // 发生了位移，进行处理
                if (moved) {
                    if (getDrawable() != null) {
                        // 移动后的矩形
                        RectF rect = getMatrixRectF();
                        // An axis where the image is no larger than the frame is locked, since
                        // there is nothing hidden to reveal along it.
                        if (rect.width() <= clipBorder.width()) {
                            dx = 0;
                        }
                
                        if (rect.height() <= clipBorder.height()) {
                            dy = 0;
                        }
                        matrix.postTranslate(dx, dy);
                        keepInsideClipBorder();
                        setImageMatrix(matrix);
                    }
                }
                
                lastCenterX = x;
                lastCenterY = y;
                break;
    
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Resetting to 0 makes the first event of the next gesture re-base the centre.
                lastPointerCount = 0;
                break;
        }
        
        return true;
    }
    
    /**
     * 图片距离是否超过可判断的最小距离，即可滑动的最小范围
     * 使用路程原则，即两点距离最短
     *
     * @param dx x轴上的距离
     * @param dy y轴上的距离
     * @return 超过最小距离类，此方法保证判断的最小滑动距离为0
     */
    private boolean exceedsTouchSlop(float dx, float dy) {
        return Math.sqrt((dx * dx) + (dy * dy)) >= 0;
    }
    
    public void setTip(String content) {
    }
    
    /**
     * Like the two overrides below, replacing the image refits it to the frame and resets the zoom
     * limits.
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitWhenReady();
    }
    
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitWhenReady();
    }
    
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitWhenReady();
    }

    /**
     * 适配裁剪矩形和图片
     */
    public void fitImageToClip() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        
        int dWidth = d.getIntrinsicWidth();
        int dHeight = d.getIntrinsicHeight();
        float scale;
        float dx;
        float dy;

        int cropWidth = clipBorder.width();
        int cropHeight = clipBorder.height();
        int vWidth = getWidth();
        int vHeight = getHeight();
        
        // 获取缩放比例
        if (dWidth * cropHeight > cropWidth * dHeight) {
            scale = (float) cropHeight / dHeight;
        } else {
            scale = (float) cropWidth / dWidth;
        }
        
        // 计算缩放后裁剪矩形与屏幕的间距
        dx = (vWidth - dWidth * scale) * 0.5f;
        dy = (vHeight - dHeight * scale) * 0.5f;

        matrix.setScale(scale, scale);
        // Adding 0.5 before the int cast rounds the translation to whole pixels.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        setImageMatrix(matrix);

        // The limits follow the fitted scale: 0.99 gives a double-tap scale of 1.98 and a maximum
        // of 3.96.
        minScale = scale;
        doubleTapScale = minScale * 2;
        maxScale = minScale * 4;
    }
    
    /**
     * 生成裁剪后的位图
     * 即计算坐标缩放比例，再创建相应大小比例的位图
     *
     * @return 位图
     */
    public Bitmap getClippedBitmap() {
        Drawable drawable = getDrawable();
        // The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        
        float[] values = new float[9];
        matrix.getValues(values);
        
        // Converts view pixels into bitmap pixels. The intrinsic width can differ from the bitmap
        // width (for example under density scaling), so the ratio folds that difference in.
        float scale = (values[Matrix.MSCALE_X] * drawable.getIntrinsicWidth())
                / bitmap.getWidth();
        
        float imageMovedX = -values[Matrix.MTRANS_X];
        float imageMovedY = -values[Matrix.MTRANS_Y];
        // Frame corner minus the image translation, divided by scale, gives the frame corner in
        // bitmap pixels. A frame left of 200, a translation of -94 and a scale of 0.99 give x of
        // about 297.
        float x = (clipBorder.left + imageMovedX) / scale;
        float y = (clipBorder.top + imageMovedY) / scale;

        float width = clipBorder.width() / scale;
        float height = clipBorder.height() / scale;

        Matrix zoomMatrix = null;
        // When the cut region is wider than maxOutputWidth, it is scaled down through the matrix.
        // A width of 606 with a limit of 400 gives a factor of about 0.66.
        if (maxOutputWidth > 0 && width > maxOutputWidth) {
            float zoomScale = maxOutputWidth / width;
            zoomMatrix = new Matrix();
            zoomMatrix.setScale(zoomScale, zoomScale);
        }

        // Negative corners are clamped to 0 while width and height stay unchanged.
        int clipX = x < 0 ? 0 : (int) x;
        int clipY = y < 0 ? 0 : (int) y;

        return Bitmap.createBitmap(bitmap, clipX, clipY, (int)width, (int)height, zoomMatrix, false);

    }
    
    public void setMaxOutputWidth(int width) {
        maxOutputWidth = width;
    }
    
    /**
     * The part of the canvas outside the clip rectangle is drawn in a semi
     * transparent version.
     *
     * @param canvas 画布
     */
    public void drawClipOverlay(Canvas canvas) {
        // The mask is drawn on an offscreen bitmap so that CLEAR can punch a transparent hole in
        // it without erasing the image already on the view's canvas.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cvs = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        //画背景滤镜
        paint.setColor(0);
        cvs.drawRect(0, 0, cvs.getWidth(), cvs.getHeight(), borderPaint);

        //画矩形框
        paint.setXfermode(porterDuffXfermode);
        // Drawing this rectangle with the CLEAR mode makes the framed area of the mask fully
        // transparent.
        RectF rect = new RectF(clipBorder.left, clipBorder.top, clipBorder.right, clipBorder.bottom);

        cvs.drawRoundRect(rect, 0, 0, paint);
        canvas.drawBitmap(bitmap,0,0,null);

        Paint paint1 = new Paint();
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.icon_clip_four_white);
        // The frame decoration is stretched to fill the frame rectangle.
        canvas.drawBitmap(bitmap1, null, rect, paint1);

    }
    
    /**
     * Animates a double-tap zoom in fixed multiplicative steps posted every 16 ms until the target
     * is reached or passed, then applies one corrective scale to land exactly on it.
     */
    private class ZoomRunnable implements Runnable{
        private float targetScale;
        private float focusX; // zoom center
        private float focusY; // zoom center
        
        static final float ZOOM_IN_STEP = 1.07f;
        static final float ZOOM_OUT_STEP = 0.93f;
        private float stepFactor;
        
        ZoomRunnable(float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            
            // The direction is fixed at construction: 7 percent larger per step when below the
            // target, otherwise 7 percent smaller.
            if (getScale() < targetScale) {
                stepFactor = ZOOM_IN_STEP;
            } else {
                stepFactor = ZOOM_OUT_STEP;
            }
        }
        
        @Override
        public void run() {
            matrix.postScale(stepFactor, stepFactor, focusX, focusY);

            // Clamping after every step keeps the frame covered during the animation too.
            keepInsideClipBorder();
            setImageMatrix(matrix);
            
            float currentScale = getScale();

            // Going from 1.0 to 2.0, ten steps reach about 1.967 and the eleventh about 2.105. The
            // final factor of about 0.95 then brings the scale back to exactly 2.0.
            if ((stepFactor > 1.0f && currentScale < targetScale)
                    || (stepFactor < 1.0f && targetScale < currentScale)) {
                postDelayed(this, 16);
            } else {
                float factor = targetScale / currentScale;
                matrix.postScale(factor, factor, focusX, focusY);

                keepInsideClipBorder();
                setImageMatrix(matrix);
                animating = false;
            }
        }
    }
    
}
