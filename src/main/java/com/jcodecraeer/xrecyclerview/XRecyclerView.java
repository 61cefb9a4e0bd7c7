/*
 * Wraps the caller's adapter in a WrapAdapter that puts a refresh header, header views, an
 * optional empty view and a footer around the items, shifting each inner position and change
 * notice by headersCount. Touch moves at the top of the list go, divided by DRAG_RATE, to the
 * refresh header, and a release that starts a refresh calls onRefresh. A scroll that stops at the
 * last items calls onLoadMore. isLoadingData and isNoMore block further load-more calls and pick
 * the footer text until loadMoreComplete, setNoMore or reset clear them; refreshComplete ends a
 * refresh.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the XRecyclerView library (not served on Maven Central): a RecyclerView with a
 * pull-to-refresh header, header views, an empty view and a load-more footer.
 * <p>
 * Adapter positions: [refresh header, as in the library also while pull-to-refresh is off, then
 * without height] [header views] [items, or the empty view while there are none and
 * setEmptyDrawableAndText was called] [footer, if load-more is on].
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Finger travel is divided by this: a 30 px move moves the header 10 px.
     */
    private static final float DRAG_RATE = 3;
    /**
     * Inner adapter view types must lie outside 300000 to 300002 and outside the header types
     * handed out, or they are taken for the wrapper's own rows.
     */
    private static final int TYPE_REFRESH_HEADER = 300000;
    private static final int TYPE_FOOTER = 300001;
    private static final int TYPE_EMPTY = 300002;
    /**
     * Header views get their own types from here on, so a recycled holder never shows another one.
     */
    private static final int TYPE_HEADER_FIRST = 300003;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private LoadingListener loadingListener;
    private CustomBaseRefreshHeader refreshHeader;
    private final ArrayList<View> headerViews = new ArrayList<>();
    private final ArrayList<Integer> headerTypes = new ArrayList<>();
    /**
     * Only grows, so a removed header's type is never reused: add A (300003) and B (300004),
     * remove A, and the next header gets 300005.
     */
    private int nextHeaderType = TYPE_HEADER_FIRST;
    private final TextView footView;
    private String loadingText = "正在加载...";
    private String noMoreText = "没有更多了";
    private final LinearLayout emptyView;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private boolean emptyEnabled;
    private WrapAdapter wrapAdapter;
    /**
     * -1 while no gesture is being tracked.
     */
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new TextRefreshHeader(context);
        float dp = getResources().getDisplayMetrics().density;
        footView = new TextView(context);
        footView.setGravity(Gravity.CENTER);
        footView.setTextColor(0xff999999);
        footView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        footView.setVisibility(GONE);
        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyView.setPadding(0, (int) (80 * dp), 0, (int) (80 * dp));
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        emptyImage = new ImageView(context);
        emptyView.addView(emptyImage);
        emptyText = new TextView(context);
        emptyText.setTextColor(0xff999999);
        emptyText.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyText.setPadding(0, (int) (12 * dp), 0, 0);
        emptyView.addView(emptyText);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        if (pullRefreshEnabled != enabled) {
            pullRefreshEnabled = enabled;
            notifyStructureChanged();
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled != enabled) {
            loadingMoreEnabled = enabled;
            // Turning load-more off also ends any pending load, so the footer does not stay on the
            // loading text.
            if (!enabled) {
                isLoadingData = false;
            }
            updateFooter();
            // The footer row is added or removed, so the item count changes.
            notifyStructureChanged();
        }
    }

    public void setRefreshHeader(CustomBaseRefreshHeader header) {
        // The old header is destroyed before it is replaced; with no adapter yet, the new one is
        // used once setAdapter runs.
        refreshHeader.destroy();
        refreshHeader = header;
        if (wrapAdapter != null) {
            // Setting the adapter again drops the holder that still carries the old header view.
            super.setAdapter(wrapAdapter);
        }
    }

    /**
     * The footer shows loading while more is being loaded, and noMore after setNoMore(true).
     */
    public void setFootViewText(String loading, String noMore) {
        loadingText = loading;
        noMoreText = noMore;
        updateFooter();
    }

    /**
     * Shows this picture and text in place of the items while the adapter has none.
     */
    public void setEmptyDrawableAndText(Drawable drawable, String text) {
        emptyImage.setImageDrawable(drawable);
        emptyText.setText(text);
        // Only the first call changes the rows; later calls just swap the picture and text.
        if (!emptyEnabled) {
            emptyEnabled = true;
            notifyStructureChanged();
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        headerTypes.add(nextHeaderType++);
        notifyStructureChanged();
    }

    public void removeHeaderView(View view) {
        int index = headerViews.indexOf(view);
        // Views that were never added are ignored.
        if (index >= 0) {
            headerViews.remove(index);
            headerTypes.remove(index);
            notifyStructureChanged();
        }
    }

    /**
     * Starts a refresh as a pull would: shows the refreshing header and calls onRefresh.
     */
    public void refresh() {
        // The header is shown only with pull-to-refresh on, but onRefresh is called either way.
        if (pullRefreshEnabled) {
            refreshHeader.setState(BaseRefreshHeader.STATE_REFRESHING);
        }
        if (loadingListener != null) {
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshHeader.refreshComplete();
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        updateFooter();
    }

    /**
     * With noMore set, the footer says so and no further page is asked for.
     */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        updateFooter();
    }

    /**
     * Ends refresh and load-more, and allows loading more again.
     */
    public void reset() {
        // setNoMore(false) clears both load flags, then the header's refresh is ended.
        setNoMore(false);
        loadMoreComplete();
        refreshComplete();
    }

    /**
     * Position is the item's position in the adapter given to setAdapter.
     */
    public void notifyItemChanged(int position) {
        if (wrapAdapter != null) {
            // Shifted past the refresh header and header views: with one header view, item 2 is
            // wrapper position 4.
            wrapAdapter.notifyItemChanged(position + wrapAdapter.headersCount());
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            // The old inner adapter stops forwarding changes to a wrapper it no longer belongs to;
            // a null adapter clears the list.
            wrapAdapter.adapter.unregisterAdapterDataObserver(wrapAdapter.observer);
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // Headers, the empty view and the footer span the whole row.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter != null && wrapAdapter.isSpecial(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more runs only when the list comes to rest with a listener, an adapter, load-more
        // on, no load pending, more to load and no refresh running.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || wrapAdapter == null
                || !loadingMoreEnabled || isLoadingData || isNoMore
                || refreshHeader.getState() == BaseRefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible;
        // GridLayoutManager is a LinearLayoutManager and is handled here; any other kind of layout
        // manager never loads more.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // The last visible position is the largest over all spans, or -1 when none are shown.
            int[] positions = staggered.findLastVisibleItemPositions(null);
            lastVisible = -1;
            for (int position : positions) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else {
            return;
        }
        // The hidden footer may not be laid out, so the last row before it is enough.
        if (lastVisible >= wrapAdapter.getItemCount() - 2) {
            // With the refresh header, one header view, ten items and the footer, the count is 13,
            // so reaching position 11, the last item, loads more. The flag is set first so later
            // idle states do not ask again.
            isLoadingData = true;
            updateFooter();
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the gesture's down event was not seen here, the first event that is seen seeds
        // lastY, so the first delta is 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && isOnTop()) {
                    // A finger move of 30 px gives the header an offset of 10.
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    // Once refreshing, moves fall through and scroll the list as usual.
                    if (refreshHeader.getVisibleHeight() > 0
                            && refreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
                        // The pull moves the header, not the list.
                        return false;
                    }
                }
                break;
            default:
                // Up, cancel and any action other than down and move end the pull; the header
                // decides from its height whether a refresh starts.
                lastY = -1;
                if (pullRefreshEnabled && isOnTop() && refreshHeader.releaseAction()
                        && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The refresh header is attached only while the top of the list is shown.
     */
    private boolean isOnTop() {
        return refreshHeader.getViewParent() != null;
    }

    private void updateFooter() {
        // The loading text wins over the no-more text when both flags are set.
        if (isLoadingData) {
            footView.setText(loadingText);
            footView.setVisibility(VISIBLE);
        } else if (isNoMore) {
            footView.setText(noMoreText);
            footView.setVisibility(VISIBLE);
        } else {
            footView.setVisibility(GONE);
        }
    }

    private void notifyStructureChanged() {
        if (wrapAdapter != null) {
            // Any change to the rows around the items rebinds everything, since the positions that
            // follow shift.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public interface LoadingListener {

        /**
         * Called on a pull released past the threshold and by refresh.
         */
        void onRefresh();

        /**
         * Called when a scroll stops at the last items; end it with loadMoreComplete or setNoMore.
         */
        void onLoadMore();
    }

    /**
     * Holds the wrapper's own views; its type keeps lifecycle callbacks from reaching the inner
     * adapter.
     */
    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        /**
         * Raw type, so the inner adapter accepts the wrapper's holders; its positions are the
         * wrapper's minus headersCount.
         */
        private final Adapter adapter;
        /**
         * The item count the wrapper last reported for the inner adapter.
         */
        private int innerCount;
        /**
         * Translates the inner adapter's change notices into wrapper positions.
         */
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headersCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // When the empty view appears or goes, a range notice would not match the count
                // change, so all rows are reloaded: with the empty view on, inserting 3 items into
                // 0 turns 1 body row into 3.
                if (emptyToggles()) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(positionStart + headersCount(), itemCount);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (emptyToggles()) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeRemoved(positionStart + headersCount(), itemCount);
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                int offset = headersCount();
                for (int i = 0; i < itemCount; i++) {
                    // Moves are sent one item at a time, each shifted by the same offset.
                    notifyItemMoved(fromPosition + offset + i, toPosition + offset + i);
                }
            }
        };

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer);
        }

        /**
         * True when the empty view appears or goes away with this change of the inner adapter.
         */
        private boolean emptyToggles() {
            return emptyEnabled && (innerCount == 0) != (adapter.getItemCount() == 0);
        }

        /**
         * The refresh header always takes position 0, so two header views give 3.
         */
        int headersCount() {
            return 1 + headerViews.size();
        }

        private boolean showsEmpty() {
            return emptyEnabled && adapter.getItemCount() == 0;
        }

        boolean isSpecial(int position) {
            int type = getItemViewType(position);
            // Special means one of the wrapper's own types: refresh header, footer, empty view, or
            // a header type still in use.
            return type >= TYPE_REFRESH_HEADER && (type < TYPE_HEADER_FIRST || headerTypes.contains(type));
        }

        @Override
        public int getItemCount() {
            // Caches the inner count here for emptyToggles to compare against after a change.
            innerCount = adapter.getItemCount();
            int body = showsEmpty() ? 1 : innerCount;
            // Two header views and five items with load-more on give 3 + 5 + 1 = 9; no items with
            // the empty view on give 3 + 1 + 1 = 5.
            return headersCount() + body + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            position--;
            if (position < headerViews.size()) {
                return headerTypes.get(position);
            }
            position -= headerViews.size();
            // While the empty view shows, it is the only body row; whatever follows it is the
            // footer.
            if (showsEmpty()) {
                return position == 0 ? TYPE_EMPTY : TYPE_FOOTER;
            }
            return position < adapter.getItemCount() ? adapter.getItemViewType(position) : TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            int inner = position - headersCount();
            // No id for the wrapper's own rows, nor for any row while the empty view shows.
            return isSpecial(position) || showsEmpty() ? NO_ID : adapter.getItemId(inner);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                // Each special row uses the single view instance this class holds.
                view = refreshHeader.getThis();
            } else if (viewType == TYPE_FOOTER) {
                view = footView;
            } else if (viewType == TYPE_EMPTY) {
                view = emptyView;
            } else if (headerTypes.contains(viewType)) {
                view = headerViews.get(headerTypes.indexOf(viewType));
                // A header view without layout params gets full width and its own height.
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            } else {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            return new SimpleViewHolder(view);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The wrapper's own rows are never bound; their views keep the state set on them.
            if (!isSpecial(position)) {
                adapter.onBindViewHolder(holder, position - headersCount());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isSpecial(position)) {
                adapter.onBindViewHolder(holder, position - headersCount(), payloads);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (holder instanceof SimpleViewHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // Full span keeps the wrapper's own rows across all columns of a staggered grid.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // The inner adapter also learns of the RecyclerView it is attached to.
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
