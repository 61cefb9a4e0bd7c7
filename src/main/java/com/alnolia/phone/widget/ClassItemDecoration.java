/*
 * RecyclerView divider: getItemOffsets reserves the divider's intrinsic width to the right of each
 * item, or its intrinsic height below it, and onDraw paints the divider into that space. Both skip
 * the last adapter item, so the list ends without a trailing gap, and both do nothing while no
 * drawable is set. The orientation is compared only with LinearLayout.HORIZONTAL; any other value
 * takes the vertical path.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 列表分隔线: draws the drawable between neighbouring items, none after the last. HORIZONTAL (0)
 * is for a row of items, with the drawable's width between them; VERTICAL (1) for a column, with
 * its height between them.
 */
public class ClassItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private Drawable divider;
    private final Rect bounds = new Rect();

    public ClassItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        divider = drawable;
    }

    public void setDivider(Drawable drawable) {
        setDrawable(drawable);
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // A child being removed or not yet bound reports NO_POSITION and is treated as last, so it
        // gets no gap and no divider; a missing adapter is handled the same way.
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (divider == null || isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayout.HORIZONTAL) {
            // Intrinsic size is -1 for drawables that have none, such as a plain colour; max turns
            // that into no gap instead of a negative offset.
            outRect.set(0, 0, Math.max(divider.getIntrinsicWidth(), 0), 0);
        } else {
            outRect.set(0, 0, 0, Math.max(divider.getIntrinsicHeight(), 0));
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            // These bounds include decorations and margins, so their right or bottom edge is the
            // far side of the reserved gap, and the divider is drawn ending there.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == LinearLayout.HORIZONTAL) {
                // Adding the translation makes the divider follow an item that an item animation
                // has moved.
                int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - divider.getIntrinsicWidth(), child.getTop(), right, child.getBottom());
            } else {
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                divider.setBounds(child.getLeft(), bottom - divider.getIntrinsicHeight(), child.getRight(), bottom);
            }
            divider.draw(canvas);
        }
    }
}
