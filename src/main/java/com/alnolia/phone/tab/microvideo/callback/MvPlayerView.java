/*
 * Declares the contract for the view that plays one microvideo item. It covers playback control,
 * loading and title display, and the display of the uploader, behavior stats, like status,
 * episodes and promotion. It also covers mute, controls visibility and state queries. Because it
 * extends the IMediaPlayer prepared, buffering-update and completion listeners,
 * ItemActionListener, and the button, info and good-tip widget listeners, one implementation
 * receives player events, page events from the list and widget taps through a single object.
 * release is the method documented as freeing player resources.
 */
package com.alnolia.phone.tab.microvideo.callback;

import com.alnolia.phone.data.request.vos.BehaviorStatsVo;
import com.alnolia.phone.data.request.vos.MvEpisodeInfo;
import com.alnolia.phone.data.request.vos.MvLikeStatusVo;
import com.alnolia.phone.data.request.vos.MvPlayGoodInfo;
import com.alnolia.phone.data.request.vos.UpUserInfoVo;
import com.alnolia.phone.interfaces.ItemActionListener;
import com.alnolia.phone.tab.microvideo.widget.MvBtnLayout;
import com.alnolia.phone.tab.microvideo.widget.MvGoodTipLayout;
import com.alnolia.phone.tab.microvideo.widget.MvVideoInfoLayout;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * ItemActionListener is the same listener type that PagerLayoutManager reports page changes to, so
 * an implementation can be passed directly to setOnPageChangeListener.
 */
public interface MvPlayerView extends ItemActionListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, MvBtnLayout.MvBtnListener,
        MvVideoInfoLayout.MvInfoListener, MvGoodTipLayout.GoodTipListener {

    /**
     * 更新播放位置
     */
    void setPlayingIndex(int playingIndex);

    /**
     * 启动播放
     */
    void startPlayback();

    /**
     * 暂停播放
     */
    void pausePlayback();

    /**
     * 停止播放
     */
    void stopPlayback();

    void playNext();

    void playPrevious();

    void setFullScreen(boolean fullScreen);

    /**
     * 显示Loading动画
     */
    void showLoadingView();

    /**
     * 停止Loading动画
     */
    void hideLoadingView();

    /**
     * 显示标题
     */
    void showTitle(String title);

    /**
     * 显示UP主的基础信息
     */
    void showUpUserInfo(UpUserInfoVo userInfoVo);

    void showBehaviorStats(ArrayList<BehaviorStatsVo> dataList);

    /**
     * 显示点赞状态
     */
    void showLikeStatus(MvLikeStatusVo likeStatusInfo);

    void showEpisodes(ArrayList<MvEpisodeInfo> episodeList);

    /**
     * 显示推广信息
     */
    void showGoodInfo(MvPlayGoodInfo goodInfo);

    /**
     * 设置静音
     */
    void setMuted(boolean muted);

    /**
     * 设置播放器控件可见
     */
    void setControlsVisible(boolean visible);

    /**
     * 获取点赞情况
     * @return true已点赞  false未点赞
     */
    boolean isLiked();

    /**
     * Takes the visibility as a plain int rather than a boolean, unlike setControlsVisible and
     * setFullScreen.
     */
    void setVisibilityGoodTip(int visibility);

    /**
     * 更新推广信息内容
     * @param infoSet MvPlayGoodInfo
     */
    void updateGoodInfo(MvPlayGoodInfo infoSet);

    /**
     * 播放器是否已经prepare
     */
    boolean isPrepared();

    /**
     * 是否已经有了有效的视频帧
     */
    boolean isVideoReady();

    /**
     * 刷新播放器
     */
    void refreshPlayer();

    int getCurrent();

    int getMovieID();

    /**
     * 释放播放器资源
     */
    void release();
}
