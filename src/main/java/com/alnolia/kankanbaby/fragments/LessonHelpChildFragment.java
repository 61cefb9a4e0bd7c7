/*
 * Shows lesson content for one category in a two-column paged grid, with a row of subject tabs
 * above it. initView reads the category from the arguments, sets up the grid and observers, seeds
 * the view model's filter from the host LessonHelpActivity, and asks the view model to load by the
 * category id. Subject results become tabs headed by an all-subjects entry. Selecting a tab stores
 * that subject and refreshes the list, and loadData queries searchFiles with the paging counters,
 * the subject and the filter. Pages arriving through contentList are either appended or replace
 * the list, depending on pageIndex.
 */
package com.alnolia.kankanbaby.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.LessonHelpActivity;
import com.alnolia.kankanbaby.adapter.LessonAdapter;
import com.alnolia.kankanbaby.adapter.OnItemActionListener;
import com.alnolia.kankanbaby.model.LessonHelpModel;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.vos.LessonCategoryBean;
import com.alnolia.phone.data.request.vos.LessonSubjectContentBean;
import com.alnolia.phone.util.CloneUtils;
import com.alnolia.preeducation.pepersoninfo.views.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonHelpChildFragment extends PullRefreshFragment<LessonHelpModel> implements OnItemActionListener<LessonSubjectContentBean> {

    public static final String TAG = "LessonHelpChildFragment";

    private TabLayout tabLayout;
    /**
     * Category taken from the arguments; it stays null until initView runs, which refresh checks
     * before reloading.
     */
    private LessonCategoryBean categoryBean;
    /**
     * Tab positions index this list directly, because the tabs are added in the same order.
     */
    private List<LessonCategoryBean> categoryList;
    private LessonCategoryBean selectedCategory;
    private LessonAdapter contentAdapter;

    private List<LessonSubjectContentBean> contentList = new ArrayList<>();

    private void observeData() {
        viewModel.subjectList.observe(this, lessonCategoryBeans -> {
            if (lessonCategoryBeans != null) {
                // Extra first entry named "全部主题" with no id set, only the parent id of this
                // fragment's category.
                LessonCategoryBean categoryBean = new LessonCategoryBean();
                categoryBean.setName("全部主题");
                categoryBean.setParentId(this.categoryBean.getId());
                lessonCategoryBeans.add(0, categoryBean);
                this.categoryList = lessonCategoryBeans;
                for (LessonCategoryBean lessonCategoryBean : lessonCategoryBeans) {
                    // Tabs are added without selecting them, so the selection listener fires for
                    // the explicit selection of tab 0 below.
                    tabLayout.addTab(tabLayout.newTab().setText(lessonCategoryBean.getName()), false);
                }

                if (tabLayout.getTabCount() > 0) {
                    TabLayout.Tab tab = tabLayout.getTabAt(0);
                    tab.select();
                }
            } else {
                // A null subject list sets load state 5, the same value used for an empty first
                // content page.
                viewModel.loadState.setValue(5);
            }
        });

        viewModel.contentList.observe(this, lessonSubjectContentBeans -> {
            if (lessonSubjectContentBeans.size() > 0) {
                // pageIndex 0 means a fresh load, so the earlier items are replaced rather than
                // appended.
                if (pageIndex == 0 && null != contentList && contentList.size() > 0) {
                    contentList.clear();
                }

                // a full page of 30 items means more may follow
                updateLoadMoreState(lessonSubjectContentBeans.size() == 30);

                contentList.addAll(lessonSubjectContentBeans);
                contentAdapter.notifyDataSetChanged();

                // For example, a first page of 30 gives pageIndex 1, itemCount 30 and load-more
                // on; a following page of 12 gives pageIndex 2, itemCount 42 and load-more off.
                pageIndex++;
                itemCount = contentList.size();
            } else if (pageIndex > 0) {
                // An empty later page only means nothing more follows; loaded items stay.
                updateLoadMoreState(false);
            } else {
                // An empty first page clears stale items before reporting state 5.
                if (null != contentList && contentList.size() > 0) {
                    contentList.clear();
                    contentAdapter.notifyDataSetChanged();
                }
                viewModel.loadState.setValue(5);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Ignores any tab selection made before the subject list has arrived.
                if (categoryList == null || categoryList.size() == 0) return;
                selectedCategory = categoryList.get(tab.getPosition());
                recyclerView.refresh();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        // Calls the base implementation first, then searches with the current counters, the tab's
        // subject and the filter category.
        viewModel.searchFiles(pageIndex, itemCount, selectedCategory, viewModel.currentCategory.getValue());
    }

    public void setCategoryFilter(int category) {
        viewModel.loadCategory(category);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LessonCategoryBean categoryBean) {
        // Only the fragment whose activity is in front reacts. An empty-filter event sets the
        // filter to null, and reloading waits until initView has set categoryBean.
        if (getActivity() == PhoneKankanApplication.instance.getCurrentActivity()) {
            if (null != viewModel) {
                if (!categoryBean.isEmptyFilter()) {
                    viewModel.currentCategory.setValue(categoryBean);
                } else {
                    viewModel.currentCategory.setValue(null);
                }

                if (null != this.categoryBean) {
                    recyclerView.refresh();
                }
            }

        }
    }

    /**
     * Casts the host to LessonHelpActivity and lets it open the tapped item.
     */
    @Override
    public void onItemClick(LessonSubjectContentBean item, int position) {
        ((LessonHelpActivity) getActivity()).openLesson(item, false);
    }

    public static LessonHelpChildFragment newInstance(LessonCategoryBean lessonCategory) {
        LessonHelpChildFragment childFragment = new LessonHelpChildFragment();
        Bundle bundle = new Bundle();
        // Stored under "start_act_data", the key that initView reads back.
        bundle.putSerializable("start_act_data", lessonCategory);
        childFragment.setArguments(bundle);
        return childFragment;
    }

    @Override
    public void onItemOpClick(LessonSubjectContentBean item, int position) {

    }

    @Override
    protected void initView(View rootView) {
        categoryBean = (LessonCategoryBean) getArguments().getSerializable("start_act_data");

        tabLayout = rootView.findViewById(R.id.tl_lesson_child);

        setupViews();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(getActivity()));

        contentAdapter = new LessonAdapter<>(contentList);
        contentAdapter.setListener(this);
        recyclerView.setAdapter(contentAdapter);

        observeData();

        LessonHelpActivity activity = (LessonHelpActivity) getActivity();
        if (null != activity.getSelectedCategory()) {
            // The filter is seeded with the result of CloneUtils.clone, not with the activity's
            // own object.
            LessonCategoryBean clone = CloneUtils.clone(activity.getSelectedCategory());
            viewModel.currentCategory.setValue(clone);
        }

        // Runs last, so the observers above are already registered when the loaded subjects
        // arrive.
        setCategoryFilter(categoryBean.getId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lesson_help_child_layout;
    }

    @Override
    public String getNoMoreText() {
        return "更多精彩内容持续更新中…";
    }
}
