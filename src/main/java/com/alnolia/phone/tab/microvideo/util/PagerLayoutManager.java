package com.alnolia.phone.tab.microvideo.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.i0;
import android.view.View;

import com.alnolia.phone.interfaces.ItemActionListener;

/**
 * Reports page changes to a single ItemActionListener; every report is skipped while no listener
 * is set.
 */
public class PagerLayoutManager extends LinearLayoutManager {

    private i0 mSnapHelper;
    private ItemActionListener mPageChangeListener;
    private RecyclerView mRecyclerView;
    /**
     * Sign of the most recent scroll delta. A zero delta is treated the same as a positive one.
     */
    private int mLastScrollDelta;

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    private void initSnapHelper() {
        mSnapHelper = new i0();
    }

    public i0 getSnapHelper() {
        return mSnapHelper;
    }

    @Override
    public void e(RecyclerView.v recycler, RecyclerView.a0 state) {
        super.e(recycler, state);
    }

    @Override
    public void g(int state) {
        boolean toLast;
        View view;
        switch (state) {
            // toLast is true only when the position of the view from mSnapHelper.c equals j() - 1.
            // The action is reported only when e() returns 1.
            case 0: { // idle
                if ((view = mSnapHelper.c(this)) != null) {
                    int position = p(view);

                    if (mPageChangeListener != null && e() == 1) {

                        toLast = position == j() - 1;
                        mPageChangeListener.onItemAction(position, toLast, view);
                    }
                }
                break;
            }
            case 1: { // dragging
                if ((view = mSnapHelper.c(this)) != null) {
                    p(view);
                }
                break;
            }
            case 2: { // settling
                if ((view = mSnapHelper.c(this)) != null) {
                    p(view);
                }
                break;
            }
        }
    }

    /**
     * The first callback reports onItemToggled(true, ...) after a non-negative scroll and false
     * after a negative one. The second reports onItemClick only when e() returns 1.
     */
    private RecyclerView.p mChildAttachListener = new RecyclerView.p() {
        @Override
        public void a(View view) {
            if (mLastScrollDelta >= 0) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onItemToggled(true, p(view), view);
                }
            } else {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onItemToggled(false, p(view), view);
                }
            }
        }

        @Override
        public void b(View view) {
            if (mPageChangeListener != null && e() == 1) {
                int position = p(view);
                mPageChangeListener.onItemClick(view, position);
            }
        }
    };

    /**
     * Records the delta before delegating, so the child callback can read the direction of the
     * latest scroll.
     */
    @Override
    public int a(int dx, RecyclerView.v recycler, RecyclerView.a0 state) {
        mLastScrollDelta = dx;
        return super.a(dx, recycler, state);
    }

    /**
     * Same as above for dy; whichever of the two ran last decides the direction.
     */
    @Override
    public int b(int dy, RecyclerView.v recycler, RecyclerView.a0 state) {
        mLastScrollDelta = dy;
        return super.b(dy, recycler, state);
    }

    /**
     * Sets mRecyclerView and registers the child listener. The two-argument b below dereferences
     * mRecyclerView, so it must only run after this one.
     */
    @Override
    public void b(RecyclerView view) {
        super.b(view);
        mSnapHelper.a(view);
        mRecyclerView = view;
        mRecyclerView.addOnChildAttachStateChangeListener(mChildAttachListener);
    }

    @Override
    public void b(RecyclerView view, RecyclerView.v recycler) {
        super.b(view, recycler);
        mRecyclerView.removeOnChildAttachStateChangeListener(mChildAttachListener);
    }

    public void setOnPageChangeListener(ItemActionListener onPageChangeListener) {
        this.mPageChangeListener = onPageChangeListener;
    }
}
