/*
 * Draws a span's text at its own size and colour on a rounded rectangle with 2 dp of padding on
 * each side, in place of normal text drawing. getSize and draw both measure through
 * measureTextWidth, so the reserved width and the painted box match.
 */
package com.alnolia.phone.tab.microvideo.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.util.XLLog;

public class RoundBackgroundSpan extends ReplacementSpan {
    private final int backgroundColor;
    private final int textColor;
    private final int padding;
    private final int textSize;

    public RoundBackgroundSpan(int textColor, int textSize, int bgColor) {
        this.textColor = textColor;
        this.textSize = textSize;
        backgroundColor = bgColor;
        padding = UIUtil.dp2px(2);
    }

    /**
     * Swaps the span's text size into the shared paint only for the measurement and then restores
     * it, so the caller's paint keeps its size.
     */
    private float measureTextWidth(Paint paint, CharSequence text, int start, int end) {
        final float size = paint.getTextSize();
        paint.setTextSize(textSize);
        final float width = paint.measureText(text, start, end);
        paint.setTextSize(size);
        return width;
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start,
                     @IntRange(from = 0) int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        final float size = paint.getTextSize();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The box edges use the paint's metrics at the surrounding text size, read before the size
        // change, and are inset by one descent at top and bottom; the corner radius equals the
        // padding.
        RectF rectF = new RectF(x, top + fm.descent, x +
                measureTextWidth(paint, text, start, end) + padding * 2, bottom - fm.descent);
        paint.setTextSize(textSize);
        paint.setColor(backgroundColor);

        canvas.drawRoundRect(rectF, padding, padding, paint);
        XLLog.d("wfff", "RectF:height=" + rectF.height());
        paint.setColor(textColor);
        // With a 40 px box and a 20 px ascent measured at the span's size, the baseline sits 10 px
        // above the box bottom, leaving 10 px clear above the text.
        float originalHeight = getAscentHeight(paint);
        // Vertically centre the text inside the rounded background
        canvas.drawText(text.toString(), start, end,
                x + padding, bottom - fm.descent -              (rectF.height() - originalHeight) / 2, paint);
        paint.setTextSize(size);
    }
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start,
                       @IntRange(from = 0) int end, @Nullable Paint.FontMetricsInt fm) {
        // Rounds the measured width and adds both paddings, so 37.6 px of text with padding p
        // reserves 38 + 2p px. fm is left unchanged, so line height follows the surrounding text.
        return Math.round(measureTextWidth(paint, text, start, end)) + padding * 2;
    }

    public float getAscentHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.abs(fm.ascent);
    }
}
