/*
 * Lesson search screen. A keyword typed in the field, or picked from the history tags, is recorded
 * in the model and triggers a list refresh. The paged results come back through LiveData
 * observers. Paging uses the pageIndex shared with PullRefreshActivity: a refresh resets it to 0,
 * requestData asks the model for that page, and each delivered page increments it. A category
 * picked in the right-side drawer menu is stored in the model and also refreshes the list.
 * onCreate must run initViews before bindModel, because setupList creates the model that the
 * adapter and the observers use.
 */
package com.alnolia.kankanbaby.activitys;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.PrepareLessonsSearchAdapter;
import com.alnolia.kankanbaby.model.PrepareLessonsSearchModel;
import com.alnolia.phone.data.request.vos.LessonSubjectContentBean;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ViewUtil;
import com.alnolia.phone.widget.BaseLessonActivity;
import com.alnolia.phone.widget.FlowLayout;
import com.alnolia.preeducation.pepersoninfo.views.SlideMenuView;

import java.util.ArrayList;

/**
 * @Description 备课搜索界面
 */
public class PrepareLessonsSearchActivity extends PullRefreshActivity<PrepareLessonsSearchModel> implements View.OnClickListener {
    private EditText searchInput;
    private ImageView clearButton;
    private TextView cancelView;
    private TextView filterButton;
    private SlideMenuView filterMenu;

    private FlowLayout keywordLayout;
    private PrepareLessonsSearchAdapter resultAdapter;

    private View resultContainer;
    private ImageView historyClearButton;
    private TextView historyLabel;

    private DrawerLayout drawerLayout;


    /**
     * Registers the history, result and category observers first, and starts loading the stored
     * history last.
     */
    private void bindModel() {
        filterMenu.loadCategories();
        model.searchHistory.observe(this, history -> {
            // The clear icon and the history label are both hidden when the history is null or
            // empty.
            historyClearButton.setVisibility(history == null || history.size() == 0 ? View.GONE : View.VISIBLE);
            historyLabel.setVisibility(history == null || history.size() == 0 ? View.GONE : View.VISIBLE);
            if (history == null) {
                return;
            }
            keywordLayout.addTags(history);
        });
        model.searchResults.observe(this, lessons -> {
            if (lessons == null) {
                return;
            }
            // Page 0 means a fresh search or a refresh. The result panel is shown and earlier
            // results are dropped before the new page is appended.
            if (pageIndex == 0) {
                resultContainer.setVisibility(View.VISIBLE);
                model.lessons.clear();
            }
            // Only a page of exactly 10 items counts as full. A page of 10 keeps loading enabled,
            // while a page of 7, or an empty page, marks the end.
            recyclerView.setNoMore(lessons.size() != 10);
            model.lessons.addAll(lessons);
            // State 5 shows the "no content" empty view handled in PullRefreshActivity.
            if (model.lessons.size() == 0) {
                model.loadState.setValue(5);
            }
            // Hands the adapter the keyword currently held by the model.
            resultAdapter.setKeyword(model.keyword);
            // The index advances only when a non-null page arrives. A null value leaves the next
            // request on the same page.
            pageIndex++;
        });
        // Any change of category, including clearing it to null, restarts the list from page 0.
        model.selectedCategory.observe(this, categoryBean -> recyclerView.refresh());
        model.loadSearchHistory();
    }

    private void initRecyclerView() {
        clearButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        historyClearButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        // Only the IME search action is handled. A keyword that is empty or blank after trimming
        // shows a toast but still consumes the action.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    KKToast.showText("搜索内容不能为空",Toast.LENGTH_SHORT);
                    return true;
                }
                ViewUtil.hideSoftKeyboard(searchInput);
                // Order matters: the model gets the keyword first, and the refresh runs second, so
                // the reload comes after the keyword is recorded.
                model.recordSearchKeyword(keyword);
                recyclerView.refresh();
                return true;
            }
            return false;
        });
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field holds text.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Tapping a history tag runs the same steps as the search action and puts the cursor at
        // the end of the inserted text. No empty check is made on this path.
        keywordLayout.setTextClickListener(text -> {
            searchInput.setText(text);
            searchInput.setSelection(text.length());
            ViewUtil.hideSoftKeyboard(searchInput);
            model.recordSearchKeyword(text);
            recyclerView.refresh();
        });
        filterMenu.setMenuDataListener((categoryBean, categoryName) -> {
            // An empty category name means the filter was cleared. The model category becomes
            // null, and the button goes back to its default label, colour and icon; otherwise the
            // button shows the name in the selected style. Setting the model value also refreshes
            // the list through the observer in bindModel.
            boolean filterActive = categoryName.length() > 0;
            model.selectedCategory.setValue(filterActive ? categoryBean : null);
            filterButton.setText(!filterActive ? "筛选" : categoryName);
            filterButton.setTextColor(!filterActive ? ContextCompat.getColor(this, R.color.C_4A4A)
                    : ContextCompat.getColor(this, R.color.C_01E1));
            filterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, !filterActive ? ContextCompat.getDrawable(this, R.drawable.icon_screen)
                    : ContextCompat.getDrawable(this, R.drawable.icon_screen_select), null);
            drawerLayout.closeDrawer(GravityCompat.END);
        });
    }

    private void initViews() {
        // setupList creates the model and sets up the list first. The adapter below needs
        // model.lessons, and the observers need model.
        setupList();
        // The adapter holds the same list object that the results observer clears and fills. That
        // list must therefore be changed in place, not replaced.
        resultAdapter = new PrepareLessonsSearchAdapter(this, model.lessons);
        recyclerView.setAdapter(resultAdapter);
        keywordLayout = findViewById(R.id.flow_layout);
        keywordLayout.setItemPadding(new int[]{11, 8, 11, 8});
        keywordLayout.setItemTextColor("#4a4a4a");
        keywordLayout.setItemBackground(R.drawable.shape_9797_storke_6dp);
        filterMenu = findViewById(R.id.sm_view);
        searchInput = findViewById(R.id.et_view);
        cancelView = findViewById(R.id.tv_cancel);
        filterButton = findViewById(R.id.tv_filter);
        clearButton = findViewById(R.id.iv_clear_up);
        drawerLayout = findViewById(R.id.drawer_layout);
        resultContainer = findViewById(R.id.cl_search_result);
        historyClearButton = findViewById(R.id.iv_history_clear);
        historyLabel = findViewById(R.id.tv_history);
        // Listeners are attached only after every view above has been looked up.
        initRecyclerView();
    }

    @Override
    public void requestData(boolean refreshList) {
        super.requestData(refreshList);
        model.loadPage(pageIndex);
    }

    @Override
    public void onBackPressed() {
        ViewUtil.hideSoftKeyboard(searchInput);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_filter:
                drawerLayout.openDrawer(GravityCompat.END);
                break;
            case R.id.iv_clear_up:
                searchInput.setText("");
                break;
            case R.id.iv_history_clear:
                // Clears the stored list in place and sets it back. This makes the history
                // observer run and hide the clear icon and the label. A null history is ignored.
                ArrayList<String> history = model.searchHistory.getValue();
                if (history == null) {
                    return;
                }
                history.clear();
                model.searchHistory.setValue(history);
                break;
            case R.id.cl_pl_search_result_item:
                // Each result row carries its list position as its tag, and that position indexes
                // model.lessons.
                int position = (int) v.getTag();
                LessonSubjectContentBean lessonSRVo = model.lessons.get(position);
                openLessonByType(lessonSRVo.getType(), lessonSRVo.getId());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_lessons_search);
        initViews();
        bindModel();

    }

    /**
     * Types 1 to 4 open four different lesson screens with the same flags. Any other type does
     * nothing.
     */
    private void openLessonByType(int type, int contentId) {
        if (type == 1) {
            //视频课
            BaseLessonActivity.startLesson(this, LessonsMediaActivity.class, contentId, false, type, false);
        } else if (type == 2) {
            //音频课
            BaseLessonActivity.startLesson(this, LessonsAudioActivity.class, contentId, false, type, false);
        } else if (type == 3) {
            //文章课
            BaseLessonActivity.startLesson(this, LessonArticleActivity.class, contentId, false, type, false);
        } else if (type == 4) {
            BaseLessonActivity.startLesson(this, LessonsGroupActivity.class, contentId, false, type, false);
        }
    }

    /**
     * Replaces the default end-of-list footer text, which the base class reads in
     * initRecyclerView.
     */
    @Override
    public String getNoMoreText() {
        return "更多精彩内容持续更新中…";
    }
}
