/*
 * Shows one category's videos in a two-column staggered grid with paged loading. The first page
 * loads when the view is first created. Swipe-to-refresh reloads from page zero, and the
 * recycler's load-more fetches the next page of ten. After each successful page a second request
 * fetches the shared/recommended flag for the new movie ids and writes it into the shared `movies`
 * list before the adapter is refreshed. Tapping an item opens the video player for a result with
 * the whole current list, and when the fragment resumes the selected movie's flag is fetched
 * again. The root view is inflated once and reused when the pager recreates the fragment's view.
 */
package com.alnolia.preeducation.preview.pehelp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.cnet.ApiClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.MvPlayerInfo;
import com.alnolia.phone.interfaces.PositionListener;
import com.alnolia.phone.tab.microvideo.MicroVideoActivity;
import com.alnolia.phone.tab.microvideo.util.IdInfo;
import com.alnolia.phone.tab.microvideo.util.SimpleMvInfo;
import com.alnolia.preeducation.preview.entitys.PeHelpClassVo;
import com.alnolia.preeducation.preview.entitys.PeHelpRecordVo;
import com.alnolia.preeducation.preview.pehelp.adapter.MvPlayerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PeHelpListItemFragment extends Fragment implements View.OnClickListener, PositionListener {

    private static final String TAG = "MicroVClassItemFragment";
    /**
     * The push registration id, sent as `deviceNo` with each list request.
     */
    private String registrationId;
    /**
     * Number of pages loaded so far. The request offset is page * 10; it is reset to 0 on refresh
     * and incremented after each response that parses to a list.
     */
    private int page = 0;
    /**
     * A value the server returns with each page; it is sent back unchanged on the next request and
     * starts empty.
     */
    private String listProperty = "";
    private PeHelpClassVo classVo;
    private ArrayList<MvPlayerInfo> movies = new ArrayList<>();
    private MvPlayerAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private View emptyView;
    /**
     * Set when the player is opened, so that onResume refreshes the selected movie's status once
     * after returning.
     */
    private boolean reloadOnResume = false;
    private View rootView;
    private int selectedMovieId;

    private void initData() {
        // Read before the first loadMovies, so that the first request already carries the device
        // id.
        registrationId = JPushInterface.getRegistrationID(PhoneKankanApplication.appContext);
        Bundle arg = getArguments();
        // loadMovies reads `classVo`, so it only runs once the category has been taken from the
        // arguments.
        if (arg != null) {
            classVo = arg.getParcelable("start_act_data");
            loadMovies(true);
        }
    }

    private void initListeners() {
        // A swipe refresh always restarts from page zero and replaces the list.
        refreshLayout.setOnRefreshListener(() -> loadMovies(true));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadMovies(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 静止或拖动时恢复图片加载，惯性滑动时暂停
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Glide.with(getContext()).resumeRequests();
                } else {
                    Glide.with(getContext()).pauseRequests();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_item: {
                // The clicked view's tag is read as an int index into `movies`.
                int position = (int) v.getTag();
                selectedMovieId = movies.get(position).getMovieId();
                reloadOnResume = true;
                IdInfo idInfo = new IdInfo(position, true);
                idInfo.setJumpType(5);
                idInfo.setRequestUrl("https://svideo-api.example/infant/teachTips/movieList");
                // The player receives a lightweight copy of every loaded movie in list order, so
                // `position` points at the same item there, along with the same list URL and the
                // current page count.
                ArrayList<SimpleMvInfo> mvInfos = new ArrayList<>();
                for (MvPlayerInfo mvPlayerInfo : movies) {
                    SimpleMvInfo info = new SimpleMvInfo();
                    info.setMovieId(mvPlayerInfo.getMovieId());
                    info.setMovieName(mvPlayerInfo.getName());
                    info.setPreEducation(true);
                    mvInfos.add(info);
                }
                idInfo.setSiList(mvInfos);
                idInfo.setArbitrarily(classVo);
                idInfo.setPage(page);
                MicroVideoActivity.startForResult(this, idInfo);
                break;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //防止tabLayout切换重新initViews和实例化viewPager中的Fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_micro_vclass_item, container, false);
            bindViews(rootView);
            initData();
        } else {
            // A reused view may still be attached to its previous container; Android throws when a
            // view that already has a parent is added again, so it is detached first.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            // The flag is cleared before the request, so the status refresh happens once per
            // return from the player.
            reloadOnResume = false;
            loadRecommendStatus(String.valueOf(selectedMovieId));
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // This method can be called before the view exists; in that case there is nothing to
        // refresh.
        if (refreshLayout == null) {
            return;
        }
        // setRefreshing(true) only shows the spinner and does not invoke the refresh listener, so
        // the listener is triggered separately below.
        refreshLayout.setRefreshing(true);
        // 通过反射取出刷新监听并延迟触发
        try {
            // Reads the private `mListener` field of SwipeRefreshLayout, which holds the lambda
            // set in initListeners, and runs it after 500 ms. If the field cannot be read, the
            // exception is printed and only the spinner is shown.
            Field f = refreshLayout.getClass().getDeclaredField("mListener");
            f.setAccessible(true);
            SwipeRefreshLayout.OnRefreshListener listener = (SwipeRefreshLayout.OnRefreshListener) f.get(refreshLayout);
            refreshLayout.postDelayed(listener::onRefresh, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The category travels in the fragment arguments under "start_act_data". initData reads it
     * back from there, so the category also survives when the pager recreates the fragment.
     */
    public static PeHelpListItemFragment newInstance(PeHelpClassVo classVo) {
        PeHelpListItemFragment fragment = new PeHelpListItemFragment();
        Bundle args = new Bundle();
        args.putParcelable("start_act_data", classVo);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.sr_layout);
        emptyView = rootView.findViewById(R.id.ll_empty);
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.xrv_view);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(null);
        // Only the swipe layout refreshes; the recycler keeps only load-more.
        recyclerView.setPullRefreshEnabled(false);
        // The adapter holds the same `movies` list object, so every change to the list below is
        // followed by a notify call.
        adapter = new MvPlayerAdapter(movies, this);
        recyclerView.setAdapter(adapter);
        initListeners();
    }

    /**
     * 分页加载视频列表
     *
     * @param refresh 是否刷新列表
     */
    private void loadMovies(boolean refresh) {
        if (refresh) {
            // Example: after two pages `page` is 2 and the offset is 20; a refresh sets the offset
            // back to 0.
            page = 0;
        }
        MRequest request = new MRequest();
        request.addParam("limit", 10);
        request.addParam("offset", page * 10);
        request.addParam("navId", classVo.getId());
        request.addParam("navProperty", classVo.getNavProperty());
        request.addParam("listProperty", listProperty);
        request.addParam("deviceNo", registrationId);
        request.addParam("moviesTypeId", classVo.getMoviesTypeId());
        ApiClient.request("https://svideo-api.example/infant/teachTips/movieList", request, new MCallback() {
            @Override
            public void onFinished() {
                // Stops both loading indicators and shows the empty view whenever no movies are
                // held, for example when the first page returns zero items.
                refreshLayout.setRefreshing(false);
                recyclerView.reset();
                emptyView.setVisibility(movies.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onStart() {
                // A fresh first page starts scrolled to the top.
                if (page == 0) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void success(String response) {
                ArrayList<MvPlayerInfo> infos = Parsers.getMvPlayerInfoList(response);
                // Stored even when the movie list fails to parse, so the next request sends the
                // newest value.
                listProperty = Parsers.getListProperty(response);
                if (infos != null) {
                    // Page zero replaces the list; later pages are appended.
                    if (page == 0) {
                        movies.clear();
                    }
                    // Load-more stays enabled only when a full page of 10 arrives; a page of 7 is
                    // treated as the last one.
                    recyclerView.setLoadingMoreEnabled(infos.size() == 10);
                    movies.addAll(infos);
                    adapter.notifyDataSetChanged();
                    page++;
                    if (infos.size() > 0) {
                        // Each id is followed by a comma, so movies 3 and 7 give "3,7,", and the
                        // whole string is sent.
                        StringBuilder ids = new StringBuilder();
                        for (MvPlayerInfo vo : infos) {
                            ids.append(vo.getMovieId()).append(",");
                        }
                        if (ids.length() > 0) {
                            loadRecommendStatus(ids.substring(0, ids.length()));
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取推荐视频的状态信息
     *
     * @param movieIds 视频ids
     */
    private void loadRecommendStatus(String movieIds) {
        // Takes either a comma-joined id list from loadMovies or a single id from onResume.
        MRequest request = new MRequest();
        request.addParam("movieIds", movieIds);
        ApiClient.request("https://infant-api.example/infant/teacherTips/getSharedRecord", request, new MCallback() {
            @Override
            public void success(String response) {
                ArrayList<PeHelpRecordVo> records = Parsers.getPeHelpRecordList(response);
                if (records != null) {
                    // For each record, the first movie with the same id gets its recommended flag
                    // set when share equals 1. Records for movies that are not loaded are ignored,
                    // and movies without a record keep their current flag.
                    for (PeHelpRecordVo recordVo : records) {
                        for (MvPlayerInfo playerInfo : movies) {
                            if (recordVo.getMoviesId() == playerInfo.getMovieId()) {
                                playerInfo.setRecommended(recordVo.getShare() == 1);
                                break;
                            }
                        }
                    }
                }
                // Runs even when the records fail to parse, so the grid is redrawn after every
                // successful response.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
