/*
 * Base for screens with a pull-to-refresh, load-more list whose view model type is the subclass's
 * generic argument. A subclass calls setupList after setContentView. setupList creates the model
 * by reflection and attaches list listeners, which call requestData with true on a pull and false
 * at the end of the list. The model's loadState LiveData drives scrolling, stops the refresh and
 * load-more indicators, and sets the empty view. EventBus events can force a refresh or switch the
 * list to the network-lost empty view.
 */
package com.alnolia.kankanbaby.activitys;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.LoadStateModel;
import com.alnolia.kankanbaby.model.event.IntHolder;
import com.alnolia.kankanbaby.model.event.PairHolder;
import com.alnolia.phone.app.PhoneKankanApplication;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 列表
 */
public class PullRefreshActivity<T extends LoadStateModel> extends BaseEventActivity {
    public XRecyclerView recyclerView;

    public T model;

    /**
     * It is only ever reset to 0 here, on a refresh.
     */
    public int loadedCount = 0;
    /**
     * Zero-based index of the next page to request. It is reset to 0 on a refresh, and subclasses
     * advance it as pages arrive.
     */
    public int pageIndex = 0;

    @SuppressWarnings("all")
    private void bindModel() {
        // Precondition: the runtime class must directly extend PullRefreshActivity<X> with a
        // concrete class X, because T is read from its generic superclass.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // ViewModelProviders scopes the model to this activity, so it survives configuration
        // changes.
        model = (T) ViewModelProviders.of(this).get((Class) type);
        // State codes: 1 scrolls to the top on the first page; 2 stops both the refresh and
        // load-more indicators; 3 to 6 set the empty view's image and text. Other values are
        // ignored.
        model.loadState.observe(this, state -> {
            if (state == 1) {
                if (pageIndex == 0) {
                    recyclerView.scrollToPosition(0);
                }
            } else if (state == 2) {
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
            } else if (state == 3) {
                recyclerView.setEmptyDrawableAndText(ContextCompat.getDrawable(this, R.drawable.icon_empty_no_data)
                        ,"暂无数据");
            } else if (state == 4) {
                recyclerView.setEmptyDrawableAndText(ContextCompat.getDrawable(this, R.drawable.icon_empty_no_msg)
                        ,"暂无消息");
            } else if (state == 5) {
                recyclerView.setEmptyDrawableAndText(ContextCompat.getDrawable(this, R.drawable.icon_empty_no_result)
                        ,"暂无内容");
            } else if (state == 6) {
                recyclerView.setEmptyDrawableAndText(ContextCompat.getDrawable(this, R.drawable.icon_empty_no_network)
                        , "网络断开");
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, newly loaded pages appear without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setFootViewText(getLoadMoreText(), getNoMoreText());
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull turns loading-more back on before reloading from page 0.
                recyclerView.setNoMore(false);
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });
    }

    /**
     * Subclasses override this to start the load and must call super first, so that a refresh
     * resets the counters before pageIndex is used.
     */
    public void requestData(boolean refreshList) {
        if (refreshList) {
            pageIndex = 0;
            loadedCount = 0;
        }
    }

    /**
     * On the first page this turns load-more on or off entirely. On later pages it only marks
     * whether the end has been reached.
     */
    public void setLoadMoreEnabled(boolean hasNext) {
        if (pageIndex == 0) {
            recyclerView.setLoadingMoreEnabled(hasNext);
        } else {
            recyclerView.setNoMore(!hasNext);
        }
    }

    public String getLoadMoreText() {
        return getString(R.string.loading_more_data);
    }

    public String getNoMoreText() {
        return getString(R.string.no_more_data);
    }

    /**
     * Must be called after setContentView, because it looks up rv_view, and before anything uses
     * model.
     */
    public void setupList() {
        bindModel();
        initRecyclerView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(PairHolder pair) {
        // Only a PairHolder with code 4 reloads the list; all other codes are ignored.
        if (pair.getCode() == 4) {
            requestData(true);
        }
    }

    /**
     * 更新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(IntHolder holder) {
        // Only the activity currently in front reacts, and only after setupList has created the
        // model. Value 9 sets state 6, the network-lost empty view, and resets the list.
        if (this == PhoneKankanApplication.instance.getCurrentActivity()
                && model != null) {
            switch (holder.getValue()) {
                case 9:
                    model.loadState.setValue(6);
                    recyclerView.reset();
                    break;
            }
        }
    }
}
