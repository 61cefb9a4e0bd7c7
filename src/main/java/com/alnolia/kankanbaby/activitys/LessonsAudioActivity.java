/*
 * Plays a single audio lesson with a cover image, title, HTML body, play toggle, seek bar and
 * remaining-time label. initArgs finds the views and wires the listeners; showResource receives
 * the lesson, creates a MediaPlayer, prepares it asynchronously and starts a half-second timer.
 * The player and the timer's Disposable are shared state: the tap handler, the seek listener and
 * the timer read the player, and releasePlayer, called from onDestroy, stops and clears both.
 */
package com.alnolia.kankanbaby.activitys;

import android.media.MediaPlayer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.widget.HtmlImageGetter;
import com.alnolia.phone.data.request.vos.InfantPrepareFileDetailVo;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.widget.BaseLessonActivity;
import com.alnolia.phone.widget.BoldTextView;
import com.umeng.commonsdk.statistics.common.MLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class LessonsAudioActivity extends BaseLessonActivity {

    public static final String TAG6 = "LessonsAudioActivity";
    private ImageView coverView;
    private ImageView playIcon;
    private BoldTextView titleView;
    private TextView contentView;
    /**
     * Null until showResource gets a non-empty URL, and null again after releasePlayer; the tap,
     * seek and timer handlers check for null before using it.
     */
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private Disposable progressDisposable;
    private TextView timeView;
    private ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lessons_audio;
    }

    @Override
    public void initArgs() {
        super.initArgs();
        titleView = findViewById(R.id.tv_audio_lesson_title);
        contentView = findViewById(R.id.tv_audio_lesson_content);
        coverView = findViewById(R.id.iv_cover);
        playIcon = findViewById(R.id.iv_video_tag);
        seekBar = findViewById(R.id.sk_lesson_audio);
        progressBar = findViewById(R.id.pb_progress);
        timeView = findViewById(R.id.tv_lesson_audio_time);
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    public void bindListeners() {
        // Tapping the play icon toggles playback through loadData.
        playIcon.setOnClickListener(view -> loadData());
        // The HTML body arrives after showResource asks helpModel to load it; HtmlImageGetter
        // resolves its images against the text view.
        helpModel.articleContent.observe(this, data -> {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(Html.fromHtml(data, new HtmlImageGetter(contentView), null));
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the timer's own setProgress calls pass fromUser false and
                // are ignored here. Seeking waits until the duration is positive, and the spinner
                // replaces the play icon until the seek-complete listener swaps them back.
                if (fromUser) {
                    if (mediaPlayer != null && mediaPlayer.getDuration() > 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        playIcon.setVisibility(View.GONE);
                        mediaPlayer.seekTo(progress);
                    }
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

    public void loadData() {
        // Pauses when playing. Otherwise it starts only once the duration is positive, so a tap
        // before that does nothing. The icon is switched to match the new state.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playIcon.setImageResource(R.drawable.icon_pe_pic_or_video_preview_video_start);
        } else if (mediaPlayer != null && mediaPlayer.getDuration() > 0) {
            mediaPlayer.start();
            playIcon.setImageResource(R.drawable.icon_pe_pic_or_video_preview_video_stop);
        }
    }

    /**
     * Each part is skipped if it is already cleared, so a repeated call does nothing more.
     * onDestroy calls this before super.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
            progressDisposable = null;
        }
    }

    public void startProgressTimer() {
        // Polls every 500 ms on the main thread. The label shows remaining time: a duration of
        // 60000 ms at position 15000 ms formats 45000 ms. The seek bar's max is the duration in
        // ms, so progress equals the position, and both update only when it has moved.
        progressDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) aLong -> {
                    if (mediaPlayer != null) {
                        long currentPosition = mediaPlayer.getCurrentPosition();
                        int curTime = (int) currentPosition;
                        if (seekBar.getProgress() != curTime) {
                            timeView.setText(DateUtil.getMsDataTime(mediaPlayer.getDuration() - currentPosition));
                            seekBar.setProgress(curTime);
                        }
                    }
                });
    }

    @Override
    public void showResource(InfantPrepareFileDetailVo.ResourceListBean resource) {
        titleView.setText(resource.getTitle());
        if (!TextUtils.isEmpty(resource.getContent())) {
            helpModel.loadArticle(resource.getContent());
        }
        GlideUtils.loadImage_4_3(this, resource.getCover(), coverView, 6);
        // An empty URL closes the screen. Otherwise the player is prepared asynchronously, so the
        // play icon, duration label and seek bar max are only filled in onPrepared.
        if (!TextUtils.isEmpty(resource.getUrl())) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(resource.getUrl());
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                playIcon.setVisibility(View.GONE);
                KKToast.showText("音频文件错误", 0);
                dismissProgressDialog();
                return;
            }
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                MLog.d(TAG6, "onInfo：" + what +",extra:"+extra);
                return false;
            });
            mediaPlayer.setOnSeekCompleteListener(mp -> {
                this.progressBar.setVisibility(View.GONE);
                this.playIcon.setVisibility(View.VISIBLE);
            });
            mediaPlayer.setOnPreparedListener(mp -> {
                dismissProgressDialog();
                this.playIcon.setVisibility(View.VISIBLE);
                this.timeView.setText(DateUtil.getMsDataTime(mediaPlayer.getDuration()));
                this.seekBar.setMax(mediaPlayer.getDuration());
            });
            // On completion only the icon goes back to play; the position and the timer are left
            // running as they are.
            mediaPlayer.setOnCompletionListener(mp -> {
                this.playIcon.setImageResource(R.drawable.icon_pe_pic_or_video_preview_video_start);
            });
            startProgressTimer();
        } else {
            KKToast.showText("文件缺失", 0);
            dismissProgressDialog();
            finish();
        }
    }

}
