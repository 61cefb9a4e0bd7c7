/*
 * Lays out a RecyclerView one page at a time and turns scroll and attach events into
 * ItemActionListener callbacks. A PagerSnapHelper is attached when this layout manager joins a
 * RecyclerView, so scrolling stops on whole pages, and at rest the snapped view's position is
 * reported through onItemAction. scrollHorizontallyBy and scrollVerticallyBy record the last
 * scroll delta. The child attach listener reads its sign to report whether a detached page left
 * forwards or backwards, and it reports an attached page through onItemClick when that page is the
 * only child.
 */
package com.alnolia.phone.tab.microvideo.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;

import com.alnolia.phone.interfaces.ItemActionListener;

public class PagerLayoutManager extends LinearLayoutManager {

    private PagerSnapHelper mSnapHelper;
    private ItemActionListener mPageChangeListener;
    private RecyclerView mRecyclerView;
    /**
     * Last dx or dy passed to a scroll method; it starts at 0, which the detach listener treats as
     * forward.
     */
    private int mLastScrollDelta;

    public PagerLayoutManager(Context context, int orientation) {
        // reverseLayout is false, so position 0 sits at the top or left and positive deltas move
        // towards later items.
        super(context, orientation, false);
        initSnapHelper();
    }

    private void initSnapHelper() {
        mSnapHelper = new PagerSnapHelper();
    }

    public PagerSnapHelper getSnapHelper() {
        return mSnapHelper;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        boolean toLast;
        View view;
        switch (state) {
            // toLast is true only when the position of the view from findSnapView equals getItemCount() - 1.
            // The action is reported only when getChildCount() returns 1.
            case 0: { // idle
                if ((view = mSnapHelper.findSnapView(this)) != null) {
                    int position = getPosition(view);

                    // Example: with 5 items, coming to rest on position 4 while it is the only
                    // child gives toLast true; position 3 gives false.
                    if (mPageChangeListener != null && getChildCount() == 1) {

                        toLast = position == getItemCount() - 1;
                        mPageChangeListener.onItemAction(position, toLast, view);
                    }
                }
                break;
            }
            case 1: { // dragging
                if ((view = mSnapHelper.findSnapView(this)) != null) {
                    getPosition(view);
                }
                break;
            }
            case 2: { // settling
                if ((view = mSnapHelper.findSnapView(this)) != null) {
                    getPosition(view);
                }
                break;
            }
        }
    }

    /**
     * The first callback reports onItemToggled(true, ...) after a non-negative scroll and false
     * after a negative one. The second reports onItemClick only when getChildCount() returns 1.
     */
    private RecyclerView.OnChildAttachStateChangeListener mChildAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Zero and positive deltas both report true: a last dy of 40 or 0 gives
            // onItemToggled(true, position, view), while a last dy of -40 gives false.
            if (mLastScrollDelta >= 0) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onItemToggled(true, getPosition(view), view);
                }
            } else {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onItemToggled(false, getPosition(view), view);
                }
            }
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (mPageChangeListener != null && getChildCount() == 1) {
                int position = getPosition(view);
                mPageChangeListener.onItemClick(view, position);
            }
        }
    };

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before delegating because views that scroll out are removed while super runs,
        // and their detach callbacks read this value.
        mLastScrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mLastScrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    /**
     * Sets mRecyclerView and registers the child listener. onDetachedFromWindow below dereferences
     * mRecyclerView, so it must only run after this one.
     */
    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Attaching the snap helper here ties snapping to this RecyclerView, and the listener
        // registered next is removed again in onDetachedFromWindow.
        mSnapHelper.attachToRecyclerView(view);
        mRecyclerView = view;
        mRecyclerView.addOnChildAttachStateChangeListener(mChildAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        mRecyclerView.removeOnChildAttachStateChangeListener(mChildAttachListener);
    }

    /**
     * May be null; every callback checks for null before using it.
     */
    public void setOnPageChangeListener(ItemActionListener onPageChangeListener) {
        this.mPageChangeListener = onPageChangeListener;
    }
}
