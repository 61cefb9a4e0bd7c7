/*
 * Hosts a tabbed lesson browser: a favourites page followed by one page per category loaded
 * through LessonHelpModel, plus an end-side filter drawer and a search shortcut in the title bar.
 * onCreate inflates the layout, and initViews wires the views, model and adapter, registers
 * listeners, then starts the slide-menu and model loads, so the category observer is in place
 * before loadData runs. The observer fills the shared categories and fragments lists in matching
 * order, and HelpPagerAdapter reads them for page count, pages and titles. Filter choices are
 * posted through EventPoster and kept in selectedCategory; openLesson routes a lesson to a screen
 * by its type.
 */
package com.alnolia.kankanbaby.activitys;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.child.base.ChildBaseActivity;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.manager.EventPoster;
import com.alnolia.kankanbaby.fragments.LessonHelpChildFragment;
import com.alnolia.kankanbaby.fragments.LessonHelpCollectionFragment;
import com.alnolia.kankanbaby.fragments.PullRefreshFragment;
import com.alnolia.kankanbaby.model.LessonHelpModel;
import com.alnolia.phone.data.request.vos.LessonCategoryBean;
import com.alnolia.phone.data.request.vos.LessonSubjectContentBean;
import com.alnolia.phone.util.ButtonDelayUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ViewUtil;
import com.alnolia.phone.widget.BaseLessonActivity;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.pepersoninfo.views.SlideMenuView;

import java.util.ArrayList;

public class LessonHelpActivity extends ChildBaseActivity {

    /**
     * Holds the category of the active filter only while the menu returned a non-empty keyword; it
     * is reset to null when the keyword comes back empty.
     */
    private LessonCategoryBean selectedCategory;
    /**
     * Parallel to categories: index i in both lists is the same tab, so entries must be appended
     * together and in the same order.
     */
    private ArrayList<PullRefreshFragment> fragments = new ArrayList<>();
    private ArrayList<LessonCategoryBean> categories = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HelpPagerAdapter pagerAdapter;
    private SlideMenuView slideMenu;
    protected LessonHelpModel model;
    protected ImageView filterIcon;
    private View noDataView;

    private void closeFilterDrawer() {
        drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * Adds two icons to the header. The filter icon opens the end drawer and is switched between
     * plain and selected drawables by the menu listener; the search icon opens the search screen.
     * Padding and margin are raw pixels.
     */
    private void initTitleBar() {
        PeBackHomeHeadLayout pbhhLayout = findViewById(R.id.pbhh_layout);
        pbhhLayout.setTitle("备课帮");

        LinearLayout.LayoutParams filterParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        filterIcon = new ImageView(this);
        filterIcon.setPadding(20, 20, 20, 20);
        filterIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_screen));
        filterIcon.setOnClickListener(v -> drawerLayout.openDrawer(Gravity.END));
        pbhhLayout.addCustomView(filterIcon, filterParams);

        ImageView searchIcon = new ImageView(this);
        searchIcon.setPadding(20, 20, 20, 20);
        searchIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_search_black));
        searchIcon.setOnClickListener(v -> startActivity(new Intent(this, PrepareLessonsSearchActivity.class)));
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchParams.rightMargin = 20;
        pbhhLayout.addCustomView(searchIcon, searchParams);

    }

    private void initListeners() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                //隐藏软键盘
                ViewUtil.hideSoftKeyboard(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // An empty keyword clears the filter: the selection resets to null and the category is
        // flagged as an empty filter before it is posted, so listeners get an event in both cases.
        // The drawer closes either way. keyword is read for its length, so the menu must not pass
        // null.
        slideMenu.setMenuDataListener((category, keyword) -> {
            if (keyword.length() > 0) {
                selectedCategory = category;
                filterIcon.setImageDrawable(getDrawable(R.drawable.icon_screen_select));
                EventPoster.postLessonCategory(category);
            } else {
                selectedCategory = null;
                filterIcon.setImageDrawable(getDrawable(R.drawable.icon_screen));
                category.setEmptyFilter(true);
                EventPoster.postLessonCategory(category);
            }
            closeFilterDrawer();
        });

        // After the first non-empty list has built the tabs, later deliveries only hide the
        // no-data view. For a list of 3 categories this builds 4 tabs (favourites plus 3) and 4
        // fragments, with tab 1 selected.
        model.categoryList.observe(this, list -> {
            if (list != null && list.size() > 0) {
                if (noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
                    noDataView.setVisibility(View.GONE);
                }
                // Prevents duplicate tabs when the model delivers again, for example after a
                // reload started from the no-data view.
                if (categories.size() > 0) {
                    return;
                }
                //初始化首页栏目
                LessonCategoryBean collectBean = new LessonCategoryBean();
                collectBean.setName("我的收藏");
                collectBean.setCollection(true);
                // The favourites entry goes in at index 0 of categories, leaving the observed
                // list untouched, so its page is always first.
                categories.add(collectBean);

                categories.addAll(list);
                // Beans flagged as a collection get the collection fragment; every other bean gets
                // a child fragment built from that bean.
                for (LessonCategoryBean bean : categories) {
                    if (bean.isCollection()) {
                        fragments.add(LessonHelpCollectionFragment.newInstance());
                    } else {
                        fragments.add(LessonHelpChildFragment.newInstance(bean));
                    }
                }
                // Runs only after both lists are filled, so the adapter and the attached TabLayout
                // see the new count and titles together.
                pagerAdapter.notifyDataSetChanged();
                // Opens on the first real category rather than favourites. The list was non-empty
                // and follows favourites, so index 1 exists.
                this.viewPager.setCurrentItem(1);
            } else {
                // A null or empty list shows the no-data view.
                showNoData();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Passes null where onTabSelected passes the bold TextView, undoing its styling.
                tab.setCustomView((View) null);
            }

            // Replaces the default tab label with a bold 19sp TextView. The position check skips
            // setCurrentItem when the pager already shows this page, as when the selection came
            // from a swipe.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = new TextView(LessonHelpActivity.this);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                textView.setTextColor(getResources().getColor(R.color.C_12));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setText(tab.getText());
                textView.setGravity(Gravity.CENTER);
                tab.setCustomView(textView);
                if (LessonHelpActivity.this.viewPager.getCurrentItem() != tab.getPosition()) {
                    LessonHelpActivity.this.viewPager.setCurrentItem(tab.getPosition());
                }
            }
        });
    }

    /**
     * Order matters here: the views, model and adapter must exist before initListeners uses them,
     * and the listeners must be registered before the loads start.
     */
    private void initViews() {
        initTitleBar();
        drawerLayout = findViewById(R.id.fd);
        slideMenu = findViewById(R.id.fragment_slide_menu);

        model = ViewModelProviders.of(this).get(LessonHelpModel.class);
        tabLayout = findViewById(R.id.tl_lesson_data_layout);
        viewPager = findViewById(R.id.vp_lesson_viewpager);
        pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager());
        // Keeps up to two pages on each side of the current one alive, so nearby category
        // fragments are not rebuilt on every swipe.
        this.viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // Ties the tabs to the adapter's page titles; the tabs are rebuilt when the adapter is
        // notified.
        this.tabLayout.setupWithViewPager(this.viewPager);

        initListeners();
        slideMenu.loadCategories();
        loadData();
    }

    private void loadData() {
        model.loadCategoryList();
    }

    /**
     * The first call inflates the stub once, wires the reload button and shows the view. Later
     * calls only show a toast and leave the view's visibility as it is. A reload runs only when
     * ButtonDelayUtil.isFastClick returns true.
     */
    private void showNoData() {
        if (noDataView == null) {
            ViewStub noDataStub = drawerLayout.findViewById(R.id.view_stub);
            noDataView = noDataStub.inflate().findViewById(R.id.layout_no_data_view);
            noDataView.findViewById(R.id.tv_reload).setOnClickListener(view -> {
                if (ButtonDelayUtil.isFastClick()) {
                    loadData();
                }
            });
            noDataView.setVisibility(View.VISIBLE);
        } else {
            KKToast.showText("未获取到内容", 0);
        }
    }

    /**
     * Reads the activity's two lists directly; getPageTitle expects categories to have an entry at
     * every index that fragments has.
     */
    private class HelpPagerAdapter extends FragmentPagerAdapter {
        HelpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }

    }

    /**
     * Null until a keyword filter is applied, and null again once that filter is cleared.
     */
    public LessonCategoryBean getSelectedCategory() {
        return selectedCategory;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_help);
        initViews();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LessonHelpActivity.class);
        context.startActivity(intent);
    }

    /**
     * 开启课程
     * @param model 课程类对象
     */
    public void openLesson(LessonSubjectContentBean model, boolean isCollection) {
        // Type 1 opens the video screen, 2 the audio screen, 3 the article screen and 4 the group
        // screen; any other type does nothing. The last argument is false here, while the group
        // screen passes true when it opens its items.
        if (model.getType() == 1) {
            BaseLessonActivity.startLesson(this, LessonsMediaActivity.class, model.getId(), isCollection, model.getType(), false);
        } else if (model.getType() == 2) {
            BaseLessonActivity.startLesson(this, LessonsAudioActivity.class, model.getId(), isCollection, model.getType(), false);
        } else if (model.getType() == 3) {
            BaseLessonActivity.startLesson(this, LessonArticleActivity.class, model.getId(), isCollection, model.getType(), false);
        } else if (model.getType() == 4) {
            BaseLessonActivity.startLesson(this, LessonsGroupActivity.class, model.getId(), isCollection, model.getType(), false);
        }
    }

}
