/*
 * Draws its image as a circle filling the shorter side of the view, with an optional border, an
 * optional ring, a highlight dot and a dark overlay while pressed. Every image setter, size change
 * and border-width change goes through rebuildShader. It turns the current bitmap into a clamped
 * BitmapShader, recomputes the inner rect and radius, and center-crops the shader through
 * updateShaderMatrix. onDraw only paints circles with the prepared paints. The scale type is fixed
 * to CENTER_CROP.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alnolia.phone.util.UIUtil;

/**
 * 圆形图像。
 *
 */
public class CircleImageView extends AppCompatImageView {

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final int ANTI_ALIAS_FLAG = 1;
    private static final int TRANSPARENT = Color.TRANSPARENT;
    /**
     * Overlay colour drawn while pressed; TRANSPARENT is drawn in its place otherwise.
     */
    private static final int PRESSED_COLOR = 0x33000000;

    private final RectF innerRect = new RectF();
    private final RectF outerRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = 0;
    private Bitmap image;
    private BitmapShader shader;
    private int imageWidth;
    private int imageHeight;

    /**
     * Radius of the image circle, half the shorter side of innerRect; rebuildShader sets it.
     */
    private float radius;
    private boolean isLeft;
    private boolean showHighlight;
    private boolean clickEffectEnabled;//是否需要点击效果
    private boolean pressed;//是否按下
    //圆环效果
    private Paint accessibilityPaint;
    /**
     * Set at the end of construction; until then rebuildShader only records pendingRebuild.
     */
    private boolean initialized;
    private boolean pendingRebuild;
    private Paint dotPaint;
    private Paint pressPaint;

    public CircleImageView(final Context context) {
        this(context, null);
    }

    public CircleImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Calls the superclass directly because this class's setScaleType ignores every request.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        initialized = true;
        dotPaint = new Paint(ANTI_ALIAS_FLAG);
        dotPaint.setStrokeWidth(UIUtil.dp2px(10));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.RED);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);

        pressPaint = new Paint(ANTI_ALIAS_FLAG);

        // If the superclass constructor set an image, that happened before this constructor body
        // ran, so rebuildShader deferred the work; it is done here instead.
        if (pendingRebuild) {
            rebuildShader();
            pendingRebuild = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(final ScaleType scaleType) {
        //no-op
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // With no drawable nothing is drawn, not even the border or ring.
        if (getDrawable() == null) {
            return;
        }
        int w = getWidth() / 2;
        int h = getHeight() / 2;

        // The centre is half the view size while the radius comes from the inner rect, so a
        // non-square view shows a centred circle sized by its shorter side.
        canvas.drawCircle(w, h, radius, imagePaint);
        if (borderWidth > 0) {
            // A stroke of borderWidth centred at radius + borderWidth/2 covers the band from
            // radius to radius + borderWidth, just outside the image. For example, radius 40 and
            // width 4 draws at 42, covering 40 to 44.
            canvas.drawCircle(w, h, radius + borderWidth / 2f, borderPaint);
        }
        if (accessibilityPaint != null) {
            canvas.drawCircle(w, h, radius, accessibilityPaint);
        }

        //draw red dot
        float x = isLeft ? 0.22F * radius : radius * 1.78F;
        // The dot position is measured from the view's top-left corner in multiples of the radius.
        // With radius 50 it sits at (11, 11) on the left or (89, 11) on the right.
        float y = 0.22F * radius;
        if (showHighlight) {
            canvas.drawPoint(x, y, dotPaint);
        }
        //press effect
        pressPaint.setColor(pressed ? PRESSED_COLOR : TRANSPARENT);
        // The overlay is drawn every frame, transparent when not pressed, so clearing pressed and
        // invalidating removes it.
        canvas.drawCircle(w, h, radius, pressPaint);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // outerRect uses the view's size, which is zero before layout, so the shader must be
        // rebuilt whenever the size changes.
        rebuildShader();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Press state is tracked only when the click effect is on, and every event still goes to
        // the superclass, so normal click handling is kept. Moves are not tracked, so the overlay
        // stays until up or cancel.
        if (clickEffectEnabled) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    invalidate();
                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(final int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // A colour change touches only the paint; the geometry is unchanged, so no rebuild is
        // needed.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(final int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // The width moves the inner rect, the radius and the shader offset, so everything is
        // rebuilt.
        rebuildShader();
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        super.setImageBitmap(bm);
        // The bitmap is stored directly; the other setters convert the resulting drawable with
        // toBitmap.
        this.image = bm;
        rebuildShader();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        image = toBitmap(drawable);
        rebuildShader();
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        image = toBitmap(getDrawable());
        rebuildShader();
    }

    @Override
    public void setImageResource(final int resId) {
        super.setImageResource(resId);
        image = toBitmap(getDrawable());
        rebuildShader();
    }

    public void setNeedClickEffect(boolean clickEffectEnabled) {
        this.clickEffectEnabled = clickEffectEnabled;
    }

    /**
     * 为ImageView添加圆环效果
     */
    public void setRingColor(int ringColor) {
        // Draws a ring 2 dp wide.
        setRing(ringColor, 2);
    }

    public void setRing(int ringColor, int ringWidth) {
        // Creates a new stroke paint on each call. The ring is drawn on the image circle's radius,
        // so half the stroke overlaps the image.
        accessibilityPaint = new Paint(ANTI_ALIAS_FLAG);
        accessibilityPaint.setStyle(Paint.Style.STROKE);
        accessibilityPaint.setColor(ringColor);
        //dp
        accessibilityPaint.setStrokeWidth(UIUtil.dp2px(ringWidth));
        invalidate();
    }

    /**
     * create Bitmap from Drawable
     */
    private Bitmap toBitmap(final Drawable drawable) {
        // Returns null for a null drawable or when no bitmap can be made; rebuildShader then
        // returns early, leaving the previous shader on the paint.
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            // A ColorDrawable is rendered into a 1×1 bitmap that the clamped shader stretches over
            // the circle. Other drawables use their intrinsic size, and a non-positive size makes
            // createBitmap throw IllegalArgumentException, which yields null.
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (final OutOfMemoryError | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Order matters: the bitmap size, inner rect and radius must be set before updateShaderMatrix,
     * which reads them.
     */
    private void rebuildShader() {
        if (!initialized) {
            pendingRebuild = true;
            return;
        }

        if (image == null) {
            return;
        }

        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        imageHeight = image.getHeight();
        imageWidth = image.getWidth();

        // The inner rect is the view inset by borderWidth on each side; a 100×80 view with border
        // 5 gives 90×70 and a radius of 35.
        outerRect.set(0, 0, getWidth(), getHeight());
        innerRect.set(
                borderWidth,
                borderWidth,
                outerRect.width() - borderWidth,
                outerRect.height() - borderWidth);

        radius = Math.min(innerRect.height() / 2, innerRect.width() / 2);

        updateShaderMatrix();

        invalidate();
    }

    /**
     * Center-crops by comparing the image and inner-rect aspect ratios through cross-multiplying,
     * scaling so the image covers the rect, and centring the overflow. For a 200×100 image in a
     * 100×100 rect, 200·100 > 100·100, so scale is 100/100 = 1 and dx = (100 − 200)/2 = −50. The
     * translation adds 0.5 and truncates, giving −49, and then adds borderWidth.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        // Reset so the new scale and translation don't stack on the previous matrix.
        shaderMatrix.set(null);

        final float imageHeightOnWidth = imageWidth * innerRect.height();
        final float innerRectWidthOnImageHeight = innerRect.width() * imageHeight;

        if (imageHeightOnWidth > innerRectWidthOnImageHeight) {
            scale = innerRect.height() / imageHeight;
            dx = (innerRect.width() - (imageWidth * scale)) * 0.5f;
        } else {
            scale = innerRect.width() / imageWidth;
            dy = (innerRect.height() - (imageHeight * scale)) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * 设置让图片高亮的状态
     *
     * @param isLeft 是否在Left
     * @param show   true,高亮，false not
     */
    public void setHighlightState(boolean isLeft, boolean show) {
        // Only stores the flags and redraws; the dot's colour and size come from dotPaint, set in
        // the constructor.
        this.isLeft = isLeft;
        this.showHighlight = show;
        invalidate();
    }
}
