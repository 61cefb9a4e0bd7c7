/*
 * Lets RecyclerView items be reordered by long-press dragging up or down, forwarding each step of
 * the drag to an OnItemMoveListener. Swiping left is declared in the movement flags but takes
 * effect only after setSwipeEnabled(true). While an item is dragged it is drawn at 70 percent
 * opacity, and full opacity is restored when it is released.
 */
package com.alnolia.phone.tab.mvupload.drag;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 用于RecyclerView拖动排序
 */
public class DragCallback extends ItemTouchHelper.Callback {
    
    /**
     * Defaults to false, so the LEFT swipe flag returned by getMovementFlags has no effect until
     * this is enabled.
     */
    private boolean swipeEnabled = false;
    
    OnItemMoveListener listener;
    
    public DragCallback(OnItemMoveListener listener) {
        this.listener = listener;
    }
    
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }
    
    /**
     * 设置拖动方向为上下，滑动方向为左
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlag, ItemTouchHelper.LEFT);
    }
    
    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }
    
    /**
     * 交换两个条目时被调用
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Passes adapter positions as they are at this step. This class moves no data itself, so
        // reordering the list and notifying the adapter are up to the listener. Returning true
        // tells ItemTouchHelper the move took place.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }
    
    
    /**
     * 滑动条目时被调用
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    
    }
    
    /**
     * 长按拖动时被调用
     */
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.itemView.setAlpha(0.7f);
        }
    }
    
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the interaction ends, undoing the alpha set during the drag.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1.0f);
    }
    
    
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
