/*
 * Hosts a horizontally paged set of micro-video episodes, binds the current episode's details to
 * overlay widgets and relays player and click events to an MvDetailPresenter. The presenter exists
 * only between attach and detach, and setSimpleMvInfo must run before attach because
 * onAttachedToWindow reads mvInfo. showEpisodes receives the list and picks the start page.
 * playEpisode binds that episode, wires the page's video view and asks the presenter to play.
 * hideLoadingView, when called during playback, moves the progress bar and fires position-timed
 * records and the goods tip.
 */
package com.alnolia.phone.tab.microvideo.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.BehaviorStatsVo;
import com.alnolia.phone.data.request.vos.MvEpisodeInfo;
import com.alnolia.phone.data.request.vos.MvLikeStatusVo;
import com.alnolia.phone.data.request.vos.MvPlayGoodInfo;
import com.alnolia.phone.data.request.vos.UpUserInfoVo;
import com.alnolia.phone.interfaces.ItemActionListener;
import com.alnolia.phone.tab.microvideo.MicroUserInfoActivity;
import com.alnolia.phone.tab.microvideo.adapters.EpisodeBtnAdapter;
import com.alnolia.phone.tab.microvideo.adapters.EpisodeAdapter;
import com.alnolia.phone.tab.microvideo.callback.MvFragmentHost;
import com.alnolia.phone.tab.microvideo.callback.MvPlayerView;
import com.alnolia.phone.tab.microvideo.comment.CommentDialogFragment;
import com.alnolia.phone.tab.microvideo.comment.entity.MvCommentRequest;
import com.alnolia.phone.tab.microvideo.presenter.MvDetailPresenter;
import com.alnolia.phone.tab.microvideo.util.PagerLayoutManager;
import com.alnolia.phone.tab.microvideo.util.SimpleMvInfo;
import com.alnolia.phone.util.ButtonDelayUtil;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.util.XLLog;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MvEpisodeLayout extends FrameLayout implements MvPlayerView {

    private static final String TAG = "MvEpisodeLayout";
    private Context context;
    private MvVideoInfoLayout videoInfoLayout;

    private MvProgressBarLayout progressBarLayout;
    /**
     * Package-private so GoodTipAnimator and its listener can animate and hide it.
     */
    MvGoodTipLayout goodTipLayout;

    private MvLoadingLayout loadingLayout;

    private MvBtnLayout btnLayout;

    private EpisodeAdapter videoAdapter;
    private PagerLayoutManager pagerLayoutManager;

    private RecyclerView episodeRecyclerView;
    private EpisodeBtnAdapter episodeAdapter;


    private LinearLayout bottomLayout;

    //详情推荐
    private RelativeLayout recommendLayout;

    /**
     * EpisodeAdapter is built on this same list, and the list is only refilled in place by
     * showEpisodes, so the adapter keeps seeing current contents.
     */
    private ArrayList<MvEpisodeInfo> episodes = new ArrayList<>();
    /**
     * Index into episodes of the page being played; set by playEpisode and setPlayingIndex, read
     * when liking, resuming and choosing the start page.
     */
    private int currentIndex = 0;
    private MvEpisodeInfo currentEpisode;
    private KKMicroVideoView videoView;
    private UpUserInfoVo upUserInfo;
    private MvDetailPresenter presenter;
    private SimpleMvInfo mvInfo;
    /**
     * Copied from mvInfo in setSimpleMvInfo; passed as the series id in presenter requests.
     */
    private int movieId;
    private MvFragmentHost playerCallback;
    private FragmentManager fragmentManager;

    public MvEpisodeLayout(Context context) {
        this(context, null);
    }

    public MvEpisodeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MvEpisodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(this.context, R.layout.layout_mv_episode, this);
        initViews();
    }

    /**
     * Progress is cleared only when reset is true, so the detach call with false leaves the bar as
     * it is.
     */
    private void resetProgress(boolean reset) {
        if (reset && progressBarLayout != null) {
            progressBarLayout.setPlayProgress(0);
        }
    }

    private void bindListeners() {
        // The tag holds the bound episode's set id, set in bindEpisode; 0 means no episode is
        // bound. A 0 tag is ignored in pre-education and inside-recommend modes. A share only goes out when
        // ButtonDelayUtil.isFastClick() returns true.
        recommendLayout.setOnClickListener(view -> {
            int movieId = (int)view.getTag();
            if(movieId == 0 && (mvInfo.isPreEducation() || mvInfo.isInsideRecommend())) return;
            if (ButtonDelayUtil.isFastClick()) {
                onShare(movieId);
            }
        });

        videoInfoLayout.setMvInfoListener(this);
        goodTipLayout.setMvGoodTipListener(this);
        btnLayout.setMVBtnListener(this);
    }

    private void initViews() {
        videoInfoLayout = (MvVideoInfoLayout) findViewById(R.id.mvi_layout);
        progressBarLayout = (MvProgressBarLayout) findViewById(R.id.mpb_layout);
        goodTipLayout = (MvGoodTipLayout) findViewById(R.id.mgt_layout);
        loadingLayout = (MvLoadingLayout) findViewById(R.id.ml_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        recommendLayout = (RelativeLayout)findViewById(R.id.rl_recommend);
        btnLayout = (MvBtnLayout) findViewById(R.id.mbl_layout);


        // The spinner lives inside the progress bar layout; handing it to loadingLayout lets that
        // layout's visibility start and stop it.
        MvLoadingView loadView = progressBarLayout.findViewById(R.id.mlv_view);
        loadingLayout.setLoadView(loadView);

        // Horizontal pager for the full-screen episode pages; its page events reach this layout
        // through the ItemActionListener callbacks.
        pagerLayoutManager = new PagerLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL);
        videoAdapter = new EpisodeAdapter(this, episodes);
        RecyclerView mRecyclerView = findViewById(R.id.rv_view);
        mRecyclerView.setLayoutManager(pagerLayoutManager);
        mRecyclerView.setAdapter(videoAdapter);
        pagerLayoutManager.setOnPageChangeListener((ItemActionListener) this);

        // Smaller strip of episode buttons; playEpisode refreshes it and scrolls it to the playing
        // episode.
        episodeAdapter = new EpisodeBtnAdapter(this);
        episodeRecyclerView = (RecyclerView) findViewById(R.id.rv_episode);
        episodeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        episodeRecyclerView.setAdapter(episodeAdapter);

        // Listeners are bound last because they reference the views found above.
        bindListeners();
    }

    /**
     * Makes the episode at position current and binds its details, then registers this layout for
     * buffering, prepared and completion events on the page's video view. Finally it asks the
     * presenter to play the episode's screen list. position must be a valid index into episodes,
     * or get throws.
     */
    public void playEpisode(View view, int position) {
        currentIndex = position;
        currentEpisode = episodes.get(currentIndex);
        bindEpisode(currentEpisode);

        // videoView is replaced on each page change, so later player calls act on the newest page.
        videoView = view.findViewById(R.id.kkmv_view);
        videoView.setOnBufferingUpdateListener(MvEpisodeLayout.this);
        videoView.setOnPreparedListener(MvEpisodeLayout.this);
        videoView.setOnCompletionListener(MvEpisodeLayout.this);

        presenter.playVideo(currentEpisode.getMoviesSetScreenList());
        episodeAdapter.notifyDataSetChanged();
        episodeRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * 播放地址
     */
    private String playUrl;

    @Override
    public void onShare(int source) {
        // The route depends on the mode: inside-recommend and pre-education build a share from the
        // current episode's cover and playUrl, and other modes let the presenter show its share
        // dialog for this series and source. Needs currentEpisode to be bound.
        if(mvInfo.isInsideRecommend()) {
            presenter.shareToBaby(movieId, playUrl, currentEpisode.getCoverPic());
        } else if(mvInfo.isPreEducation()) {
            String url = "https://svideo-api.videovendor.example/microvision/getShareParas";
            presenter.shareToBabyWithUrl(url, movieId, source, playUrl, currentEpisode.getCoverPic());
        } else {
            presenter.showShareDialog(movieId, source);
        }
    }

    @Override
    public void pausePlayback() {
        // Remembers the playing set id in mvInfo, so a later showEpisodes resumes this episode
        // through presenter.selectEpisode instead of starting at the first.
        if (mvInfo != null && currentEpisode != null) mvInfo.setEpisodeID(currentEpisode.getSetId());
    }

    @Override
    public void stopPlayback() {
        // Works as a tap toggle. A visible goods tip is only dismissed; otherwise playback pauses
        // if running, loads the current episode if no source was ever set, or resumes. The non-tip
        // branches need playEpisode to have set videoView.
        if (isVideoReady()) {
            setVisibilityGoodTip(GONE);
        } else if (videoView.isPlaying()) {
            videoView.pause();
        } else if (videoView.getmUri() == null) {
            MvEpisodeInfo info = episodes.get(currentIndex);
            presenter.playVideo(info.getMoviesSetScreenList());
        } else {
            videoView.start();
        }
    }

    @Override
    public boolean isPrepared() {
        // True only while the fragment tagged commentDialog is a bottom sheet that is not hidden;
        // with no fragment manager or no such fragment it returns false.
        if(fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("commentDialog");
            if(fragment instanceof BottomSheetDialogFragment) {
                boolean hidden = ((BottomSheetDialogFragment) fragment).isHidden();
                XLLog.d(TAG, "当前评论布局:" + (hidden?"隐藏":"显示"));
                XLLog.d(TAG, "需要循环播放");
                return !hidden;
            }
        }
        XLLog.d(TAG, "不需要循环播放");
        return false;
    }

    @Override
    public int getCurrent() {
        return currentIndex;
    }

    @Override
    public int getMovieID() {
        return movieId;
    }

    @Override
    public boolean isVideoReady() {
        // True exactly when the goods tip is VISIBLE; stopPlayback uses it to decide whether a tap
        // only dismisses the tip.
        return goodTipLayout.isShowing();
    }

    @Override
    public void playNext() {
        // Hides the tip at once, without the slide; bindEpisode calls this so a tip never carries
        // over to another episode.
        if (goodTipLayout.isShowing()) {
            goodTipLayout.setVisibility(GONE);
        }
    }

    @Override
    public void playPrevious() {
        if(playerCallback != null) playerCallback.showEmptyView();
    }

    @Override
    public void onCloseClick() {
        setVisibilityGoodTip(GONE);
    }

    @Override
    public void onFollowClick() {
        // Nothing happens until showUpUserInfo has supplied the uploader.
        if (upUserInfo == null) return;
        presenter.follow(upUserInfo.getId());
    }

    @Override
    public void onComment() {
        // Opens the comment sheet for the current episode; before any episode is bound it does
        // nothing.
        if (currentEpisode == null) return;

        MvCommentRequest commentRequest = new MvCommentRequest();
        commentRequest.setMovieId(movieId);
        commentRequest.setMovieSetId(currentEpisode.getSetId());
        commentRequest.setCommentCount(currentEpisode.getCommentCount());
        CommentDialogFragment.show(fragmentManager, commentRequest, this);
    }

    @Override
    public void onEdit(int movieId) {
        // A series with fewer than two episodes gets the plain share dialog, and longer series get
        // the share panel. The parameter is passed on as the source, while the field this.movieId
        // identifies the series.
        if (episodes.size() < 2) {
            presenter.showShareDialog(this.movieId, movieId);
        } else {
            presenter.showSharePanel(this.movieId, movieId);
        }
    }

    @Override
    public void onLike(boolean like, int position) {
        presenter.doLike(this.movieId, position, like);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        XLLog.d("wff", "MvEpisodeLayout:onAttachedToWindow");
        resetProgress(true);
        // A new presenter is built on every attach and destroyed on detach, so presenter calls are
        // only valid while attached; mvInfo must already be set here.
        presenter = new MvDetailPresenter(context, mvInfo, this);
        presenter.startTimer();

        // Two recommend modes load the list from their own addresses, and every other mode uses
        // the presenter's default episode request.
        if(mvInfo.isInsideRecommend()) {
            String url = "https://infant-api.appvendor.example/infant/bringUpDict/getTopicVideoById";
            presenter.loadEpisodeListFromUrl(url, movieId);
        } else if(mvInfo.isRecommendRecord()) {
            String url = "https://infant-api.appvendor.example/infant/bringUpDict/getShareRecordVideoById";
            presenter.loadEpisodeListFromUrl(url, movieId);
        } else {
            presenter.loadEpisodeList(movieId);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        // The player's buffering value goes straight to the cache bar.
        if (progressBarLayout != null) progressBarLayout.setCacheProgress(i);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // At the end of an episode the tip slides away, record type 3 is saved for the current set
        // and the cache bar is cleared.
        setVisibilityGoodTip(GONE);
        presenter.savePlayRecord(3, movieId, currentEpisode.getSetId());
        if (progressBarLayout != null) progressBarLayout.setCacheProgress(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        XLLog.d("wff", "MvEpisodeLayout:onDetachedFromWindow");
        // Releases the presenter created in onAttachedToWindow; the false flag leaves progress
        // untouched.
        presenter.destroy();
        resetProgress(false);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Once prepared, the bar's max becomes the player duration and progress restarts at 0, and
        // the duration is reported for the current set. All of this is skipped when the progress
        // bar is missing.
        if (progressBarLayout != null) {
            progressBarLayout.setPlayMax(videoView.getDuration());
            progressBarLayout.setPlayProgress(0);
            presenter.reportPlayProgress(currentEpisode.getSetId(), videoView.getDuration());
        }
    }

    @Override
    public void onHeadClick() {
        if (upUserInfo == null) return;
        MicroUserInfoActivity.start(context, upUserInfo.getId());
    }

    @Override
    public void onTitleClick() {}
    @Override
    public void onUserNameClick() {}

    public void showRecommendLayout() {
        // Shows the share entry and hides the info overlay and the episode strip; a later
        // showEpisodes can make the strip visible again.
        videoInfoLayout.hideAll();
        recommendLayout.setVisibility(VISIBLE);
        episodeRecyclerView.setVisibility(GONE);
    }

    public void hideRecommendLayout() {
        // Hides the share entry, the info overlay and the episode strip.
        videoInfoLayout.hideAll();
        recommendLayout.setVisibility(GONE);
        episodeRecyclerView.setVisibility(GONE);
    }

    @Override
    public void release() {
        // Hiding the loading overlay also stops its spinner; the page player is stopped only if
        // playEpisode has wired one.
        if(loadingLayout != null) {
            loadingLayout.setVisibility(GONE);
        }
        XLLog.d("wff", "切换微剧时释放当前播放");
        if(videoView != null) {
            videoView.stopPlayback();
        }
    }

    public void setMfv(MvFragmentHost playerCallback) {
        // Host and fragment manager serve comment dialogs and isPrepared; this must precede
        // showEpisodes, which calls playerCallback directly.
        this.playerCallback = playerCallback;
        this.fragmentManager = playerCallback.getFragmentManager2();
        videoAdapter.setEpisodeBtnAdapter(playerCallback);
    }

    public void setSimpleMvInfo(SimpleMvInfo mvInfo) {
        XLLog.d("wff", "setSimpleMvInfo:" + mvInfo.toString());

        // Runs before attach. Pre-education and inside-recommend show the share entry,
        // recommend-record hides it, and other modes keep the inflated layout. Loading is then
        // shown and no episode is bound, which clears the description and the share tag.
        this.movieId = mvInfo.getMovieId();
        this.mvInfo = mvInfo;

        if(mvInfo.isPreEducation() || mvInfo.isInsideRecommend()) {
            showRecommendLayout();
        } else if(mvInfo.isRecommendRecord()) {
            hideRecommendLayout();
        }

        btnLayout.setVideoManagerType(mvInfo.isVideoManager());
        if (mvInfo.isPreEducation()) btnLayout.setPreEducation(true);
        videoInfoLayout.setTitle(mvInfo.getMovieName());
        loadingLayout.setVisibility(VISIBLE);
        bindEpisode(null);
    }

    @Override
    public void showLoadingView() {
        if(playerCallback != null) playerCallback.refreshPage();
    }

    @Override
    public void setVisibilityGoodTip(int visibility) {
        // Posting queues the slide on the tip's message queue, after pending layout, so the
        // animator reads a measured width; the runnable captures which way to slide.
        goodTipLayout.post(new GoodTipAnimator(this, visibility));
    }

    /**
     * Cached result of the mv_guide preference read in isLiked.
     */
    private boolean guideShown;

    /**
     * Pushes one episode's texts and counts into the overlay, or clears them for null. The share
     * entry's tag gets the set id, or 0 for null, which its click handler reads.
     */
    private void bindEpisode(MvEpisodeInfo bean) {
        recommendLayout.setTag(bean == null ? 0 : bean.getSetId());
        btnLayout.setCurrentEpisodeD(bean == null ? 0 : bean.getSetId());
        if(bean == null) {
            videoInfoLayout.setDescription("", "", "");
        } else {
            String des = bean.getDes();
            videoInfoLayout.setDescription(des, bean.getActivityId(), bean.getActivityName());
            // The title becomes INVISIBLE when the non-empty description equals the series name;
            // an empty description keeps it VISIBLE.
            int visibility = !TextUtils.isEmpty(des) && des.equals(mvInfo.getMovieName()) ? INVISIBLE : VISIBLE;
            videoInfoLayout.setTitleVisibility(visibility);
            btnLayout.setSeeCount(bean.getPlayCount());
            btnLayout.setLikeCount(bean.getLikeCount());
            btnLayout.setIsLike(bean.isLikeStatus());
            btnLayout.setCommentCount(bean.getCommentCount());
            btnLayout.setShareCount(bean.getShareCount());
        }
        playNext();

        // The code below needs a real episode and the presenter, so the null bind from
        // setSimpleMvInfo, which runs before attach, stops here.
        if (bean == null) return;
        // One-shot: the flag is cleared before showing, so a comment sheet opened from a message,
        // with jump type 1 and the message ids, appears only for the first bound episode.
        if (mvInfo.isOpenComment()) {
            mvInfo.setOpenComment(false);
            MvCommentRequest commentRequest = new MvCommentRequest();
            commentRequest.setJumpType(1);
            commentRequest.setMovieId(movieId);
            commentRequest.setMovieSetId(bean.getSetId());
            commentRequest.setCommentCount(bean.getCommentCount());
            commentRequest.setMessageId(mvInfo.getMessageId());
            commentRequest.setMessageDataId(mvInfo.getMessageDataId());
            commentRequest.setMessageType(mvInfo.getMessageType());
            CommentDialogFragment.show(playerCallback.getFragmentManager2(), commentRequest, this);
        }

        // Record type 4 is saved every time an episode is bound.
        presenter.savePlayRecord(4, movieId, bean.getSetId());

    }

    @Override
    public boolean isLiked() {
        // While the flag is false the preferences are read again on each call; once true it is
        // returned from cache without reading.
        if (!guideShown) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("sp_kankan_tip", Context.MODE_PRIVATE);
            guideShown = sharedPreferences.getBoolean("mv_guide", false);
        }
        return guideShown;
    }

    @Override
    public void hideLoadingView() {
        // During playback the bar follows the current position, and events fire when it falls in a
        // 500-wide window around a mark, since an exact value would rarely coincide with a call.
        // For example, current 10100 lies in (9750, 10250) and saves record type 1.
        if (videoView != null && videoView.isPlaying()) {
            int current = videoView.getCurrentPosition();
            progressBarLayout.setPlayProgress(current);

            if (current < 10250 && current > 9750) {
                presenter.savePlayRecord(1, movieId, currentEpisode.getSetId());
            }
            // Near 20000 the goods tip slides in, but only once showGoodInfo has supplied goods
            // info.
            if (current < 20250 && current > 19750 && goodTipLayout.getGoodsInfo() != null) {
                setVisibilityGoodTip(VISIBLE);
            }
            if (current < 30250 && current > 29750) {
                presenter.savePlayRecord(2, movieId, currentEpisode.getSetId());
            }
            int duration = videoView.getDuration();
            // When the remaining time is strictly between 3750 and 4250, with two or more episodes
            // and the comment sheet open, only a log line is written.
            if ((duration - current) < 4250 && (duration - current) > 3750) {
                if (episodes != null && episodes.size() >= 2 && isPrepared()) {
                    XLLog.d(TAG, "展示跳转下一集时,被判断为循环播放,return");
                }
            }
        }
    }

    @Override
    public void setControlsVisible(boolean contentVisible) {
        // Toggles the loading overlay, which also starts or stops its spinner.
        loadingLayout.setVisibility(contentVisible ? VISIBLE : GONE);
    }

    @Override
    public void showEpisodes(ArrayList<MvEpisodeInfo> list) {
        // Refilled in place because EpisodeAdapter holds this same list.
        episodes.clear();
        episodes.addAll(list);
        videoAdapter.notifyDataSetChanged();
        episodeAdapter.setItemCount(episodes.size());
        // A single episode hides the episode strip and doubles only the bottom padding: 10dp on
        // the sides and top, 20dp at the bottom.
        episodeRecyclerView.setVisibility(episodes.size() == 1 ? GONE : VISIBLE);

        //底部布局内边距
        int px = UIUtil.dp2px(10);
        bottomLayout.setPadding(px, px, px, (episodes.size() == 1 ? px * 2 : px));

        // The host's refreshing is enabled only for series with more than one episode.
        playerCallback.setRefreshing(episodes.size() > 1);

        // The stored id picks the start: -1 plays the first episode, -2 plays the 1-based
        // getSetNum, and any other value is a set id resolved by the presenter. The last two are
        // consumed by resetting to -1, so a reload starts at the first episode unless
        // pausePlayback stores a new id.
        int id = mvInfo.getEpisodeID();
        if (id == -1) {
            //默认值，播放第一集
            if (currentIndex != 0) setPlayingIndex(0);

        } else if (id == -2) {
            //播放指定集
            int number = mvInfo.getSetNum();
            // For example, set number 3 with currentIndex 0 scrolls to index 2, and a number below
            // 1 falls back to index 0; nothing scrolls if that episode is already current.
            if (number != currentIndex + 1) setPlayingIndex((number >= 1 ? number - 1 : 0));
            mvInfo.setEpisodeID(-1);
        } else {
            presenter.selectEpisode(list, id);
            mvInfo.setEpisodeID(-1);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        XLLog.d("wff", "onInitComplete:" + position + ";View:" + view.toString());

        playEpisode(view, position);
    }

    @Override
    public void onItemToggled(boolean b, int position, View view) {
        // Stops the player inside the page passed in, not the one held in the videoView field.
        KKMicroVideoView videoView = (KKMicroVideoView) view.findViewById(R.id.kkmv_view);
        videoView.stopPlayback();
    }

    @Override
    public void onItemAction(int position,boolean b, View view) {
        XLLog.d("wff", "onPageSelected:" + position + ";View:" + view.toString());

        playEpisode(view, position);
    }

    @Override
    public void showTitle(String title) {
        XLLog.d("wff", "播放URL:" + title);

        playUrl = title;
        // Stores the address for sharing and queues setVideoPath on the current page's view; needs
        // playEpisode to have set videoView.
        videoView.post(() -> videoView.setVideoPath(title));
    }

    @Override
    public void setPlayingIndex(int index) {
        // Only updates the index and scrolls the pager; it does not bind or play an episode
        // itself.
        currentIndex = index;
        pagerLayoutManager.scrollToPosition(index);
    }

    @Override
    public void showUpUserInfo(UpUserInfoVo info) {
        upUserInfo = info;
        videoInfoLayout.setHeadImage(info.getHeadPic());
        videoInfoLayout.setUserName(info.getNickName());
    }

    @Override
    public void showGoodInfo(MvPlayGoodInfo info) {
        // Stored on the tip layout; hideLoadingView shows the tip only once this is non-null.
        goodTipLayout.setGoodsInfo(info);
    }

    @Override
    public void showLikeStatus(MvLikeStatusVo vo) {
        // A null result only re-enables the heart button and changes nothing else.
        if (vo == null) {
            btnLayout.setHeartEnabled(true);
            return;
        }

        // Status 1 means liked; the result is also written into the current episode, so binding it
        // again shows the same state.
        boolean liked = vo.getLikeStatus() == 1;
        MvEpisodeInfo info = episodes.get(currentIndex);
        info.setLikeCount(vo.getLikeCount());
        info.setLikeStatus(liked);
        btnLayout.setLikeCount(vo.getLikeCount());
        btnLayout.setIsLike(liked);
    }

    @Override
    public void setMuted(boolean follow) {
        // The flag sets the follow state on the info overlay.
        videoInfoLayout.setIsFollow(follow);
    }

    @Override
    public void updateGoodInfo(MvPlayGoodInfo goodInfo) {}
    @Override
    public void onShopClick(int position) {}
    @Override
    public void onGoodsClick(MvPlayGoodInfo info) {
        int type = info.getPlatformType();
        // If no shop app is chosen for the product's platform, the presenter shows a picker and
        // the click ends; otherwise the product opens with the current episode's goods id.
        if (!presenter.isShopAppSelected(type)) {
            presenter.showShopPlatformDialog(type);
            return;
        }
        presenter.openShopProduct(info, currentEpisode.getGoodsId());
    }

    @Override
    public void startPlayback() {
        // Adds one to the current episode's share count, both in the model and on the button.
        int count = currentEpisode.getShareCount();
        currentEpisode.setShareCount(count + 1);
        btnLayout.setShareCount(count + 1);
    }

    @Override
    public void refreshPlayer() {
        // Triggers the like button's own like action.
        btnLayout.performLike();
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        // Moves the current episode's comment count by one, up when the flag is true and down when
        // false, so 5 becomes 6 or 4. Nothing changes before an episode is bound.
        if(currentEpisode != null) {
            int commentCount = currentEpisode.getCommentCount();
            if(isFullScreen) {
                commentCount += 1;
            } else {
                commentCount -= 1;
            }

            currentEpisode.setCommentCount(commentCount);
            btnLayout.setCommentCount(commentCount);
        }
    }

    @Override
    public void showBehaviorStats(ArrayList<BehaviorStatsVo> behaviorStatsVos) {
        try{
            for(MvEpisodeInfo info : episodes) {
                for(BehaviorStatsVo vo : behaviorStatsVos) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
