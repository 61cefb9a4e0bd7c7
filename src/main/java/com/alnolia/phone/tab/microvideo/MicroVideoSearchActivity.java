/*
 * Search screen for micro videos. Before a search it shows a guess-you-like grid and a search
 * history; after a search it runs the query into three result fragments held in a ViewPager. The
 * history lives in historyList, most recent first and capped at six, and is saved as JSON under
 * "search_text". Both the keyboard search action and tapping a history tag send the text to all
 * three fragments and update the history. The back button and back key hide the results before
 * leaving the screen. onCreate calls initViews to build views, fragments and listeners, then
 * loadSearchHistory, which also starts the guess-list request and reads the cached location.
 */
package com.alnolia.phone.tab.microvideo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.google.gson.reflect.TypeToken;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanToolbarActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.CurrentLocationVo;
import com.alnolia.phone.data.request.vos.MvSquareVo;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.tab.microvideo.adapters.MvSquareAdapter;
import com.alnolia.phone.tab.microvideo.util.IdInfo;
import com.alnolia.phone.tab.microvideo.util.SimpleMvInfo;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ViewUtil;
import com.alnolia.phone.widget.FlowLayout;
import com.alnolia.phone.widget.TableTwoLayout;

import java.util.ArrayList;

/**
 * 微剧搜索页
 */

public class MicroVideoSearchActivity extends KankanToolbarActivity implements View.OnClickListener {
    private ImageView clearButton;
    private ImageView backButton;
    private AppBarLayout appBar;
    private ViewPager viewPager;
    private EditText searchEdit;
    private LinearLayout resultContainer;
    private RecyclerView resultRecycler;

    private MvSquareAdapter squareAdapter;

    private FlowLayout historyFlow;
    private ArrayList<String> historyList = new ArrayList<>();
    /**
     * Shared with squareAdapter, and also turned into the play list when a grid item is tapped.
     */
    private ArrayList<MvSquareVo> squareList = new ArrayList<>();
    private SharedPreferences prefs;
    private TableTwoLayout tabLayout;
    /**
     * Titles line up with resultFragments: 0 micro videos, 1 users, 2 activities.
     */
    private String[] tabTitles = new String[]{"微剧", "UP主", "活动"};
    /**
     * Entries may be swapped in instantiateItem for fragment instances restored by the
     * FragmentManager.
     */
    private ArrayList<MvSearchResultFragment> resultFragments = new ArrayList<>();
    /**
     * Null when there is no cached city or its province id is -1; in that case null is passed to
     * searchActivities.
     */
    private CurrentLocationVo currentLocation;


    /**
     * 保存搜索历史
     *
     * @param inputText 搜索内容
     */
    private void saveSearchHistory(String inputText) {
        // 先删除再添加到开头，最多保留6条
        historyList.remove(inputText);
        // Because of the removal, a repeated search only moves to the front. Example: with
        // [a,b,c,d,e,f], searching x gives [x,a,b,c,d,e,f], then index 6 (f) is dropped. Searching
        // c instead keeps six entries with c first.
        historyList.add(0, inputText);
        if (historyList.size() > 6) {
            historyList.remove(6);
        }
        historyFlow.addTags(historyList);
        // Saved as a JSON array, so loadSearchHistory can read it back through a Gson TypeToken.
        String jsonPlayList = Parsers.gson.toJson(historyList);
        prefs.edit().putString("search_text", jsonPlayList).apply();
    }

    private void loadSearchHistory() {
        // Starts the guess-list request; its result arrives asynchronously and fills the grid.
        loadGuessList();
        //加载搜索历史
        prefs = getSharedPreferences("sp_kankan_tip", Context.MODE_PRIVATE);
        // The "[]" default makes a first launch parse to an empty list.
        String jsonPlayList = prefs.getString("search_text", "[]");
        ArrayList<String> cacheHistoryList = Parsers.gson.fromJson(jsonPlayList, new TypeToken<ArrayList<String>>() {
        }.getType());
        historyList.clear();
        historyList.addAll(cacheHistoryList);
        historyFlow.addTags(historyList);
        //获取默认城市
        String cacheCity = getSharedPreferences("kk_location_city", Context.MODE_PRIVATE).getString("kk_location_city", "");
        if (!TextUtils.isEmpty(cacheCity)) {
            CurrentLocationVo currentLocationVo = Parsers.gson.fromJson(cacheCity, CurrentLocationVo.class);
            //省份id为-1时不使用该位置
            if (currentLocationVo != null && currentLocationVo.getProvinceId() == -1) {
                currentLocationVo = null;
            }
            currentLocation = currentLocationVo;
        }
    }

    private void bindListeners() {
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);


        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //如果为空，隐藏结果
                if (s.length() == 0) {
                    // Only clearing the text hides the results; typing does not trigger a search.
                    resultContainer.setVisibility(View.GONE);
                }
            }
        });

        // Only the IME search action is handled and consumed (returns true); other actions return
        // false and fall through to default handling.
        searchEdit.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            //搜索
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed, so input made only of spaces counts as empty and shows the toast.
                String text = searchEdit.getText().toString().trim();
                if (text.length() > 0) {
                    saveSearchHistory(text);
                    ViewUtil.hideSoftKeyboard(searchEdit);
                    resultContainer.setVisibility(View.VISIBLE);
                    // All three pages receive the same text; the indices match the newInstance
                    // order in initViews.
                    resultFragments.get(0).searchMicrovisions(text, true);
                    resultFragments.get(1).searchUsers(text, true);
                    resultFragments.get(2).searchActivities(text, currentLocation);
                } else {
                    KKToast.showText("请输入要搜索的内容", Toast.LENGTH_SHORT);
                }
                return true;
            }
            return false;
        });

        historyFlow.setTextClickListener((String itemText) -> {
            // A tapped tag fills the field, runs the same three searches, and moves the tag to the
            // front of the history.
            resultContainer.setVisibility(View.VISIBLE);
            searchEdit.setText(itemText);
            //设置光标在末尾
            searchEdit.setSelection(itemText.length());
            resultFragments.get(0).searchMicrovisions(itemText, true);
            resultFragments.get(1).searchUsers(itemText, true);
            resultFragments.get(2).searchActivities(itemText, currentLocation);
            saveSearchHistory(itemText);
        });


        resultRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // When the grid can no longer scroll up, the app bar is expanded again with
                // animation.
                if (!recyclerView.canScrollVertically(-1)) {
                    appBar.setExpanded(true, true);
                }
            }
        });

    }


    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchEdit = (EditText) findViewById(R.id.et_view);
        resultContainer = (LinearLayout) findViewById(R.id.ll_search_result);

        tabLayout = (TableTwoLayout) findViewById(R.id.ttl_layout);
        tabLayout.setTextColor(Color.GRAY);
        tabLayout.setTextSelectColor(0xff242424);
        tabLayout.setTabsEnabled(false);
        tabLayout.setLineBg(R.drawable.icon_search_text_line_bg);
        viewPager = (ViewPager) findViewById(R.id.vp_view);
        clearButton = (ImageView) findViewById(R.id.iv_clear);

        // The fragments are created before the adapter, so getItem can index resultFragments
        // directly.
        MvSearchResultFragment mvResultFragment = MvSearchResultFragment.newInstance(0);
        MvSearchResultFragment mvUserFragment = MvSearchResultFragment.newInstance(1);
        MvSearchResultFragment mvActFragment = MvSearchResultFragment.newInstance(2);
        resultFragments.add(mvResultFragment);
        resultFragments.add(mvUserFragment);
        resultFragments.add(mvActFragment);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        SearchPagerAdapter searchPagerAdapter = new SearchPagerAdapter(supportFragmentManager);
        // With three pages, a limit of 2 keeps every page attached from any position, so searches
        // reach all three fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(searchPagerAdapter);
        tabLayout.setupWithViewPager(viewPager, tabTitles);


        appBar = (AppBarLayout) findViewById(R.id.app_bar);


        historyFlow = (FlowLayout) findViewById(R.id.flow_layout);
        historyFlow.setItemTextColor("#242424");
        historyFlow.setItemBackground(R.drawable.shape_f6_solid_5dp);
        historyFlow.addTags(historyList);
        resultRecycler = (RecyclerView) findViewById(R.id.rv_view);
        // Two-column grid for the guess-you-like items.
        resultRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        squareAdapter = new MvSquareAdapter(this, squareList);
        resultRecycler.setAdapter(squareAdapter);
        bindListeners();
    }

    private void loadGuessList() {
        // Sends an empty request. A null parse leaves the current grid unchanged.
        ApiClient.request("https://svideo-api.example/search/getGuessYouLikeList", new MRequest(), new MCallback() {
            @Override
            public void success(String data) {
                ArrayList<MvSquareVo> mvSquares = Parsers.getMvSquareInfo(data);
                if (mvSquares != null) {
                    squareList.clear();
                    squareList.addAll(mvSquares);
                    squareAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When results are showing, the back key only hides them; a second press leaves.
        if (resultContainer.getVisibility() == View.VISIBLE) {
            resultContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (resultContainer.getVisibility() == View.VISIBLE) {
                    resultContainer.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;

            case R.id.iv_clear:
                //清空搜索历史
                historyList.clear();
                historyFlow.addTags(historyList);
                getSharedPreferences("sp_kankan_tip", Context.MODE_PRIVATE).edit().putString("search_text", "[]").apply();
                break;

            case R.id.ll_item:
                //跳转到微剧播放页
                int movieId = (int) v.getTag();
                IdInfo idInfo = new IdInfo(movieId, false);
                // This tip is the text MicroVideoFragment toasts when the user tries to scroll
                // past the last item.
                idInfo.setNoMoreTip("没有更多微剧了");
                ArrayList<SimpleMvInfo> simpleMvInfos = new ArrayList<>();
                // The whole guess list becomes the player's seed list, not just the tapped item.
                for (MvSquareVo mvSquareVo : squareList) {
                    SimpleMvInfo simpleMvInfo = new SimpleMvInfo();
                    simpleMvInfo.setMovieId(mvSquareVo.getId());
                    simpleMvInfo.setMovieName(mvSquareVo.getName());
                    simpleMvInfos.add(simpleMvInfo);
                }
                idInfo.setSiList(simpleMvInfos);
                MicroVideoActivity.start(this, idInfo);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseRawContentView(true);
        // initViews must run before loadSearchHistory, because that method fills historyFlow and
        // the guess response notifies squareAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_video_search);
        initViews();
        loadSearchHistory();
    }

    /**
     * getItem hands out the pre-created fragments. instantiateItem may instead return a fragment
     * already held by the FragmentManager, such as after recreation, so that instance is written
     * back into resultFragments for the search calls.
     */
    private class SearchPagerAdapter extends FragmentPagerAdapter {
        SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return resultFragments.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MvSearchResultFragment fragment = (MvSearchResultFragment) super.instantiateItem(container, position);
            resultFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at 3, matching tabTitles and resultFragments.
            return 3;
        }
    }
}
