/*
 * Shows one of three search result lists: micro videos, users, or topics. The list type comes from
 * the int status argument that newInstance stores and onCreate reads back. initViews picks the
 * matching adapter over one of three backing lists, and the public search methods send a request
 * with a keyword and fill that list on success. Video and user searches fetch 30 rows at a time
 * and share the page and searchGeneration fields, and load-more repeats the last keyword. onClick
 * handles row taps from the adapters: it reads the row index from the view tag and opens a player,
 * a user page or an activity list, or toggles following.
 */
package com.alnolia.phone.tab.microvideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cnet.ApiClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanToolbarFragment;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.CurrentLocationVo;
import com.alnolia.phone.data.request.vos.MvSearchResultOne;
import com.alnolia.phone.data.request.vos.MvSearchResultThree;
import com.alnolia.phone.data.request.vos.MvSearchResultTwo;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.tab.microvideo.adapters.MvSearchResultOneAdapter;
import com.alnolia.phone.tab.microvideo.adapters.MvSearchResultThreeAdapter;
import com.alnolia.phone.tab.microvideo.adapters.MvSearchResultTwoAdapter;
import com.alnolia.phone.tab.microvideo.util.IdInfo;
import com.alnolia.phone.tab.microvideo.util.SimpleMvInfo;

import java.util.ArrayList;

/**
 * 搜索结果Fragment
 */
public class MvSearchResultFragment extends KankanToolbarFragment implements View.OnClickListener {

    /**
     * Bundle key that newInstance writes and onCreate reads; its value selects which of the three
     * lists this fragment shows.
     */
    public static final String STATUS_KEY = "status";

    private XRecyclerView recyclerView; //列表
    private int status; //0 微视 1 用户 其他 话题

    private MvSearchResultOneAdapter oneAdapter; //微视列表adapter
    private MvSearchResultTwoAdapter twoAdapter; //用户列表adapter
    private MvSearchResultThreeAdapter threeAdapter; //话题列表adapter

    private ArrayList<MvSearchResultOne> oneList = new ArrayList<>();
    private ArrayList<MvSearchResultTwo> twoList = new ArrayList<>();
    private ArrayList<MvSearchResultThree> threeList = new ArrayList<>();

    private String keyword;
    /**
     * Zero-based page index for video and user searches; the request offset is page * 30, so page
     * 2 asks for offset 60. It is reset to 0 by a new search and moves forward only after a
     * response is accepted.
     */
    private int page = 0;
    /**
     * A new search increments this. Each request remembers the value it was sent with, and its
     * response is dropped if a newer search began meanwhile, so a slow older reply cannot mix into
     * fresh results.
     */
    private int searchGeneration = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through newInstance, because that is where the arguments
        // bundle read here is set.
        status = getArguments().getInt(STATUS_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mv_search_result, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.xrv_view);
        // Only the video and user lists page; the topic search loads its whole result in one
        // request, so load-more stays off for it.
        recyclerView.setLoadingMoreEnabled(status == 0 || status == 1);
        // Pull-to-refresh is off, which is why onRefresh below is left empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (status == 0) {
            oneAdapter = new MvSearchResultOneAdapter(this, oneList);
            recyclerView.setAdapter(oneAdapter);
        } else if (status == 1) {
            twoAdapter = new MvSearchResultTwoAdapter(this, twoList);
            recyclerView.setAdapter(twoAdapter);
        } else {
            threeAdapter = new MvSearchResultThreeAdapter(this, threeList);
            recyclerView.setAdapter(threeAdapter);
        }
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // reSearch is false here, so page and searchGeneration are kept and the next
                // offset is requested with the stored keyword.
                if (status == 0) {
                    searchMicrovisions(keyword, false);
                } else if (status == 1) {
                    searchUsers(keyword, false);
                }
            }
        });
    }

    public static MvSearchResultFragment newInstance(int status) {
        MvSearchResultFragment fragment = new MvSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(STATUS_KEY, status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_one:
                //微视
                int index = (int) view.getTag();
                // The player gets the tapped index plus the id and name of every loaded video in
                // oneList order, so that index points into the same sequence.
                IdInfo idInfo = new IdInfo(index, false);
                idInfo.setNoMoreTip("没有更多微剧了");
                ArrayList<SimpleMvInfo> simpleMvInfos = new ArrayList<>();
                for (MvSearchResultOne one : oneList) {
                    SimpleMvInfo simpleMvInfo = new SimpleMvInfo();
                    simpleMvInfo.setMovieId(one.getMovieId());
                    simpleMvInfo.setMovieName(one.getName());
                    simpleMvInfos.add(simpleMvInfo);
                }
                idInfo.setSiList(simpleMvInfos);
                //跳转到微剧的某一集
                MicroVideoActivity.start(getActivity(), idInfo);
                break;
            case R.id.ll_two:
                //用户
                int position = (int) view.getTag();
                int id = twoList.get(position).getId();
                MicroUserInfoActivity.start(getContext(), id);
                break;
            case R.id.tv_follow:
                // Following requires login; without it the login screen opens and no request is
                // sent.
                if (!UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), UserActivity.class));
                    return;
                }
                //关注与取消关注
                toggleFollow((int) view.getTag());
                break;
            case R.id.ll_three:
                //话题
                int pos = (int) view.getTag();
                int activityId = threeList.get(pos).getId();
                MicroActListActivity.start(getActivity(), activityId);
                break;
        }
    }

    /**
     * followStatus 1 sends the unfollow request and any other value sends follow. The target
     * status is computed before sending: 0 becomes 1, anything else becomes 0. The row is updated,
     * and the whole list redrawn, only when the reply parses as a success.
     */
    private void toggleFollow(final int position) {
        final MvSearchResultTwo mvSearchResultTwo = twoList.get(position);
        final int followStats = mvSearchResultTwo.getFollowStatus() == 0 ? 1 : 0;
        MRequest request = new MRequest();
        request.addParam("id", mvSearchResultTwo.getId());
        String url;
        if (mvSearchResultTwo.getFollowStatus() == 1) {
            url = "https://svideo-api.example/author/cancleFollow";
        } else {
            url = "https://svideo-api.example/author/follow";
        }
        ApiClient.sendWithFlag(url, request, new MCallback() {
            @Override
            public void success(String data) {
                if (Parsers.getFollowStats(data)) {
                    twoList.get(position).setFollowStatus(followStats);
                    twoAdapter.notifyDataSetChanged();
                }
            }
        }, true);
    }

    /**
     * 搜索用户
     *
     * @param reSearch 是否是新的搜索
     */
    public void searchUsers(String keyword, boolean reSearch) {
        // A new search starts from page 0 under a new generation, so replies still in flight for
        // the previous keyword are ignored.
        if (reSearch) {
            page = 0;
            searchGeneration++;
        }
        this.keyword = keyword;
        final int generation = searchGeneration;
        MRequest request = new MRequest();
        // userId is sent only when nonzero; the same value is passed to the adapter together with
        // the keyword on success.
        final long userId = request.getUserId();
        if (userId != 0) {
            request.addParam("userId", userId);
        }
        request.addParam("content", keyword);
        request.addParam("limit", 30);
        request.addParam("offset", page * 30);
        ApiClient.send("https://svideo-api.example/search/searchUser/v2", request, new MCallback() {
            @Override
            public void onFinished() {
                // Runs when the request ends, whatever its outcome, and resets the list's loading
                // state so another load-more can start.
                recyclerView.reset();
            }

            @Override
            public void success(String data) {
                ArrayList<MvSearchResultTwo> mvSearchTwoList = Parsers.getMvSearchTwoList(data);
                // A null parse result leaves the list untouched, as does a reply from an older
                // generation.
                if (mvSearchTwoList != null && generation == searchGeneration) {
                    // The first page replaces existing rows; later pages are appended.
                    if (page == 0) {
                        twoList.clear();
                    }
                    twoList.addAll(mvSearchTwoList);
                    twoAdapter.setKeywordAndUserId(keyword, userId);
                    // Only a full page of 30 keeps load-more on; for example, 12 results turns it
                    // off after the first page.
                    recyclerView.setLoadingMoreEnabled(mvSearchTwoList.size() == 30);
                    // page advances only for an accepted reply, so a failed load-more asks for the
                    // same offset again.
                    page++;
                }
            }
        });
    }

    /**
     * 搜索微视
     */
    public void searchMicrovisions(String keyword, boolean reSearch) {
        // Follows the same paging and generation rules as searchUsers, but sends no userId and
        // fills oneList.
        if (reSearch) {
            page = 0;
            searchGeneration++;
        }
        this.keyword = keyword;
        final int generation = searchGeneration;
        MRequest request = new MRequest();
        request.addParam("content", keyword);
        request.addParam("limit", 30);
        request.addParam("offset", page * 30);
        ApiClient.send("https://svideo-api.example/search/searchMicrovision/v2", request, new MCallback() {
            @Override
            public void onFinished() {
                recyclerView.reset();
            }

            @Override
            public void success(String data) {
                ArrayList<MvSearchResultOne> mvSearchOneList = Parsers.getMvSearchOneList(data);
                if (mvSearchOneList != null && generation == searchGeneration) {
                    if (page == 0) {
                        oneList.clear();
                    }
                    oneList.addAll(mvSearchOneList);
                    oneAdapter.setKeyword(keyword);
                    // A short page, fewer than 30 rows, ends paging for this keyword.
                    recyclerView.setLoadingMoreEnabled(mvSearchOneList.size() == 30);
                    page++;
                }
            }
        });
    }

    /**
     * 搜索活动
     */
    public void searchActivities(final String keyword, CurrentLocationVo currentLocationVo) {
        // Sends a single request with no paging. Province, city and district ids are added only
        // when a location is given. The reply is not checked against searchGeneration, so
        // whichever reply arrives last fills the list.
        MRequest request = new MRequest();
        request.addParam("activityName", keyword);
        if (currentLocationVo != null) {
            request.addParam("provinceId", currentLocationVo.getProvinceId());
            request.addParam("cityId", currentLocationVo.getCityId());
            request.addParam("districtId", currentLocationVo.getDistrictId());
        }
        ApiClient.send("https://svideo-api.example/activity/searchByName", request, new MCallback() {
            @Override
            public void success(String data) {
                ArrayList<MvSearchResultThree> mvSearchThreeList = Parsers.getMvSearchThreeList(data);
                if (mvSearchThreeList != null) {
                    // Each accepted result replaces the whole topic list.
                    threeList.clear();
                    threeList.addAll(mvSearchThreeList);
                    threeAdapter.setKeyword(keyword);
                }
            }
        });
    }
}
