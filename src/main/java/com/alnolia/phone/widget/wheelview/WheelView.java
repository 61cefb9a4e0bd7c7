/*
 * Draws currentItem at the vertical centre with its neighbours above and below, all shifted by
 * offset. Moves add to offset, and scrollByOffset turns each half item of it into a step of
 * currentItem, keeping the rest. On release the rest is dropped, which snaps the wheel, and the
 * listeners are told at the press and the release. The cyclic flag chooses wrapping or clamping in
 * setCurrentItem, onDraw and scrollByOffset alike.
 */
package com.alnolia.phone.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical wheel of text items. Dragging moves the items; on release the wheel snaps to the
 * item in the middle band, which becomes the current item, and the scroll listeners are told.
 * A cyclic wheel wraps around its ends, a plain one stops at them.
 */
public class WheelView extends View {
    private ArrayWheelAdapter<?> adapter;
    /**
     * Kept within 0..count-1 once there are items, by setCurrentItem and by scrollByOffset.
     */
    private int currentItem;
    /**
     * Sets only the preferred height; onDraw draws one extra row on each side.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private final ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    /** Drag distance not yet turned into an item change, in pixels (positive: moved down). */
    private float offset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // E.g. 120px at density 3.
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(17 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(density);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        offset = 0;
        // Re-fits the old index to the new list, e.g. index 7 with a plain 5-item list becomes 4.
        setCurrentItem(currentItem);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            currentItem = 0;
        } else if (cyclic) {
            // The double modulo also wraps negative indexes: -1 with 5 items gives (-1 + 5) % 5 =
            // 4.
            currentItem = ((index % count) + count) % count;
        } else {
            currentItem = Math.max(0, Math.min(index, count - 1));
        }
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. 120 * 5 = 600 at density 3; resolveSize still gives way to an exact or smaller
        // at-most spec.
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        // With wrap_content the width is only the suggested minimum, so a layout is expected to
        // give it a width.
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        // These two lines bound the centre band, one item high.
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        if (count == 0) {
            return;
        }
        // E.g. 5 visible items give 3, so rows -3..3 are drawn and rows sliding in at the edges
        // already show.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this centres the glyphs on y.
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // The row within half an item of the centre is drawn dark, the others grey.
            boolean centered = Math.abs(y - centerY) < itemHeight / 2f;
            textPaint.setColor(centered ? 0xff121212 : 0xff999999);
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches fall back to View's handling and no listener is told.
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Steps are applied during the drag, so currentItem follows the finger live.
                scrollByOffset();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollByOffset();
                // The leftover under half an item is dropped, which snaps the wheel to the current
                // item; cancel finishes the same way.
                offset = 0;
                invalidate();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Turns whole items of the drag distance into item changes; the rest stays as offset. */
    private void scrollByOffset() {
        int count = getItemsCount();
        // E.g. item height 120 and offset 70: the previous item takes the centre and offset
        // becomes -50.
        while (offset > itemHeight / 2f) {
            if (!cyclic && currentItem == 0) {
                // A plain wheel at its first item cannot move further; the offset is held at half
                // an item.
                offset = Math.min(offset, itemHeight / 2f);
                break;
            }
            currentItem = cyclic ? (currentItem - 1 + count) % count : currentItem - 1;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f) {
            // The mirror case: a plain wheel at its last item stops the upward drag the same way.
            if (!cyclic && currentItem == count - 1) {
                offset = Math.max(offset, -itemHeight / 2f);
                break;
            }
            currentItem = cyclic ? (currentItem + 1) % count : currentItem + 1;
            offset += itemHeight;
        }
    }
}
