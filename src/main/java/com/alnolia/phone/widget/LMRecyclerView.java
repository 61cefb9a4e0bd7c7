/*
 * A RecyclerView that asks a listener for more data when the user has dragged upward and scrolling
 * reaches the last item. dispatchTouchEvent records the direction of the latest move; the scroll
 * listener from init checks it with the last visible position, sets the loading flag and shows a
 * footer row through LoadMoreAdapter, which setLAdapter wraps around the caller's adapter. The
 * caller must call notifyDataChanged, directly or through setRefreshing or setNoDataText, once
 * loading is done, or no further load is triggered.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.kankanbaby.R;

/**
 * 根据item滑动到底部加载数据
 */
public class LMRecyclerView extends RecyclerView {
    private OnLoadMoreListener loadMoreListener;//加载数据监听
    private boolean refreshing = false; // 是否是刷新状态
    private boolean loading = false;//是否正在加载
    private boolean loadMoreEnabled = false;//是否需要加载数据
    private boolean footerShown = false;
    private String noDataText;//没数据显示文字
    private float dragDistance = 0;
    /**
     * Previous raw Y of the touch; dragDistance is the change over the latest move, negative when
     * the finger moved up.
     */
    float lastTouchY = 0;

    public LMRecyclerView(Context context) {
        this(context, null);
    }

    public LMRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LMRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change, including when a fling settles after the
                // finger lifts; the last recorded drag direction still applies then.
                if (getAdapter() == null || getLayoutManager() == null) return;
                // With any layout manager other than the two below, the position stays 0, so the
                // check further down passes only for a one-item list.
                int lastVisibleItemPosition = 0;
                RecyclerView.LayoutManager layoutManager = getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // A staggered grid reports one last visible position per span; the largest is
                    // taken as the list's last visible item.
                    int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    lastVisibleItemPosition = findMax(lastPositions);
                }
                int itemCount = getAdapter().getItemCount();
                // 判断是否是向上拉；判断是否有条目；判断是否显示到最后一条
                if (dragDistance < 0 && itemCount != 0 && lastVisibleItemPosition == itemCount - 1) {
                    // The loading flag makes this fire once per batch; it stays set until
                    // notifyDataChanged clears it.
                    if (!loading && loadMoreEnabled) {
                        startLoadMore();//标记正在加载状态
                        footerShown = true; // 这时候刷新footer布局
                        // With LoadMoreAdapter and loading enabled, showing the footer raises the
                        // count by one, so the footer is announced at the old count: 20 items (0
                        // to 19) gives an insert at 20. A plain adapter's count doesn't change, so
                        // nothing is inserted.
                        if (getAdapter().getItemCount() > itemCount) getAdapter().notifyItemInserted(itemCount);
                        if (loadMoreListener != null) loadMoreListener.onLoadMore();//开始加载数据
                    }
                }
            }
        });
    }

    /**
     * Expects at least one entry, as a span count is at least one; for example {7, 9} gives 9.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) max = value;
        }
        return max;
    }

    private void startLoadMore() {
        loading = true;
    }

    private void loadMoreComplete() {
        loading = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Screen coordinates are used; the event is always passed on unchanged to normal dispatch.
        float rawY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                dragDistance = rawY - lastTouchY;//判断是上拉还是下拉
                lastTouchY = rawY;//更新滑动后最后y轴坐标位置
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Wraps the given adapter so a footer row can be appended; the wrapper passes every position
     * but the footer straight to the inner adapter.
     */
    public void setLAdapter(Adapter adapter) {
        setAdapter(new LoadMoreAdapter(adapter));
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnabled = loadMoreEnable;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
        notifyDataChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setRefreshing(boolean isRefreshing) {
        refreshing = isRefreshing;
        notifyDataChanged();
    }

    /**
     * Ends the loading state, hides the footer when loading more is enabled, and rebinds the whole
     * list; without an adapter it does nothing, so loading stays set.
     */
    public void notifyDataChanged() {
        final Adapter adapter = getAdapter();
        if (adapter != null) {
            loadMoreComplete();
            if (loadMoreEnabled) {
                footerShown = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    //监听loadMoreListener回调接口
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    //加载更多的适配器
    public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RecyclerView.Adapter innerAdapter;
        /**
         * View type reserved for the footer row; onCreateViewHolder inflates the footer layout for
         * it and passes any other type to the inner adapter.
         */
        private final int footerViewType = Integer.MAX_VALUE;
        private final int emptyViewType = -2;

        public LoadMoreAdapter(RecyclerView.Adapter adapter) {
            innerAdapter = adapter;
        }

        @Override
        public int getItemCount() {
            int itemCount = innerAdapter.getItemCount();
            // The footer only counts when loading more is enabled and a load has shown it.
            if (loadMoreEnabled && footerShown) itemCount++;
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is always the last position, so every other position maps to the same
            // index in the inner adapter.
            if (position == getItemCount() - 1 && loadMoreEnabled && footerShown) {
                return footerViewType;
            } else {
                return innerAdapter.getItemCount() == 0 ? emptyViewType : innerAdapter.getItemViewType(position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer has no data and is not bound.
            if (getItemViewType(position) != footerViewType) {
                innerAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == footerViewType) {
                viewHolder = new FooterViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.lrv_normal_footer, parent, false));
            } else {
                viewHolder = innerAdapter.onCreateViewHolder(parent, viewType);
            }
            return viewHolder;
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {
            FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
