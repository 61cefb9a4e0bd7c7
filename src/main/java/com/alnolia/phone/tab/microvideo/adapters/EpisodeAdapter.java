/*
 * Binds one full-screen item per episode: a cover image, a tap layer and a player view whose
 * events are passed on to an MvPlayerView callback and to an MvFragmentHost set through
 * setEpisodeBtnAdapter. The looping flag records that playback has reached the end and is
 * repeating; while it is set, the host's loading state is no longer switched on render or
 * buffering events. When an episode finishes, the next one is selected, wrapping to the first,
 * unless there is only one episode or callback.isPrepared() is true.
 */
package com.alnolia.phone.tab.microvideo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.MvEpisodeInfo;
import com.alnolia.phone.tab.microvideo.callback.MvFragmentHost;
import com.alnolia.phone.tab.microvideo.callback.MvPlayerView;
import com.alnolia.phone.tab.microvideo.widget.KKMicroVideoView;
import com.alnolia.phone.tab.microvideo.widget.LikeOrPauseLayout;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.XLLog;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 微视Adapter
 */
public class EpisodeAdapter extends RecyclerView.Adapter {


    private List<MvEpisodeInfo> episodes;
    private MvPlayerView callback;

    private boolean firstPlay = true; //首次播放
    private boolean looping = false; //是否是整个视频循环

    /**
     * Must be set through setEpisodeBtnAdapter before player events arrive, because several
     * listeners below call it without a null check.
     */
    private MvFragmentHost episodeBtnAdapter;

    public EpisodeAdapter(MvPlayerView callback, List<MvEpisodeInfo> episodes) {
        this.callback = callback;
        this.episodes = episodes;
    }

    @Override
    public int getItemCount() {
        return episodes == null ? 0 : episodes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final EpisodeViewHolder viewHolder = (EpisodeViewHolder) holder;
        final MvEpisodeInfo mvEpisodeInfo = episodes.get(position);
        Glide.with(viewHolder.coverView.getContext()).load(mvEpisodeInfo.getCoverPic()).into(viewHolder.coverView);
        viewHolder.likeLayout.setLikeOrPauseListener(new LikeOrPauseLayout.LikeOrPauseListener() {
            @Override
            public void onDoubleTap2() {
                // A double tap refreshes the player; a single tap stops playback.
                callback.refreshPlayer();
            }

            @Override
            public void onSingleTap() {
                callback.stopPlayback();
            }
        });
        viewHolder.videoView.setPlayCountroListener(new KKMicroVideoView.PlayControlListener() {
            @Override
            public void onOpen() {
                callback.setControlsVisible(true);
            }

            @Override
            public void onInfo2(int what) {
                XLLog.d("EpisodeAdapter", "当前是:" + (looping ? "循环播放" : "第一次播放"));
                // Event codes of 10000 and above are skipped by both blocks. Here the host's
                // loading state turns on when rendering starts or buffering ends, and off when
                // buffering starts, but only while not looping.
                if (what < 10000 && !looping) {
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
                            || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        //开始渲染或缓冲结束
                        episodeBtnAdapter.setLoadingEnabled(true);
                    }
                    if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        //缓冲开始
                        episodeBtnAdapter.setLoadingEnabled(false);
                    }
                }
                // Runs whether or not looping: the cover and controls hide once frames render or
                // buffering ends, and the controls show again while buffering.
                if (what < 10000) {
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
                            || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        //开始渲染或缓冲结束，隐藏封面
                        viewHolder.coverView.setVisibility(View.GONE);
                        callback.setControlsVisible(false);
                    }
                    if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        //缓冲开始
                        callback.setControlsVisible(true);
                    }
                }
            }

            @Override
            public void onCompletion2() {
                // Advances to position + 1 when there is more than one episode and the callback is
                // not prepared, wrapping past the end; with 5 episodes, finishing position 4
                // selects 0. Otherwise playback stops, the host's loading turns off and looping is
                // set.
                if (getItemCount() != 1 && !callback.isPrepared()) {
                    //播放下一个视频
                    looping = false;
                    int playPosition = position + 1;
                    callback.setPlayingIndex(getItemCount() > playPosition ? playPosition : 0);
                } else {
                    //播放完毕
                    callback.stopPlayback();
                    episodeBtnAdapter.setLoadingEnabled(false);
                    looping = true;
                }
            }

            @Override
            public void onPause() {
                viewHolder.startIcon.setVisibility(View.VISIBLE);
                episodeBtnAdapter.setLoadingEnabled(false);
            }

            @Override
            public void onStart(IMediaPlayer mp) {
                // If callback.isLiked() is false, the player is paused at once and the start icon
                // is left as it was.
                if (!callback.isLiked()) {
                    mp.pause();
                    return;
                }
                if (firstPlay) {
                    //第一次播放
                    firstPlay = false;
                }
                if (!looping) {
                    episodeBtnAdapter.setLoadingEnabled(true);
                }
                viewHolder.startIcon.setVisibility(View.GONE);
            }

            @Override
            public void onError2(int errorCode) {
                // Only error code -10000 shows a toast; other codes are ignored.
                if (errorCode == -10000) {
                    //网络异常
                    KKToast.showText("网络异常", 0);
                }
            }

        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int i) {
        View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_episode_item, container, false);
        return new EpisodeViewHolder(inflate);
    }

    /**
     * Clears looping so the new host receives loading updates again.
     */
    public void setEpisodeBtnAdapter(MvFragmentHost episodeBtnAdapter) {
        this.episodeBtnAdapter = episodeBtnAdapter;
        looping = false;
        XLLog.d("EpisodeAdapter", "更新信息");
    }

    private class EpisodeViewHolder extends RecyclerView.ViewHolder {

        private final KKMicroVideoView videoView; //播放器
        private final ImageView startIcon; //开始图标
        private final LikeOrPauseLayout likeLayout; //暂停播放控制器
        private final ImageView coverView; //封面

        EpisodeViewHolder(View itemView) {
            super(itemView);
            videoView = (KKMicroVideoView) itemView.findViewById(R.id.kkmv_view);
            startIcon = (ImageView) itemView.findViewById(R.id.iv_start);
            likeLayout = (LikeOrPauseLayout) itemView.findViewById(R.id.lop_layout);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
        }
    }
}
