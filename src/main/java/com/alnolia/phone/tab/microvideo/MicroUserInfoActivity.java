/*
 * Shows one author's profile screen: a collapsing header with avatar, background, name, signature,
 * sex and age, area and play/fan/like counts, a follow or edit-profile button, a goods entry, and
 * a three-column paged grid of the author's video sets. The author id comes from the launching
 * intent. onCreate wires the views and listeners, then requests the goods list and the first page
 * of works, while onResume requests the profile again each time the screen comes back. A parsed
 * profile fills the header and chains two more requests: behavior stats, which overwrite the
 * counts line, and follow status, which is fetched only when the myself flag is not 1. The shared
 * microVisionSets list backs both the grid adapter and the item click that opens playback.
 */
package com.alnolia.phone.tab.microvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cnet.NetClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanToolbarActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.BehaviorStatsVo;
import com.alnolia.phone.data.request.vos.MicrovisionSetsVo;
import com.alnolia.phone.data.request.vos.UpUserGoodsVo;
import com.alnolia.phone.data.request.vos.UpUserInfoVo;
import com.alnolia.phone.interfaces.AppBarChangeListener;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.tab.microvideo.adapters.MicrovisionSetsAdapter;
import com.alnolia.phone.tab.microvideo.util.MvIdInfoFactory;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.CircleImageView;
import com.alnolia.phone.widget.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MicroUserInfoActivity extends KankanToolbarActivity implements View.OnClickListener {
    public static final String EXTRA_USER_ID = "user_id";

    private XRecyclerView recyclerView;
    private ScaleImageView backgroundImage;
    private TextView nameText;
    private TextView statsText;

    private TextView signText;

    private TextView sexAgeText;

    private TextView addressText;

    private CircleImageView headImage;

    private TextView followText;

    private LinearLayout goodsLayout;

    private TextView goodsText;

    private AppBarLayout appBarLayout;

    private Toolbar toolbar2;

    private TextView titleText;

    /**
     * True when the viewer follows this author. It is set from the follow-status response and
     * flipped only after a follow or unfollow call reports success.
     */
    private boolean following;

    private RecyclerView.Adapter adapter;

    private TextView worksText;

    /**
     * Read from EXTRA_USER_ID in initView, defaulting to 0 when the extra is absent, and sent as
     * the author id in every request.
     */
    private int userId;

    /**
     * Counts the pages of 30 already appended. loadWorks sends an offset of pageIndex * 30, so
     * after two successful loads the next offset is 60.
     */
    private int pageIndex = 0;
    /**
     * The adapter is given this same list, so appending to it and then notifying the adapter is
     * how the grid grows. onClick also reads it by position.
     */
    private ArrayList<MicrovisionSetsVo> microVisionSets = new ArrayList<>();

    public static void start(Context context, int userId) {
        Intent intent = new Intent(context, MicroUserInfoActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the base activity sees it during its own
        // creation.
        setUseRawContentView(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_user_info);

        // initView must run first, because it reads userId and creates the adapter that the
        // requests in initViews rely on.
        initView();
        initViews();
    }

    private void initViews() {
        loadGoods();
        loadWorks();
    }

    private void setListeners() {
        // Posted so it runs after layout, when getLeft returns the laid-out position instead of 0.
        titleText.post(new Runnable() {
            @Override
            public void run() {
                // 右侧留出与左侧相同的间距，使标题居中
                int width = titleText.getLeft();
                titleText.setPadding(0, 0, width, 0);
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            // Left empty because pull-to-refresh is disabled in initView.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Each load-more appends the next page at the current pageIndex offset.
                loadWorks();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        followText.setOnClickListener(this);
        goodsText.setOnClickListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the fully collapsed state shows the title and fills the toolbar with a
                // color. Every other state hides the title and sets color 0, which makes the
                // toolbar transparent over the background image.
                if (state == State.COLLAPSED) {
                    titleText.setVisibility(View.VISIBLE);
                    toolbar2.setBackgroundColor(ContextCompat.getColor(getApplication(), R.color.C_01));
                } else {
                    titleText.setVisibility(View.INVISIBLE);
                    toolbar2.setBackgroundColor(0);
                }
            }
        });
    }

    private void initView() {
        userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);

        recyclerView = (XRecyclerView) findViewById(R.id.rv_view);
        // Three columns. Refresh is turned off, so paging happens only through load-more.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setPullRefreshEnabled(false);
        adapter = new MicrovisionSetsAdapter(this, microVisionSets);
        recyclerView.setAdapter(adapter);

        worksText = (TextView) findViewById(R.id.tv_works);
        toolbar2 = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.tv_title_one);
        appBarLayout = (AppBarLayout) findViewById(R.id.ab_layout);
        backgroundImage = (ScaleImageView) findViewById(R.id.siv_view);
        followText = (TextView) findViewById(R.id.tv_follow);
        nameText = (TextView) findViewById(R.id.tv_name);
        signText = (TextView) findViewById(R.id.tv_sign);
        sexAgeText = (TextView) findViewById(R.id.tv_sex_age);
        addressText = (TextView) findViewById(R.id.tv_address);
        statsText = (TextView) findViewById(R.id.tv_see_like_follow);
        headImage = (CircleImageView) findViewById(R.id.civ_head);
        goodsText = (TextView) findViewById(R.id.tv_goods);
        goodsLayout = (LinearLayout) findViewById(R.id.ll_goods);
        // Listeners are attached last because they use the views found above.
        setListeners();
    }

    private void loadUserInfo() {
        MRequest request = new MRequest();
        request.addParam("id", userId);
        NetClient.request("https://svideo-api.example/author/getAuthorInfo", request, new MCallback() {
            @Override
            public void success(String data) {
                UpUserInfoVo upUserInfo = Parsers.getUpUserInfo(data);
                // When parsing returns null, the header is left as it was and no stats or follow
                // requests are made.
                if (upUserInfo != null) {
                    bindUserInfo(upUserInfo);
                    // The profile's follow count is passed on as the fan figure, so the stats
                    // response can rebuild the whole counts line with its own play and like
                    // counts.
                    loadBehaviorStats(upUserInfo.getFollowCount());
                }
            }
        });
    }


    private void bindUserInfo(UpUserInfoVo info) {
        ImageLoader.getInstance().displayImage(info.getHeadPic(), headImage);
        ImageLoader.getInstance().displayImage(info.getBackgroundPic(), backgroundImage);
        titleText.setText(String.valueOf(info.getNickName()));
        nameText.setText(String.valueOf(info.getNickName()));
        if (!TextUtils.isEmpty(info.getSignature())) {
            signText.setText(String.valueOf(info.getSignature()));
        } else {
            signText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getSex())) {
            // Any non-empty sex value other than this marker gets the female icon.
            boolean isSexMan = "男".equals(info.getSex());
            sexAgeText.setCompoundDrawablesWithIntrinsicBounds(isSexMan ? R.drawable.icon_mv_user_info_sex_man : R.drawable.icon_mv_user_info_sex_woman, 0
                    , 0, 0);
        }
        // An age of 0 hides the whole sex/age row, icon included, although the text below is still
        // set.
        if (0 == info.getAge()) {
            sexAgeText.setVisibility(View.GONE);
        }
        sexAgeText.setText(info.getAge() + "岁");

        // A first version of the counts line built from the profile. loadBehaviorStats may replace
        // it later.
        String sb = UIUtil.getCountW(info.getPlayCount()) + " 看过      " +
                UIUtil.getCountW(info.getFollowCount()) + " 粉丝      " +
                UIUtil.getCountW(info.getLikeCount()) + " 获赞";
        statsText.setText(sb);
        // An area that contains the text null is treated as missing, the same as an empty one.
        if (TextUtils.isEmpty(info.getArea()) || info.getArea().contains("null")) {
            addressText.setVisibility(View.GONE);
        } else {
            addressText.setText(info.getArea());
        }
        int myself = info.getMyself();
        // Stored for onClick, which ignores follow taps while this value is 1.
        this.myself = myself;
        // A value of 1 shows the edit label with the gradient background and skips the
        // follow-status request. Any other value loads the follow state.
        if (myself == 1) {
            followText.setText("编辑资料");
            followText.setBackgroundResource(R.drawable.shape_s_55ffc9_e_00b7ff_22dp);
        } else {
            loadFollowStatus();
        }
        // Asks for a new layout so the app bar's size follows the text and visibility changes made
        // above.
        appBarLayout.requestLayout();
    }

    private int myself;

    private void loadFollowStatus() {
        MRequest request = new MRequest();
        request.addParam("id", userId);
        NetClient.request("https://svideo-api.example/author/getFollowStatus", request, new MCallback() {

            @Override
            public void success(String data) {
                // The parsed boolean becomes the current follow state, and the button is redrawn
                // to match it.
                following = Parsers.getFollowStats(data);
                updateFollowButton();
            }
        }, true);
    }

    private void toggleFollow() {
        MRequest request = new MRequest();
        request.addParam("id", userId);
        // Calls the unfollow endpoint when following and the follow endpoint otherwise. The flag
        // flips only when the response parses as true, so a failed call leaves the button
        // unchanged.
        NetClient.request(following ? "https://svideo-api.example/author/cancleFollow" : "https://svideo-api.example/author/follow", request, new MCallback() {
            @Override
            public void success(String data) {
                if (Parsers.getFollowStats(data)) {
                    following = !following;
                    updateFollowButton();
                }
            }
        }, true);
    }

    private void updateFollowButton() {
        // Picks the background, icon and label from following: followed gets a different
        // background, no icon and the followed label, while not followed gets the follow icon.
        followText.setBackgroundResource(following ? R.drawable.shape_555_solid_22dp : R.drawable.shape_s_55ffc9_e_00b7ff_22dp);
        followText.setCompoundDrawablesWithIntrinsicBounds(following ? 0 : R.drawable.icon_mv_user_info_follow, 0, 0, 0);
        followText.setText(following ? "已关注" : "关注");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_follow:
                // A logged-out tap opens the login screen instead of following. A logged-in tap on
                // one's own profile does nothing.
                if (UserManager.getInstance().isLoggedIn()) {
                    if (myself != 1) {
                        toggleFollow();
                    }
                } else {
                    startActivity(new Intent(this, UserActivity.class));
                }
                break;
            case R.id.ll_one:
                // The grid item must carry its Integer position in the tag. That position and the
                // whole list are turned into the playback id info.
                int pos = (int) v.getTag();
                MicroVideoActivity.start(this, MvIdInfoFactory.createIdInfoFromSets(pos, microVisionSets));
                break;
            case R.id.tv_goods:
                MicroUserGoodListActivity.start(this, userId);
                break;
        }
    }

    private void loadBehaviorStats(final int fanCount) {
        MRequest request = new MRequest();
        request.addParam("authorId", userId);
        NetClient.request("https://paths-api.example/ac/userplay/getAuthorBehavior", request, new MCallback() {
            @Override
            public void success(String data) {
                BehaviorStatsVo behaviorStateVo = Parsers.getBehaviorStateVo(data);
                // A null parse keeps the line written by bindUserInfo.
                if (behaviorStateVo != null) {
                    String sb = UIUtil.getCountW(behaviorStateVo.getPlayCount()) + " 看过      " +
                            UIUtil.getCountW(fanCount) + " 粉丝      " +
                            UIUtil.getCountW(behaviorStateVo.getLikeCount()) + " 获赞";
                    statsText.setText(sb);
                }
            }
        });
    }

    private void loadWorks() {
        MRequest request = new MRequest();
        request.addParam("id", userId);
        request.addParam("limit", 30);
        // The offset is page-based: pageIndex 0 asks for items 0 to 29, and pageIndex 2 asks for
        // items 60 to 89.
        request.addParam("offset", pageIndex * 30);
        NetClient.request("https://svideo-api.example/microvision/getMicrovisionSetsForPerson/v2", request, new MCallback() {
            @Override
            public void onFinished() {
                // Resets the list's loading state in the finish callback, so the load-more footer
                // is ready for the next page.
                recyclerView.reset();
            }

            @Override
            public void success(String data) {
                ArrayList<MicrovisionSetsVo> microVisionSetList = Parsers.getMicroVisionSetList(data);
                int pageTotal = Parsers.getPageTotal(data);
                if (microVisionSetList != null) {
                    microVisionSets.addAll(microVisionSetList);
                    adapter.notifyDataSetChanged();
                    // The page total from the response is shown as the works count, not the number
                    // of items loaded so far.
                    worksText.setText("作品 " + pageTotal);

                    // A full page of 30 means more may follow, so load-more stays on. A shorter or
                    // empty page turns it off. If exactly 30 items remain, one extra request comes
                    // back empty.
                    recyclerView.setLoadingMoreEnabled(microVisionSetList.size() == 30);
                    // Advanced only when the response parses, so a failed page is asked for again
                    // at the same offset.
                    pageIndex++;
                }
            }
        });
    }

    private void loadGoods() {
        MRequest request = new MRequest();
        request.addParam("id", userId);
        NetClient.request("https://svideo-api.example/microvision/goods/getGoodsListForPerson", request, new MCallback() {

            @Override
            public void success(String data) {
                ArrayList<UpUserGoodsVo> goodsVoList = Parsers.getUpGoodList(data);
                // The goods entry is shown only for a non-empty list. A null or empty list hides
                // it.
                goodsLayout.setVisibility(goodsVoList != null && goodsVoList.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the header shows changes made while another screen was on
        // top, such as logging in.
        loadUserInfo();
    }

}
