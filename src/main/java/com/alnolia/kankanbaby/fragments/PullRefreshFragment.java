/*
 * Base class for paged, pull-to-refresh list fragments. A subclass supplies the layout id and
 * initView, and initView calls setupViews. setupViews obtains the view model from the subclass's
 * generic type argument, observes its loadState and configures the XRecyclerView so that pull and
 * load-more gestures call loadData. pageIndex and itemCount are paging state shared with
 * subclasses: loadData(true) zeroes them and the subclass observers advance them as pages arrive.
 * IntHolder events from the event bus set the load state directly.
 */
package com.alnolia.kankanbaby.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.LoadStateModel;
import com.alnolia.kankanbaby.model.event.IntHolder;
import com.alnolia.phone.app.PhoneKankanApplication;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class PullRefreshFragment<T extends LoadStateModel> extends BaseEventFragment {

    /**
     * Kept across view recreation so that onCreateView can reuse it.
     */
    public View rootView;
    public XRecyclerView recyclerView;
    public T viewModel;
    protected boolean isVisibleToUser;
    /**
     * The number of items already shown, which subclasses send as the offset of the next request.
     */
    public int itemCount = 0;
    public int pageIndex = 0;
    protected boolean isRefreshing;

    protected abstract void initView(View rootView);

    public abstract int getLayoutId();

    public void onPostInit() {
    }

    /**
     * Only resets paging on a refresh. Overrides call super first and then request data with the
     * resulting pageIndex and itemCount.
     */
    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 0;
            itemCount = 0;
        }
    }

    /**
     * On the first page this switches load-more on or off. On later pages it marks the footer as
     * having no more data; for example, hasNextPage false on page 2 calls setNoMore(true).
     */
    public void updateLoadMoreState(boolean hasNextPage) {
        if (pageIndex == 0) {
            recyclerView.setLoadingMoreEnabled(hasNextPage);
        } else {
            recyclerView.setNoMore(!hasNextPage);
        }
    }

    public String getLoadingMoreText() {
        return getString(R.string.loading_more_data);
    }

    public String getNoMoreText() {
        return getString(R.string.no_more_data);

    }

    /**
     * Needs rootView already set, which onCreateView does before calling initView.
     */
    public void setupViews() {
        observeViewState();
        initRecyclerView();
    }

    public void observeViewState() {
        if (viewModel == null) {
            // the view model class is the generic argument of the concrete subclass
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // The cast only works when the concrete class directly extends PullRefreshFragment
            // with a concrete type argument.
            viewModel = ViewModelProviders.of(this).get((Class<T>) type);
        }
        // State 1 scrolls to the top on the first page. State 2 ends the loading indicator. States
        // 3 to 6 show the matching empty-state image and text. Any other value resets the recycler
        // view.
        viewModel.loadState.observe(this, state -> {
            if (state == 1) {
                if (pageIndex == 0) {
                    recyclerView.scrollToPosition(0);
                }
            } else if (state == 2) {
                // After a pull refresh the recycler view is reset; after a load-more, both the
                // load-more and refresh indicators are completed.
                if (isRefreshing) {
                    recyclerView.reset();
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            } else if (state == 3) {
                recyclerView.setEmptyDrawableAndText(ContextCompat.getDrawable(getActivity(), R.drawable.icon_empty_no_data), "暂无数据");
            } else if (state == 4) {
                recyclerView.setEmptyDrawableAndText(ContextCompat.getDrawable(getActivity(), R.drawable.icon_empty_no_msg), "暂无消息");
            } else if (state == 5) {
                recyclerView.setEmptyDrawableAndText(ContextCompat.getDrawable(getActivity(), R.drawable.icon_empty_no_result), "暂无内容");
            } else if (state == 6) {
                recyclerView.setEmptyDrawableAndText(ContextCompat.getDrawable(getActivity(), R.drawable.icon_empty_no_network), "暂无网络");
            } else {
                recyclerView.reset();
            }
        });
    }

    public void initRecyclerView() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(null);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setFootViewText(getLoadingMoreText(), getNoMoreText());
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // isRefreshing records which gesture started the load, so that state 2 ends the
                // matching indicator.
                isRefreshing = true;
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                isRefreshing = false;
                loadData(false);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(rootView);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here lets a later onCreateView attach the kept rootView to a new container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(IntHolder holder) {
        // The event only applies when this fragment's activity is the app's current activity and
        // the view model exists.
        if (getActivity() != PhoneKankanApplication.instance.getCurrentActivity() || viewModel == null) {
            return;
        }
        // Value 9 is mapped to state 6, the no-network empty view, and also resets the list; any
        // other value is used as the load state unchanged.
        if (holder.getValue() == 9) {
            viewModel.loadState.setValue(6);
            recyclerView.reset();
        } else {
            viewModel.loadState.setValue(holder.getValue());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisibleToUser mirrors the framework's visibility hint after it is set.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
        } else {
            this.isVisibleToUser = false;
        }
    }
}
