/*
 * Lists the lessons of one subject tag in a paged two-column grid, with a drawer for filtering by
 * category. The tag comes in as a Serializable extra from start. initRecyclerView reads the tag,
 * builds the grid and requests the first page, then bindModel wires the views to the model.
 * searchResults replaces or appends pages into lessonList, and a change of selectedCategory
 * refreshes the list. Tapping an item opens the lesson screen that matches its type.
 */
package com.alnolia.kankanbaby.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.LessonAdapter;
import com.alnolia.kankanbaby.adapter.OnItemActionListener;
import com.alnolia.kankanbaby.model.PrepareLessonsSearchModel;
import com.alnolia.phone.data.request.vos.InfantPrepareFileDetailVo;
import com.alnolia.phone.data.request.vos.LessonCategoryBean;
import com.alnolia.phone.data.request.vos.LessonSubjectContentBean;
import com.alnolia.phone.widget.BaseLessonActivity;
import com.alnolia.preeducation.pepersoninfo.views.GridSpacingDecoration;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.pepersoninfo.views.SlideMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 子主题列表界面
 */

public class SubjectActivity extends PullRefreshActivity<PrepareLessonsSearchModel> implements OnItemActionListener<LessonSubjectContentBean> {

    /**
     * Backing list of lessonAdapter, mutated in place and then followed by notifyDataSetChanged.
     */
    private List<LessonSubjectContentBean> lessonList = new ArrayList<>();
    private LessonAdapter lessonAdapter;
    private TextView screenButton;
    private DrawerLayout drawerLayout;
    private SlideMenuView slideMenuView;
    private InfantPrepareFileDetailVo.TagListBean subjectTag;
    private LessonCategoryBean categoryFilter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        initRecyclerView();
    }

    @Override
    public void onItemClick(LessonSubjectContentBean itemData, int position) {
        // Types 1 to 4 open the media, audio, article and group lesson screens; any other type
        // does nothing.
        if (itemData.getType() == 1) {
            BaseLessonActivity.startLessonWithFlags(SubjectActivity.this, LessonsMediaActivity.class, itemData.getId(), false, itemData.getType(), false, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (itemData.getType() == 2) {
            BaseLessonActivity.startLessonWithFlags(SubjectActivity.this, LessonsAudioActivity.class, itemData.getId(), false, itemData.getType(), false, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if (itemData.getType() == 3) {
            BaseLessonActivity.startLessonWithFlags(SubjectActivity.this, LessonArticleActivity.class, itemData.getId(), false, itemData.getType(), false, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        else if (itemData.getType() == 4) {
            BaseLessonActivity.startLessonWithFlags(SubjectActivity.this, LessonsGroupActivity.class, itemData.getId(), false, itemData.getType(), false, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    @Override
    public void onItemOpClick(LessonSubjectContentBean itemData, int position) {

    }

    @Override
    public void requestData(boolean doRefresh) {
        super.requestData(doRefresh);
        //请求当前页数据
        model.loadSubjectPage(pageIndex, subjectTag.getId());
    }

    private void bindModel() {
        //筛选
        screenButton.setOnClickListener((v) -> drawerLayout.openDrawer(Gravity.END));
        model.searchResults.observe(this, results -> {
            if (results.size() > 0) {
                // The first page replaces whatever is shown, so a refresh does not stack old
                // results under new ones.
                if (pageIndex == 0 && lessonList != null && lessonList.size() > 0)
                    lessonList.clear();

                //根据返回数量设置是否可以加载更多
                recyclerView.setLoadingMoreEnabled(results.size() == 10);
                lessonList.addAll(results);

                lessonAdapter.notifyDataSetChanged();
                // pageIndex advances only on a non-empty page, so the next request asks for the
                // following page; loadedCount follows the list size.
                pageIndex++;
                loadedCount = lessonList.size();
            } else {
                // An empty first page clears stale items so the grid does not show the previous
                // results.
                if (pageIndex == 0 && lessonList != null && lessonList.size() > 0) {
                    lessonList.clear();
                    lessonAdapter.notifyDataSetChanged();
                }
                model.loadState.setValue(5);
            }
        });

        model.selectedCategory.observe(this, category -> {
            // Any category change, including back to null, refreshes the list.
            recyclerView.refresh();
        });

        slideMenuView.setMenuDataListener((category, categoryName) -> {
            // An empty name means the filter was cleared: the category becomes null and the button
            // goes back to "筛选" with its default colour and icon.
            boolean hasSelected = categoryName.length() > 0;

            model.selectedCategory.setValue(hasSelected ? category : null);

            String screenTitle = hasSelected ? categoryName : "筛选";
            screenButton.setText(screenTitle);
            screenButton.setTextColor(ContextCompat.getColor(this, hasSelected ? R.color.C_01E1 : R.color.C_4A4A));
            screenButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, hasSelected ?
                    R.drawable.icon_screen_select : R.drawable.icon_screen), null);
            drawerLayout.closeDrawer(Gravity.END);
        });
    }

    private void initRecyclerView() {
        // The tag extra is required; its id drives every page request and its name sets the title.
        subjectTag = (InfantPrepareFileDetailVo.TagListBean) getIntent().getSerializableExtra("start_act_data");
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        drawerLayout = findViewById(R.id.drawer_layout);
        slideMenuView = findViewById(R.id.sm_view);
        screenButton = findViewById(R.id.tv_lesson_screen);
        headLayout.setTitle(subjectTag.getName());

        setupList();

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(this));
        this.lessonAdapter = new LessonAdapter<>(lessonList);
        this.lessonAdapter.setListener(this);
        recyclerView.setAdapter(this.lessonAdapter);

        this.categoryFilter = new LessonCategoryBean();
        categoryFilter.setId(subjectTag.getId());

        // The first request is made before bindModel attaches observers; LiveData still delivers
        // its latest value once an observer is attached.
        requestData(true);
        bindModel();
    }

    public static void start(Context context, InfantPrepareFileDetailVo.TagListBean subject) {
        Intent starter = new Intent(context, SubjectActivity.class);
        starter.putExtra("start_act_data", subject);
        context.startActivity(starter);
    }
}
