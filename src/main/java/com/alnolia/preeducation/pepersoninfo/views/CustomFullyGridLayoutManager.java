/*
 * Grid layout manager that measures itself to fit all of its items. onMeasure measures each item
 * through a helper that takes the view from the recycler, measures it with its margins, hands it
 * back and writes the size into a shared two-element array. Along the scrolling axis it adds up
 * the size of the first item of each row or column; across that axis it uses the first item's
 * size. An EXACTLY spec replaces the computed value on its axis.
 */
package com.alnolia.preeducation.pepersoninfo.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class CustomFullyGridLayoutManager extends GridLayoutManager {

    /**
     * Reused scratch array: index 0 holds the width and index 1 the height, both including
     * margins. measureChild refills it for each item.
     */
    private int[] measuredSizes = new int[2];

    public CustomFullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomFullyGridLayoutManager(Context context, int spanCount, int orientation,
                                        boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    // Sizes the grid to the full extent of its items unless the spec is exact.
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        final int itemCount = getItemCount();
        final int spanCount =getSpanCount();
        // Every item is measured on each pass, so the cost grows with the item count.
        for (int i = 0; i < itemCount; i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSizes);

            if (getOrientation() == RecyclerView.HORIZONTAL) {
                // Only the first item of each column is counted. With span 2 and five items each
                // 80 wide, items 0, 2 and 4 give a width of 240.
                if (i % spanCount == 0) {
                    width = width + measuredSizes[0];
                }
                if (i == 0) {
                    height = measuredSizes[1];
                }
            } else {
                // For example, with span 3 and seven items each 100 tall, items 0, 3 and 6 start
                // rows, giving a height of 300. The width comes from item 0 alone.
                if (i % spanCount == 0) {
                    height = height + measuredSizes[1];
                }
                if (i == 0) {
                    width = measuredSizes[0];
                }
            }
        }

        // EXACTLY assigns the spec size and falls through to the empty cases. AT_MOST and
        // UNSPECIFIED keep the computed size, even when it is larger than the AT_MOST limit.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        // With zero items both totals stay 0, so a spec that is not exact measures the grid as
        // zero by zero.
        setMeasuredDimension(width, height);
    }

    /**
     * Writes the item's size plus margins into measuredDimension. It returns early, leaving the
     * array untouched, when position is not below getItemCount().
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        if (getItemCount() <= position) {
            return;
        }

        // On any exception the stack trace is printed and the array keeps the previous item's
        // values.
        try {
            View view = recycler.getViewForPosition(position);

            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                // Each child spec combines the given spec, the manager's padding and the item's
                // layout width or height.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);

                view.measure(childWidthSpec, childHeightSpec);

                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin
                        + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin
                        + p.topMargin;

                // Returning the view lets the recycler reuse it for the real layout pass.
                recycler.recycleView(view);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
