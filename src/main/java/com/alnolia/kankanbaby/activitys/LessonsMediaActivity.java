/*
 * Plays a video lesson in a VideoPreview with a play icon, seek bar, time label, loading indicator
 * and a control panel that can be toggled. initArgs finds the views, styles the tag chips and
 * calls loadData, which wires the click, player and seek listeners. showResource later sets the
 * cover and path and starts a 500 ms timer. durationText, set when the player is prepared, is read
 * by the timer, and releasePlayer, called from onDestroy, releases the video and disposes the
 * timer.
 */
package com.alnolia.kankanbaby.activitys;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.InfantPrepareFileDetailVo;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.widget.BaseLessonActivity;
import com.alnolia.preeducation.preview.views.PreVideoView;
import com.alnolia.preeducation.preview.views.VideoPreview;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LessonsMediaActivity extends BaseLessonActivity {

    private VideoPreview videoPreview;
    private TextView contentView;
    private ProgressBar loadingBar;
    private SeekBar progressBar;
    private Disposable progressDisposable;
    private ImageView playIcon;
    private TextView timeView;
    /**
     * Empty until onPrepared, so timer ticks before that show the current time followed by a bare
     * slash.
     */
    private String durationText = "";
    /**
     * True while the description, tags and group layout are shown and the control panel is hidden;
     * bindListeners flips it.
     */
    private boolean controlsVisible = true;
    private View controlPanel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lesson_media;
    }

    @Override
    public boolean useWhiteStyle() {
        return true;
    }

    @Override
    public void initArgs() {
        super.initArgs();
        videoPreview = findViewById(R.id.vp_lesson_media);
        contentView = findViewById(R.id.tv_lesson_media_content);
        progressBar = findViewById(R.id.sb_view);
        loadingBar = findViewById(R.id.ml_layout);
        playIcon = findViewById(R.id.iv_play);
        timeView = findViewById(R.id.tv_lesson_media_time);
        controlPanel = findViewById(R.id.fl_lesson_layout);
        tagLayout.setItemTextColor("#ffffff");
        tagLayout.setItemBackground(R.drawable.shape_9b9b_solid_6dp);
        loadData();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Each tap on the root view switches state. It either hides the content, the tags and (when
     * fromPrepareDetail) the group layout while showing the control panel, or does the reverse.
     */
    public void bindListeners() {
        if (controlsVisible) {
            controlsVisible = false;
            contentView.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
            if (fromPrepareDetail) {
                lessonGroupLayout.setVisibility(View.GONE);
            }
            controlPanel.setVisibility(View.VISIBLE);
        } else {
            controlsVisible = true;
            contentView.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.VISIBLE);
            if (fromPrepareDetail) {
                lessonGroupLayout.setVisibility(View.VISIBLE);
            }
            controlPanel.setVisibility(View.GONE);
        }
    }

    public void loadData() {
        // Taps on the video frame toggle playback; the icon follows through onStart and onPause.
        findViewById(R.id.frameLayout).setOnClickListener(v -> {
            if (videoPreview.isPlayingVideo()) {
                videoPreview.pauseVideo();
            } else {
                videoPreview.startVideo();
            }
        });
        findViewById(R.id.media_root_view).setOnClickListener(view -> {
            bindListeners();
        });
        videoPreview.setPlayControlListener(new PreVideoView.PlayControlListener() {
            @Override
            public void onStart(IMediaPlayer mp) {
                dismissProgressDialog();
                playIcon.setImageResource(R.drawable.icon_lesson_stop);
            }

            @Override
            public void onError3(int errorCode) {
                dismissProgressDialog();
                showLoadError();
            }

            @Override
            public void onOpen() {
            }

            @Override
            public void onPause() {
                playIcon.setImageResource(R.drawable.icon_lesson_play);
            }

            @Override
            public void onPrepared(IMediaPlayer mp) {
                long milliseconds = mp.getDuration();
                durationText = DateUtil.getMsDataTime(milliseconds);
                timeView.setText(durationText);
                // The seek bar's max is the duration in ms, cast to int, so progress values are
                // positions in ms that seekVideoTo takes directly.
                progressBar.setMax((int) milliseconds);
            }

            @Override
            public void onCompletion3() {
                videoPreview.onVideoCompleted();
            }

            @Override
            public void onInfo3(int what) {
                // Codes at or above 10000 are ignored. 701 shows the loading bar; 3 and 702 hide
                // it.
                if (what < 10000) {
                    if (what == 3 || what == 702) {
                        loadingBar.setVisibility(View.GONE);
                    }
                    if (what == 701) {
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the timer's own setProgress calls are filtered out here.
                if (fromUser) {
                    videoPreview.seekVideoTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void releasePlayer() {
        if (videoPreview != null) {
            videoPreview.releaseVideo();
            videoPreview = null;
        }
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
            progressDisposable = null;
        }
    }

    public void startProgressTimer() {
        // Ticks on the main thread every 500 ms. The label is rewritten only when the position has
        // moved, as current time, a slash, then durationText; progress is set on every tick.
        progressDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) aLong -> {
                    long currentPosition = videoPreview.getCurrentPosition();
                    int curTime = (int) currentPosition;
                    if (progressBar.getProgress() != curTime) {
                        timeView.setText(MessageFormat.format("{0}/{1}", DateUtil.getMsDataTime(currentPosition), durationText));
                    }
                    progressBar.setProgress(curTime);
                });
    }

    @Override
    public void showResource(InfantPrepareFileDetailVo.ResourceListBean resource) {
        // An empty URL closes the screen. Otherwise the timer starts right away, before the player
        // reports that it is prepared.
        if (TextUtils.isEmpty(resource.getUrl())) {
            KKToast.showText("文件缺失", 0);
            dismissProgressDialog();
            finish();
        } else {
            videoPreview.setCoverImage(resource.getCover());
            videoPreview.setVideoPath(resource.getUrl());
            contentView.setText(TextUtils.isEmpty(resource.getTitle()) ? "" : resource.getTitle());
            startProgressTimer();
        }

    }
}
