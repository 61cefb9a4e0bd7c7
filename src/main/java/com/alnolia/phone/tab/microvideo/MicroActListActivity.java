/*
 * Shows the short videos of one activity in a three-column grid under a header holding the banner,
 * the expandable intro and three sort buttons. The activity id arrives as an intent extra. Every
 * reload, load-more or sort change goes through loadList, which pages one list endpoint 30 items
 * at a time and replaces or appends to mvList in its callback. The first response that parses into
 * activity info also fills the title, banner and intro and is kept in actInfo, which the banner,
 * upload and video clicks read later.
 */
package com.alnolia.phone.tab.microvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cnet.ApiClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.BaseWebFragment;
import com.alnolia.phone.KankanToolbarActivity;
import com.alnolia.phone.KankanToolbarFragmentActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.ActSimpleInfoVo;
import com.alnolia.phone.data.request.vos.MvPlayerInfo;
import com.alnolia.phone.data.request.vos.UploadVideoInfo;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.tab.microvideo.adapters.MicroActAdapter;
import com.alnolia.phone.tab.microvideo.util.IdInfo;
import com.alnolia.phone.tab.microvideo.util.SimpleMvInfo;
import com.alnolia.phone.tab.mvupload.SelectLocalVideoActivity;
import com.alnolia.phone.widget.ExpandableTextView;
import com.alnolia.phone.widget.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Headers;

import java.util.ArrayList;

public class MicroActListActivity extends KankanToolbarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra key under which start() stores the activity id; initData reads it back and gets
     * 0 when the extra is absent.
     */
    private static final String START_ACT_DATA = "start_act_data";
    //列表
    private XRecyclerView recyclerView;
    //适配器
    private MicroActAdapter adapter;
    //banner首图
    private ScaleImageView bannerView;
    //活动简介
    private ExpandableTextView introView;
    //刷新
    private SwipeRefreshLayout refreshLayout;
    //排序按钮
    private ArrayList<RadioButton> sortButtons = new ArrayList<>();
    /**
     * Backing list handed to the adapter; loadList clears or appends to it in place and then calls
     * notifyDataSetChanged, and the video click copies its ids and names in the same order.
     */
    private ArrayList<MvPlayerInfo> mvList = new ArrayList<>();
    private int actId;
    //排序方式 1 默认 2 播放数 3 点赞数
    private int orderBy = 1;
    //当前页数从0开始
    private int page = 0;
    //最近一次列表请求的序号
    private int requestSeq = 0;
    private TextView titleView;
    /**
     * Stays null until a list response yields activity info and is never reloaded after that, so
     * later refreshes leave the header as it was.
     */
    private ActSimpleInfoVo actInfo;


    private void initData() {
        Intent intent = getIntent();
        actId = intent.getIntExtra(START_ACT_DATA, 0);
        // The first load passes true, so page is reset to 0 and the response replaces the list.
        loadList(true);
    }


    private void bindListeners() {
        findViewById(R.id.iv_upload).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        for (RadioButton sortButton : sortButtons) {
            sortButton.setOnCheckedChangeListener(this);
        }

        bannerView.setOnClickListener(this);
        // XRecyclerView's own pull refresh is switched off in initViews, so pull-downs arrive
        // through this SwipeRefreshLayout listener and restart from page 0.
        refreshLayout.setOnRefreshListener(() ->
                //刷新
                loadList(true)
        );
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadList(true);
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps the current page, so the request asks for the next offset and
                // the response is appended.
                loadList(false);
            }
        });
    }


    private void initViews() {
        refreshLayout = findViewById(R.id.sr_layout);
        recyclerView = findViewById(R.id.xrv_view);
        titleView = findViewById(R.id.tv_act_name);

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setPullRefreshEnabled(false);

        // Inflated with the recycler as parent but not attached, then added as the grid's header
        // above the video items.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_micro_act_list_head, recyclerView, false);
        recyclerView.addHeaderView(view);
        adapter = new MicroActAdapter(this, mvList);
        recyclerView.setAdapter(adapter);

        // bindHeaderViews must run before bindListeners, because it fills sortButtons and
        // bannerView, which bindListeners iterates and registers on.
        bindHeaderViews(view);
        bindListeners();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking also fires this callback, including for the buttons selectSortTab turns off;
        // returning here keeps those from starting extra loads.
        if (!isChecked) {
            return;
        }

        // Each button keeps only itself checked, sets the server order code and reloads from page
        // 0; an unknown id returns without loading.
        switch (buttonView.getId()) {
            case R.id.rb_defalut:
                selectSortTab(0);
                orderBy = 1;
                break;
            case R.id.rb_see:
                selectSortTab(1);
                orderBy = 2;
                break;
            case R.id.rb_like:
                selectSortTab(2);
                orderBy = 3;
                break;
            default:
                return;
        }
        loadList(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_layout:
                int tag = (int) v.getTag();

                // The int tag of the tapped view becomes the first IdInfo argument, and the player
                // also gets the order code, current page, endpoint and activity id so it can
                // continue the same listing.
                IdInfo idInfo = new IdInfo(tag, true);
                idInfo.setJumpType(2);
                idInfo.setActivityId(actInfo.getId());
                idInfo.setRefreshType(orderBy);
                idInfo.setRequestUrl("https://api.example/microvision/list/activity");
                idInfo.setPage(page);

                ArrayList<SimpleMvInfo> simpleInfos = new ArrayList<>();
                for (MvPlayerInfo playerInfo : mvList) {
                    SimpleMvInfo info = new SimpleMvInfo();
                    info.setMovieId(playerInfo.getMovieId());
                    info.setMovieName(playerInfo.getName());
                    simpleInfos.add(info);
                }


                idInfo.setSiList(simpleInfos);

                MicroVideoActivity.start(this, idInfo);

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_upload:

                // Not logged in opens the login screen; logged in without activity info opens the
                // plain video picker, otherwise the picker receives the activity's id and name
                // under upload type 2.
                UserManager manager = UserManager.getInstance();
                if (manager.isLoggedIn()) {
                    if (null == actInfo) {
                        startActivity(new Intent(this, SelectLocalVideoActivity.class));
                    } else {
                        UploadVideoInfo info = new UploadVideoInfo(2);
                        info.setActivityId(actInfo.getId());
                        info.setActivityName(actInfo.getActivityName());
                        SelectLocalVideoActivity.start4(this, info);
                    }
                } else {
                    startActivity(new Intent(this, UserActivity.class));
                }
                break;
            case R.id.siv_view:
                if (null != actInfo && !TextUtils.isEmpty(actInfo.getActivityBannerClickUrl())) {
                    String url = actInfo.getActivityBannerClickUrl();

                    // Banner links ending in "activity" need a session: without login only the
                    // login screen opens; with login the header values of a fresh MRequest are
                    // appended, e.g. ".../activity" becomes
                    // ".../activity?ticket=T&userid=U&sessionid=S".
                    if (url.endsWith("activity")) {
                        UserManager loginService = UserManager.getInstance();
                        if (loginService == null || !loginService.isLoggedIn()) {
                            startActivity(new Intent(this, UserActivity.class));
                            return;
                        } else {
                            MRequest request = new MRequest();
                            Headers builder = request.getBuilder();
                            String ticket = builder.get("ticket");
                            String userid = builder.get("userid");
                            String sessionid = builder.get("sessionid");
                            url = url + "?ticket=" + ticket + "&userid=" + userid + "&sessionid=" + sessionid;

                        }
                    }
                    // Either kind of link opens in the toolbar web host with BaseWebFragment,
                    // titled with the activity name.
                    Intent intent = new Intent(this, KankanToolbarFragmentActivity.class);
                    intent.putExtra("request_web_url", url);
                    intent.putExtra("web_title", actInfo.getActivityName());
                    intent.putExtra("intent_fragment_name", BaseWebFragment.class.getName());
                    startActivity(intent);
                }
                break;
            default:

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs; views are built before initData because the first load's
        // callbacks write into them.
        setUseRawContentView(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_act_list);
        initViews();
        initData();
    }


    private void bindHeaderViews(View view) {
        bannerView = view.findViewById(R.id.siv_view);
        introView = view.findViewById(R.id.expand_text_view);

        RadioButton defalut = view.findViewById(R.id.rb_defalut);
        RadioButton see = view.findViewById(R.id.rb_see);
        RadioButton like = view.findViewById(R.id.rb_like);

        sortButtons.add(defalut);
        sortButtons.add(see);
        sortButtons.add(like);

        // Checked here before any listener exists, so the default order shows as selected without
        // starting a request.
        defalut.setChecked(true);

    }

    private void selectSortTab(int i) {
        // Re-checking an already checked button fires no callback, because CompoundButton reports
        // only changes; the other buttons get false and hit the early return in onCheckedChanged.
        for (int j = 0; j < sortButtons.size(); j++) {
            RadioButton button = sortButtons.get(j);
            button.setChecked(j == i);
        }
    }

    private void loadList(final boolean isPullDown) {
        // A pull-down restarts at page 0; success clears mvList only while page is still 0.
        if (isPullDown) {
            page = 0;
        }
        // Each call takes a new sequence number, and success drops any response whose number is no
        // longer the latest. Example: a load-more takes 4, a sort tap takes 5, and response 4
        // arrives late and is ignored.
        final int seq = ++requestSeq;

        MRequest request = new MRequest();
        request.addParam("activityId", actId);
        request.addParam("orderBy", orderBy);
        request.addParam("limit", 30);
        // The offset counts items, not pages: after two successful loads page is 2, so this asks
        // for items from offset 60.
        request.addParam("offset", page * 30);


        ApiClient.sendRequest("https://api.example/microvision/list/activity", request, new MCallback() {
            @Override
            public void onFinished() {
                // Runs before the sequence check, so stale responses still stop the refresh
                // spinner and reset the recycler's loading state.
                refreshLayout.setRefreshing(false);
                recyclerView.reset();
            }


            @Override
            public void success(String result) {
                if (seq != requestSeq) {
                    return;
                }
                ArrayList<MvPlayerInfo> newMv = Parsers.getMvPlayerInfoList(result);
                if (null != newMv) {
                    if (page == 0) {
                        mvList.clear();
                    }

                    // A full page of 30 keeps load-more on and a shorter one turns it off; when
                    // the total is an exact multiple of 30, one extra request comes back empty.
                    recyclerView.setLoadingMoreEnabled(newMv.size() == 30);

                    mvList.addAll(newMv);
                    adapter.notifyDataSetChanged();
                    // page advances only after a parsed response, so a failed load retries the
                    // same offset.
                    page++;
                }

                // Activity info is parsed from every response until one yields it, including stale
                // ones, which skip only the list part.
                if (null == actInfo) {
                    actInfo = Parsers.getMicroActInfo(result);
                    if (null != actInfo) {
                        introView.setText(actInfo.getActivityIntro());
                        ImageLoader.getInstance().displayImage(actInfo.getActivityBanner(), bannerView);
                        titleView.setText(actInfo.getActivityName());

                    }
                }
            }
        });
    }


    /**
     * Launches this screen for the given activity id.
     */
    public static void start(Context context, int actId) {
        Intent intent = new Intent(context, MicroActListActivity.class);
        intent.putExtra(START_ACT_DATA, actId);
        context.startActivity(intent);
    }


}
