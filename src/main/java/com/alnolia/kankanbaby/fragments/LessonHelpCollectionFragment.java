/*
 * Shows the user's saved lessons as a paged list, filtered by the category held in the view model.
 * initView builds the adapter over the shared `collections` list, registers the observers, copies
 * the host activity's selected category into the view model and loads the first page. The
 * collectionList observer advances pageIndex and itemCount as pages arrive, and each loadData
 * passes them back to loadFavorites. Tapping an entry with status 0 offers to remove it, while any
 * other entry is opened by the activity. Event-bus messages carrying a category or a collection
 * bean trigger a reload.
 */
package com.alnolia.kankanbaby.fragments;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.LessonHelpActivity;
import com.alnolia.kankanbaby.adapter.LessonAdapter;
import com.alnolia.kankanbaby.adapter.OnItemActionListener;
import com.alnolia.kankanbaby.model.LessonHelpModel;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.vos.LessonCategoryBean;
import com.alnolia.phone.data.request.vos.LessonCollectionBean;
import com.alnolia.phone.tab.mvupload.dialog.IosAlertDialog;
import com.alnolia.phone.util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonHelpCollectionFragment extends PullRefreshFragment<LessonHelpModel> implements OnItemActionListener<LessonCollectionBean> {
    private List<LessonCollectionBean> collections = new ArrayList<>();
    private LessonAdapter adapter;
    private LessonCollectionBean collectionBean;

    @Override
    protected void initView(View rootView) {
        // setupViews must run first, because it creates viewModel and recyclerView, and the
        // following lines use both.
        setupViews();
        // The adapter wraps the same list object that the observer clears and refills, so
        // notifyDataSetChanged is enough to redraw it.
        adapter = new LessonAdapter(collections);
        adapter.setHorizontal(true);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        observeList();
        // The host must be LessonHelpActivity or this cast throws. Its selected category is cloned
        // into the view model before the first load, so that load is already filtered by it.
        LessonHelpActivity activity = (LessonHelpActivity) getActivity();
        if (activity.getSelectedCategory() != null) {
            LessonCategoryBean category = CloneUtils.clone(activity.getSelectedCategory());
            viewModel.currentCategory.setValue(category);
        }
        loadData(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collection;
    }

    private void observeList() {
        // A removed favourite reloads the list.
        viewModel.favoriteState.observe(this, state -> loadData(true));
        viewModel.collectionList.observe(this, collectionBeans -> {
            if (collectionBeans != null && collectionBeans.size() > 0) {
                // A pageIndex of 0 means a refresh, so the old items are replaced rather than
                // appended.
                if (pageIndex == 0) {
                    if (collections != null && collections.size() > 0) {
                        collections.clear();
                    }
                }
                // Only a full page of 10 keeps load-more on. For example, a page of 7 items ends
                // paging.
                recyclerView.setLoadingMoreEnabled(collectionBeans.size() == 10);
                collections.addAll(collectionBeans);
                adapter.notifyDataSetChanged();
                // pageIndex becomes the next page number and itemCount the number of items already
                // shown; loadData sends both to loadFavorites.
                pageIndex++;
                itemCount = collections.size();
            } else if (pageIndex == 0) {
                if (collections != null && collections.size() > 0) {
                    collections.clear();
                    adapter.notifyDataSetChanged();
                }
                recyclerView.setEmptyDrawableAndText(ContextCompat.getDrawable(getActivity(), R.drawable.icon_empty_no_result), "暂无收藏内容");
            } else {
                recyclerView.setLoadingMoreEnabled(false);
            }
        });
    }

    @Override
    public void loadData(boolean refresh) {
        super.loadData(refresh);
        // super.loadData has already zeroed pageIndex and itemCount on a refresh, so a refresh
        // always requests from the start.
        viewModel.loadFavorites(pageIndex, itemCount);
    }

    @Override
    public void onItemClick(LessonCollectionBean entity, int position) {
        collectionBean = entity;
        // collectionBean records which entry the delete dialog acts on. Status 0 entries are not
        // opened; the user is offered deletion instead.
        if (entity.getStatus() == 0) {
            showDeleteDialog();
        } else {
            ((LessonHelpActivity) getActivity()).openLesson(entity, true);
        }

    }

    @Override
    public void onItemOpClick(LessonCollectionBean entity, int position) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LessonCategoryBean category) {
        // Events are ignored unless this fragment's activity is the app's current activity and the
        // view model exists.
        if (getActivity() != PhoneKankanApplication.instance.getCurrentActivity() || viewModel == null) {
            return;
        }
        // An empty filter sets the category to null, so the reloaded list is unfiltered.
        if (!category.isEmptyFilter()) {
            viewModel.currentCategory.setValue(category);
        } else {
            viewModel.currentCategory.setValue(null);
        }
        // The reload is started through the recycler view's refresh after the category changes.
        recyclerView.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LessonCollectionBean collectionBean) {
        loadData(true);
    }

    /**
     * 显示删除提示框
     */
    public void showDeleteDialog() {
        IosAlertDialog.IosAlertDialogBuilder builder = new IosAlertDialog.IosAlertDialogBuilder(getContext());
        builder.setTitle("内容已失效");
        builder.setContent("是否将它从你的收藏列表删除?");
        builder.setLeftTextDeprecated("取消");
        builder.setRightText("删除");
        builder.setLeftColor(R.color.C_4A4A);
        builder.setRightColor(R.color.C_FF56);
        // Only dialog position 0 acts: it cancels the remembered favourite, and the favoriteState
        // observer then reloads the list.
        builder.setListener((position) -> {
            if (position == 0) {
                viewModel.cancelFavorite(collectionBean.getId());
            }
        });
        IosAlertDialog deleteDialog = builder.create();
        deleteDialog.show();
    }

    public static LessonHelpCollectionFragment newInstance() {
        return new LessonHelpCollectionFragment();
    }
}
