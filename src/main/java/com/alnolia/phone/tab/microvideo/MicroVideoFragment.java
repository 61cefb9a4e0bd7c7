/*
 * Shows a vertically paged list of micro-video episodes, starting from an IdInfo in the host
 * activity's intent and loading more pages from the server through ApiClient. The snapped page's
 * video is paused or played as the fragment pauses, the network changes, or the user answers the
 * mobile-data tip dialog, whose choice is saved in the "sp_kankan_tip" preferences. onCreateView
 * first builds the views, adapter and listeners (initViews), then calls loadSettings, which reads
 * the intent through readArguments. The page-change listener calls loadMvList, whose callback
 * appends to mvInfoList, the same list the adapter shows. The fields loading, hasMore, pageOffset
 * and listProperty carry paging state between requests, and buildResultIntent hands some of that
 * state back when type is 4.
 */
package com.alnolia.phone.tab.microvideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanToolbarFragment;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.MvPlayResult;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.CurrentLocationVo;
import com.alnolia.phone.data.request.vos.MicroVClassifyVo;
import com.alnolia.phone.data.request.vos.MvPlayerInfo;
import com.alnolia.phone.interfaces.ItemActionListener;
import com.alnolia.phone.interfaces.PositionListener;
import com.alnolia.phone.tab.microvideo.adapters.MvEpisodeAdapter;
import com.alnolia.phone.tab.microvideo.callback.MvFragmentHost;
import com.alnolia.phone.tab.microvideo.dialog.MobileTipDialog;
import com.alnolia.phone.tab.microvideo.util.IdInfo;
import com.alnolia.phone.tab.microvideo.util.PagerLayoutManager;
import com.alnolia.phone.tab.microvideo.util.SimpleMvInfo;
import com.alnolia.phone.tab.microvideo.widget.KKMicroVideoView;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.Util;
import com.alnolia.phone.util.XLLog;
import com.alnolia.preeducation.preview.entitys.PeHelpClassVo;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 微剧主界面
 */

public class MicroVideoFragment extends KankanToolbarFragment implements MvFragmentHost, View.OnClickListener, PositionListener {
    /**
     * Kept across view recreation: onCreateView reuses it, so the list and scroll position survive
     * when the fragment's view is destroyed and rebuilt.
     */
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PagerLayoutManager layoutManager;
    private MvEpisodeAdapter adapter;
    private LinearLayout netErrorLayout;
    private MobileTipDialog mobileDialog;
    private SharedPreferences prefs;

    /**
     * The same instance is passed to MvEpisodeAdapter in initViews, so any change here followed by
     * a notify call updates the pages.
     */
    private ArrayList<SimpleMvInfo> mvInfoList = new ArrayList<>();
    /**
     * Raw server items, collected only for types 4 and 5, and returned through buildResultIntent.
     */
    private ArrayList<MvPlayerInfo> mvPlayerList = new ArrayList<>();
    private static final String TAG = "MicroVideoFragment";
    /**
     * When false, no further pages are requested, pull-to-refresh only stops the spinner, and
     * emptyHint is read from the IdInfo instead.
     */
    private boolean useIdList = true;               //是否支持分页加载更多
    /**
     * Chooses which request parameters loadMvList sends and how responses are judged; the code
     * handles 2, 4 and 5 specially.
     */
    private int type;
    /**
     * 0 means no orderBy parameter is sent.
     */
    private int orderBy = 0;
    private String sourceTag;
    /**
     * 0 marks the first page: its response replaces the list and its offset parameter is 0. It is
     * incremented after each parsed response.
     */
    private int pageOffset;

    //列表属性，由接口返回并在下次请求时回传
    private String listProperty = "";
    /**
     * Set in onStart and cleared in onFinished, so the page listener never starts a second request
     * while one is in flight.
     */
    public boolean loading = false;
    public boolean hasMore = true;
    public int preloadCount = 20;                               //提前预加载的数量
    /**
     * The last index reported by the page listener; returned in buildResultIntent.
     */
    private int currentPosition;
    public int pageLimit = 30;                                  //每页加载的数量

    private CurrentLocationVo location;
    private MicroVClassifyVo classifyInfo;
    private PeHelpClassVo helpClassInfo;
    private String registrationId;

    /**
     * Mirrors the "is_mobile_play" preference. While it is false, networkReceiver stays
     * registered.
     */
    private boolean mobilePlayEnabled;
    /**
     * Set in onResume and cleared in onPause; it gates both the mobile dialog and automatic resume
     * of playback.
     */
    private boolean resumed;                                    //是否是可见状态
    private boolean guideShown;
    private String emptyHint;                                   //没有更多时的提示内容
    private int activityId;                                     //活动id
    /**
     * Registered both for the local "broadcast_mobile_play" action and for system connectivity
     * changes. It acts only while mobile play is not allowed: on a mobile network it asks the user
     * and pauses; otherwise it drops any open dialog and resumes if the fragment is visible.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            XLLog.d("wff", "网络状态发生了改变");
            if (!mobilePlayEnabled) {
                if (Util.isMobileNetwork(PhoneKankanApplication.instance)) {
                    showMobileDialog();
                    //取消播放
                    toggleCurrentPlayback(false);
                } else {
                    if (mobileDialog != null) {
                        mobileDialog.dismissDialog();
                        // Clearing the field matters because showMobileDialog returns early while
                        // a dialog reference exists.
                        mobileDialog = null;
                    }
                    if (resumed) {
                        toggleCurrentPlayback(true);
                    }
                }
            }
        }
    };


    /**
     * Runs once, when the root view is first built. It must come after initViews, because
     * readArguments uses adapter and layoutManager.
     */
    private void loadSettings() {
        prefs = PhoneKankanApplication.instance.getSharedPreferences("sp_kankan_tip", Context.MODE_PRIVATE);
        //加载是否允许使用移动网络播放的数据
        mobilePlayEnabled = prefs.getBoolean("is_mobile_play", false);

        //如果没有允许使用移动网络
        if (!mobilePlayEnabled) {
            registerNetworkReceiver();
        }

        //网络可用时读取传入的数据，否则显示错误view
        if (Util.isNetworkAvailable()) {
            readArguments();
        } else {
            // When offline, the error stub is inflated, and its retry button calls readArguments
            // later through onClick.
            inflateErrorView(rootView);
        }
    }

    /**
     * Copies the IdInfo from the activity's intent into the fields. If the activity, the intent or
     * the extra is missing, it returns silently and the list stays empty.
     */
    private void readArguments() {
        //获取上个界面穿过来的数据
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        IdInfo info = (IdInfo) intent.getSerializableExtra("id_info");
        if (info == null) {
            return;
        }
        type = info.getJumpType();
        // With paging on, the sort order and starting page come from the IdInfo; without paging,
        // only the no-more hint is kept.
        useIdList = info.isNeedRefreshMore();
        if (useIdList) {
            orderBy = info.getRefreshType();
            pageOffset = info.getPage();
        } else {
            emptyHint = info.getNoMoreTip();
        }

        // The adapter is refreshed before scrolling, so the target position already exists.
        mvInfoList.addAll(info.getSiList());
        adapter.refresh();

        //滚动到指定的位置
        if (info.getPosition() != 0) {
            // Position 0 is where the list already starts, so no scroll is needed.
            layoutManager.scrollToPosition(info.getPosition());
        }
        // Used as the request address passed to ApiClient in loadMvList.
        sourceTag = info.getRequestUrl();
        if (type == 2) {
            //活动
            activityId = info.getActivityId();
        } else if (type == 4) {
            // The cached city is a JSON CurrentLocationVo, stored under the key "kk_location_city"
            // in the preferences file of the same name.
            String cacheCity = PhoneKankanApplication.instance.getSharedPreferences("kk_location_city", Context.MODE_PRIVATE).getString("kk_location_city", "");
            if (!TextUtils.isEmpty(cacheCity)) {
                CurrentLocationVo cacheLocation = Parsers.gson.fromJson(cacheCity, CurrentLocationVo.class);
                //千城不作为定位城市
                if (!"千城".equals(cacheLocation.getCityName())) {
                    location = cacheLocation;
                }
            }
            // Covers both an empty cache and the excluded city, so loadMvList always has a
            // location for type 4.
            if (location == null) {
                //没有可用的定位时使用默认位置
                location = new CurrentLocationVo(0);
            }
            //获取分类信息
            classifyInfo = (MicroVClassifyVo) info.getArbitrarily();
            // Sent as the deviceNo parameter in loadMvList.
            registrationId = JPushInterface.getRegistrationID(PhoneKankanApplication.instance);
        } else if (type == 5) {
            //预教育
            helpClassInfo = (PeHelpClassVo) info.getArbitrarily();
            registrationId = JPushInterface.getRegistrationID(PhoneKankanApplication.instance);
        }
    }

    private void bindListeners() {
        //翻页监听
        layoutManager.setOnPageChangeListener(new ItemActionListener() {

            // Receives the first page index once the pager is ready; it only records the index.
            @Override
            public void onItemClick(View view, final int index) {
                currentPosition = index;
                XLLog.d("wff", "Fragmnet:" + "onInitComplete");
            }

            @Override
            public void onItemAction(final int index, boolean isBottom, View view) {
                currentPosition = index;
                XLLog.d("wff", "Fragmnet:" + "onPageSelected");
                if (useIdList) {
                    if (loading) {
                        return;
                    }
                    // A load fires on every (preloadCount-1)th index, or on the last item, and
                    // only if fewer than preloadCount items remain ahead. With preloadCount 20,
                    // index 19 in a 30-item list gives 39 >= 30, so it loads. Index 38 in a
                    // 60-item list gives 58 < 60, so it does not. Index 0 never triggers a load.
                    boolean shouldLoad = index % (preloadCount - 1) == 0 || index == mvInfoList.size() - 1;
                    if (hasMore && index != 0 && shouldLoad) {
                        if (index + preloadCount >= mvInfoList.size()) {
                            loadMvList(false);
                        }
                    }
                }
            }

            @Override
            public void onItemToggled(boolean play, int index, View view) {
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when a drag starts: if the list cannot scroll further down, the
                // no-more toast is shown, using the IdInfo hint when one was given.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!recyclerView.canScrollVertically(1)) {
                        KKToast.showText(TextUtils.isEmpty(emptyHint) ? "没有更多了" : emptyHint, Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        //刷新数据

        refreshLayout.setOnRefreshListener(() -> {
            //刷新
            if (!useIdList || type == 4) {
                // Types without paging, and type 4, only stop the spinner and reload nothing.
                refreshLayout.setRefreshing(false);
                return;
            }
            // Passing true resets pageOffset, so the response replaces the list.
            loadMvList(true);
        });
    }

    /**
     * Shows at most one dialog at a time, and only after the guide was seen and while the fragment
     * is visible. Choice 0 allows mobile play; the choice is saved, applied to the current video,
     * and the receiver is dropped once play is allowed.
     */
    private void showMobileDialog() {
        //只在已看过引导且界面可见时弹出
        if (mobileDialog != null || !isMvGuideShown() || !resumed) {
            return;
        }
        // The application's current activity is used as the dialog's context, not getActivity().
        Activity currentActivity = PhoneKankanApplication.instance.getCurrentActivity();
        mobileDialog = new MobileTipDialog(currentActivity);
        mobileDialog.showDialog(1, index -> {
            mobilePlayEnabled = index == 0;
            PhoneKankanApplication.instance.getSharedPreferences("sp_kankan_tip", Context.MODE_PRIVATE).edit().putBoolean("is_mobile_play", mobilePlayEnabled).apply();
            toggleCurrentPlayback(mobilePlayEnabled);
            if (mobilePlayEnabled) {
                unregisterNetworkReceiver();
            }
            // Cleared after any answer, so a later network change can show the dialog again.
            mobileDialog = null;
        });
    }


    public void registerNetworkReceiver() {
        //注册网络状态的广播监听
        try {
            // The same receiver is registered with both LocalBroadcastManager and the application
            // context. Any exception is printed and swallowed.
            LocalBroadcastManager.getInstance(PhoneKankanApplication.instance).registerReceiver(networkReceiver, new IntentFilter("broadcast_mobile_play"));

            PhoneKankanApplication.instance.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        //错误view的重试按钮监听
        if (view.getId() == R.id.tv_retry) {
            // Retry re-reads the intent arguments only when the network is back, then hides the
            // error layout.
            if (Util.isNetworkAvailable()) {
                readArguments();
                if (netErrorLayout != null) {
                    netErrorLayout.setVisibility(View.GONE);
                }
            } else {
                KKToast.showText("请检查您的网络", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call, views are built and settings loaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_micro_video, container, false);
            initViews(rootView);
            loadSettings();
        } else {
            // A View can have only one parent, so the cached root is detached from its old
            // container before it is returned again.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            if (!mobilePlayEnabled) {
                // Registered again because onDestroyView unregistered it.
                registerNetworkReceiver();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView and loadSettings.
        if (!mobilePlayEnabled) {
            unregisterNetworkReceiver();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        //不可见时应该取消播放
        XLLog.d(TAG, "onPause");
        resumed = false;
        // Pauses the snapped video when the fragment leaves view. onResume does not restart it.
        toggleCurrentPlayback(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }


    public void unregisterNetworkReceiver() {
        //解除网络状态广播监听
        try {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered; the catch absorbs that case.
            LocalBroadcastManager.getInstance(PhoneKankanApplication.instance).unregisterReceiver(networkReceiver);

            PhoneKankanApplication.instance.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: layoutManager and adapter must exist before bindListeners attaches listeners
     * to them.
     */
    private void initViews(View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.sr_layout);
        layoutManager = new PagerLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MvEpisodeAdapter(this, mvInfoList);
        recyclerView.setAdapter(adapter);
        bindListeners();
    }

    /**
     * Builds type-specific parameters and posts them to sourceTag. For type 4, location and
     * classifyInfo must already be set by readArguments; for type 5, helpClassInfo must be.
     */
    private void loadMvList(final boolean needRefresh) {
        if (needRefresh) {
            // A refresh restarts paging at the first page.
            pageOffset = 0;
        }
        MRequest request = new MRequest();

        if (type == 2) {
            request.addParam("activityId", activityId);
        } else if (type == 4) {
            request.addParam("provinceId", location.getProvinceId());
            request.addParam("cityId", location.getCityId());
            request.addParam("districtId", location.getDistrictId());
            request.addParam("navId", classifyInfo.getId());
            request.addParam("navProperty", classifyInfo.getNavProperty());
            request.addParam("listProperty", listProperty);
            request.addParam("deviceNo", registrationId);
        } else if (type == 5) {
            //预教育
            //不传位置信息
            request.addParam("navId", helpClassInfo.getId());
            request.addParam("navProperty", helpClassInfo.getNavProperty());
            request.addParam("listProperty", listProperty);
            request.addParam("deviceNo", registrationId);
        }

        if (orderBy != 0) {
            request.addParam("orderBy", orderBy);
        }
        request.addParam("limit", pageLimit);
        // The first page asks for offset 0; later pages use the number of items already held. For
        // example, 30 loaded with pageOffset 1 gives offset 30.
        request.addParam("offset", pageOffset == 0 ? 0 : mvInfoList.size());
        ApiClient.request(sourceTag, request, new MCallback() {
            @Override
            public void onFinished() {
                // Runs after success or failure, so loading and the spinner are always reset.
                loading = false;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onStart() {
                loading = true;
            }

            @Override
            public void success(String data) {
                ArrayList<MvPlayerInfo> mvPlayerInfos = Parsers.getMvPlayerInfoList(data);
                if (type == 4 || type == 5) {
                    // For types 4 and 5, listProperty is replaced from every response, even when
                    // the item list fails to parse.
                    listProperty = Parsers.getListProperty(data);
                }
                // A null parse changes nothing, and pageOffset stays the same.
                if (mvPlayerInfos != null) {
                    if (pageOffset == 0) {
                        mvInfoList.clear();
                    }
                    if (type == 4 || type == 5) {
                        // Types 4 and 5 stop only on an empty page; the others stop on a short
                        // page. With pageLimit 30, 30 items keep hasMore true and 12 set it false.
                        hasMore = mvPlayerInfos.size() != 0;
                        mvPlayerList.addAll(mvPlayerInfos);
                    } else {
                        hasMore = mvPlayerInfos.size() == pageLimit;
                    }
                    for (MvPlayerInfo mvPlayerInfo : mvPlayerInfos) {
                        SimpleMvInfo mvInfo = new SimpleMvInfo();
                        if (type == 5) {
                            mvInfo.setPreEducation(true);
                        }
                        mvInfo.setMovieName(mvPlayerInfo.getName());
                        mvInfo.setMovieId(mvPlayerInfo.getId());
                        mvInfoList.add(mvInfo);
                    }
                    // Used for both replacement and appending, so all pages are rebound.
                    adapter.notifyDataSetChanged();
                    // After the first page this becomes 1, which switches later offsets to the
                    // list size.
                    ++ pageOffset;
                }
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void setLoadingEnabled(boolean enabled) {
    }

    @Override
    public void showEmptyView() {
        // A ViewStub can be inflated only once, so later calls only make the existing layout
        // visible.
        if (netErrorLayout == null) {
            inflateErrorView(rootView);
        } else {
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        //通过反射取出刷新监听并直接触发刷新
        refreshLayout.setRefreshing(true);
        try {
            Field mListener = this.refreshLayout.getClass().getDeclaredField("mListener");
            mListener.setAccessible(true);
            SwipeRefreshLayout.OnRefreshListener mListenerInfo = (SwipeRefreshLayout.OnRefreshListener) mListener.get(this.refreshLayout);
            mListenerInfo.onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public FragmentManager getFragmentManager2() {
        // Exposes this fragment's FragmentManager through the MvFragmentHost interface.
        return getFragmentManager();
    }

    @Override
    public void refreshPage() {
        //关闭当前界面
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    public Intent buildResultIntent() {
        // Only type 4 produces a result; every other type returns null.
        if (type != 4) {
            return null;
        }
        Intent intent = new Intent();
        // Packs the collected items together with position, listProperty and page, so the caller
        // can continue from the same state.
        intent.putExtra("start_act_data", mvPlayerList);
        MvPlayResult mvPlayResult = new MvPlayResult(currentPosition, listProperty, pageOffset);
        //当前位置、列表属性和页码
        intent.putExtra("start_act_data_one", mvPlayResult);
        return intent;
    }

    public boolean isMvGuideShown() {
        // A true value is cached. A false value is re-read on each call, so a later write to
        // "mv_guide" takes effect.
        if (guideShown) {
            return true;
        }
        if (prefs == null) {
            // Loaded lazily because this can be called before loadSettings has set prefs.
            prefs = PhoneKankanApplication.instance.getSharedPreferences("sp_kankan_tip", Context.MODE_PRIVATE);
        }
        guideShown = prefs.getBoolean("mv_guide", false);
        return guideShown;
    }

    /**
     * 显示加载错误view
     *
     */
    private void inflateErrorView(View rootView) {
        // Inflating replaces the stub; afterwards, ll_net_error and tv_retry are found in the root
        // view.
        ViewStub vsView = (ViewStub) rootView.findViewById(R.id.vs_view);
        vsView.inflate();
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.ll_net_error);
        rootView.findViewById(R.id.tv_retry).setOnClickListener(this);
    }

    /**
     * 控制当前页视频的播放或暂停
     *
     * @param play true播放，false暂停
     */
    public void toggleCurrentPlayback(boolean play) {
        if (layoutManager == null) {
            return;
        }

        // Acts on the page the snap helper considers centered. Each null check returns silently:
        // before initViews, when the list has no pages, or when a page has no video view.
        View snapView = layoutManager.getSnapHelper().findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        KKMicroVideoView vv_view = (KKMicroVideoView) snapView.findViewById(R.id.kkmv_view);
        if (vv_view == null) {
            return;
        }
        if (play) {
            vv_view.start();
        } else {
            vv_view.pause();
        }
    }
}
