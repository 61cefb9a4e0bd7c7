/*
 * Wraps an IjkMediaPlayer in a SurfaceView and drives it through a small state machine, so callers
 * can control playback like a MediaController target. setVideo stores the address and headers and
 * calls openVideo2, which creates a player only once a URI is set and the surface exists, routes
 * it through the app's video cache proxy and prepares it asynchronously. The internal listeners
 * update currentState, apply any deferred seek and start playback on prepare, then forward each
 * event to the optional caller listeners and to PlayControlListener. Surface destruction releases
 * the player while remembering the position, and surface creation reopens it from there.
 */
package com.alnolia.phone.tab.microvideo.widget;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.util.XLLog;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放控件
 */

public class KKMicroVideoView extends SurfaceView implements MediaController.MediaPlayerControl {

    //-1=error, 0=idle, 1=prepareing, 2=prepared, 3=playing, 4=pause, 5=completed
    public final static int STATE_ERROR = -1;
    public final static int STATE_IDLE = 0;
    public final static int STATE_PREPARING = 1;
    public final static int STATE_PREPARED = 2;
    public final static int STATE_PLAYING = 3;
    public final static int STATE_PAUSED = 4;
    public final static int STATE_PLAYBACK_COMPLETED = 5;//播放完成

    private String TAG = "KankanVideoView";


    private Uri uri;
    private Map<String, String> headers;//请求播放地址header

    /**
     * currentState is what the player is doing now, while targetState is what callers last asked
     * for. Because of this split, start() or pause() called before preparation finishes is
     * honoured when onPrepared runs; both fields hold the STATE_ constants above.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private long seekPosition; //记录应跳转到的节点 并没有进行跳转

    private SurfaceHolder surfaceHolder = null;
    private IMediaPlayer mediaPlayer = null;
    private int videoWidth;
    private int videoHeight;
    private long duration;
    /**
     * Holds the last percentage reported through internalBufferingListener; openVideo2 seeds it
     * with 100 or 0 depending on whether the video cache already holds the URI.
     */
    private int bufferPercentage;
    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private PlayControlListener playControlListener;

    /**
     * These are set to true together in onPrepared and cleared only by stopPlayback; a
     * MediaController reads them through canPause and the canSeek methods.
     */
    private boolean canPause;
    private boolean canSeekBackward;
    private boolean canSeekForward;


    public KKMicroVideoView(Context context) {
        this(context, null);
    }

    public KKMicroVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKMicroVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();

    }

    /**
     * Ties the player's lifetime to the surface: no player is opened before surfaceCreated, and
     * the player is released on surfaceDestroyed.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            XLLog.d("MicroVideoPlayer", "surfaceChanged");
            boolean isValidState = (targetState == STATE_PLAYING);
            // internalVideoSizeListener resizes the surface to the video's dimensions with
            // setFixedSize, so playback resumes here only once that resize has landed and a caller
            // wants playing. For example, a 720x1280 video resumes on a 720x1280 surfaceChanged
            // but not on an earlier 1080x1920 one.
            boolean hasValidSize = (videoWidth == w && videoHeight == h);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                if (seekPosition != 0) {
                    seekTo((int) seekPosition);
                }
                start();
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            XLLog.d("MicroVideoPlayer", "surfaceCreated");
            // surface 创建成功后 才给surfaceHorder赋值 赋值完成后 播放视频
            //避免了 由于surface还未创建完成就执行播放操作 所引起的视频画面无法正常显示的问题
            surfaceHolder = holder;
            openVideo2();
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            XLLog.d("MicroVideoPlayer", "surfaceDestroyed");
            // after we return from this we can't use the surface any more
            // 因为surface已经被销毁 所以当然不能再用了 所以赋值为null
            // surface被销毁 所以相当于停止播放了 所以释放播放器
            surfaceHolder = null;
            // Passing true also resets targetState to IDLE. The position saved by releasePlayer
            // lets the next surfaceCreated reopen the video and seek back to it, and onPrepared
            // then starts it because IDLE is not PAUSED.
            releasePlayer(true);
        }
    };

    /**
     * 初始化属性
     */
    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;
        // Registering the callback here is what later triggers openVideo2 from surfaceCreated.
        getHolder().addCallback(surfaceCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }


    /**
     * Disposes of any player still held, then builds a new one with logging turned off; the caller
     * installs the listeners and the data source.
     */
    private IMediaPlayer createMediaPlayer() {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
        }

        IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();
        ijkPlayer.setLogEnabled(false);

        return ijkPlayer;
    }

    /**
     * True only for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a live player. start,
     * pause, seekTo, getCurrentPosition and getDuration use it to decide whether to touch the
     * player or only record intent.
     */
    public boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                currentState != STATE_ERROR &&
                currentState != STATE_IDLE &&
                currentState != STATE_PREPARING);
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getTargetState() {
        return targetState;
    }


    /**
     * Opens the current URI only when both the URI and the surface are available. Callers may
     * invoke it early; it silently returns and runs again from surfaceCreated.
     */
    public void openVideo2() {
        //检测 判断视频是否应被播放 及做一系列可播放准备工作
        if (uri == null) {
            // not ready for playback just yet, will try again later
            return;
        }
        // Repeated calls are ignored while a prepareAsync is pending, so the player being prepared
        // is kept rather than replaced.
        if (currentState == STATE_PREPARING) {
            return;
        }
        // we should have a valid SurfaceHolder and are ready to initiate playback
        if (surfaceHolder == null) {
            // if we do not have a SurfaceHolder just wait until we have one
            getHolder().removeCallback(surfaceCallback);
            getHolder().addCallback(surfaceCallback);
            return;
        }
        //通知音乐软件，停止播放
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "startAndPause");
        getContext().sendBroadcast(i);

        // we shouldn't clear the target state, because somebody might have called start() previously
        try {
            // Releasing with false keeps targetState and stores the current position in
            // seekPosition, so the new player resumes from it.
            releasePlayer(false);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            XLLog.d("MicroVideoPlayer", "KKmicroVideoView:openVideo()" + "path:" + uri.getPath() + ";" + "当前播放节点:" + seekPosition);
            mediaPlayer = createMediaPlayer();
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeListener);
            mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);

            // A duration of -1 forces getDuration to query the new player instead of returning the
            // previous video's cached value.
            duration = -1;
            bufferPercentage = 0;

            if (playControlListener != null) {
                playControlListener.onOpen();
            }

            // Reporting 100 for a cached URI and 0 otherwise gives listeners an initial buffer
            // value before the player sends its own updates.
            boolean isCached = PhoneKankanApplication.videoCache.isCached(uri.toString());
            if (internalBufferingListener != null) {
                internalBufferingListener.onBufferingUpdate(mediaPlayer, isCached ? 100 : 0);
            }
            String proxyUrl = PhoneKankanApplication.videoCache.getProxyUrl(uri.toString());
            XLLog.d("MicroVideoPlayer","代理链接:" + proxyUrl);
            // The player reads from the cache's proxy address rather than the original URI; the
            // caller's headers are passed along as given.
            mediaPlayer.setDataSource(getContext(), Uri.parse(proxyUrl), headers);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // The state becomes PREPARING only after prepareAsync returns without throwing;
            // internalPreparedListener then moves it on to PREPARED.
            currentState = STATE_PREPARING;
        } catch (Exception ex) {
            Log.w(TAG, "Unable to open content: " + uri + ex);
            // Setting both states to ERROR keeps start and seekTo away from this player, since
            // isInPlaybackState is then false. The failure is reported through the same listener
            // path as player errors.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, 1, 0);
        }

    }

    public void reopenVideo() {
        openVideo2();
    }

    //设置播放地址及请求头并开始播放
    public void setVideo(Uri uri, Map<String, String> headers) {
        KKMicroVideoView.this.uri = uri;
        KKMicroVideoView.this.headers = headers;
        releasePlayer(false);
        // This reset must come after releasePlayer, which has just stored the old video's position
        // in seekPosition; otherwise the new video would start at that offset.
        seekPosition = 0;
        openVideo2();
        requestLayout();
        invalidate();
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideo(uri, null);
    }

    IMediaPlayer.OnPreparedListener internalPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {

            XLLog.d("MicroVideoPlayer", "onPrepared");
            currentState = STATE_PREPARED;
            // Preparation enables pausing and seeking in both directions; stopPlayback is the only
            // place they go back to false.
            canPause = canSeekBackward = canSeekForward = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }
            // The pending seek is applied first. Then start() is called unless a caller paused.
            if (seekPosition != 0) {
                seekTo((int) seekPosition);
            }
            if (targetState != STATE_PAUSED) {
                start();
            }

        }
    };

    IMediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            XLLog.d("MicroVideoPlayer", "onVideoSizeChanged");
            // The size is read back from the player rather than taken from the width and height
            // arguments. A zero in either dimension leaves the surface size and layout unchanged.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
                requestLayout();
            }
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
            }
        }
    };

    private IMediaPlayer.OnCompletionListener internalCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            XLLog.d("MicroVideoPlayer", "onCompletion");
            // targetState also becomes COMPLETED, so a later surfaceChanged does not restart the
            // finished video; only an explicit start() plays it again.
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
            if (playControlListener != null) {
                playControlListener.onCompletion2();
            }
        }
    };

    private IMediaPlayer.OnErrorListener internalErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            XLLog.d("MicroVideoPlayer", "onError:" + what + ":" + extra);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // The error is reported to the player as handled whatever the listeners return.
            if (errorListener != null && errorListener.onError(mediaPlayer, what, extra)) {
                return true;
            }
            if (playControlListener != null) {
                playControlListener.onError2(what);
            }
            return true;
        }
    };

    private IMediaPlayer.OnInfoListener internalInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
            XLLog.d("MicroVideoPlayer", "onInfo:" + i);
            if (infoListener != null) {
                infoListener.onInfo(iMediaPlayer, i, i1);
            }
            if (playControlListener != null) {
                playControlListener.onInfo2(i);
            }
            // Always true, whether or not any listener is registered.
            return true;
        }
    };


    private IMediaPlayer.OnBufferingUpdateListener internalBufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
            // Stored even with no caller listener, so getBufferPercentage can answer
            // MediaController polls.
            bufferPercentage = percent;
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onBufferingUpdate(iMediaPlayer, percent);
            }
        }
    };

    private IMediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(iMediaPlayer);
            }
        }
    };

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Register a callback to be invoked when the media file
     * is loaded and ready to go.
     *
     * @param listener The callback that will be run
     */
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * Register a callback to be invoked when the end of a media file
     * has been reached during playback.
     *
     * @param listener The callback that will be run
     */
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * Register a callback to be invoked when an error occurs
     * during playback or setup.  If no listener is specified,
     * or if the listener returned false, the play control
     * listener is notified of the error.
     *
     * @param listener The callback that will be run
     */
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Register a callback to be invoked when an informational event
     * occurs during playback or setup.
     *
     * @param listener The callback that will be run
     */
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * Register a callback to be invoked when the end of a media seek
     * has been reached during playback.
     *
     * @param listener The callback that will be run
     */
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    /**
     * @param listener
     * @Description 视频实际高度变化时调用的回调
     */
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    /**
     * 注册一个缓冲回调 当数据的网络缓冲发生变化的时候 内部播放器会调用
     * Register a callback to be invoked when the status of a network
     * stream's buffer has changed.
     *
     * @param listener the callback that will be run.
     */
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }


    /**
     * 释放播放器
     * 仅停止当前播放 并记录下当前播放进度
     *
     * @param clearTargetState 当stop时 该变量为true 为切换播放器时 值为false;
     */
    private void releasePlayer(boolean clearTargetState) {

        // Nothing happens when there is no player, so seekPosition and both states are then left
        // as they were.
        if (mediaPlayer != null) {
            //记录下当前正在播放音频的初始节点 可用于播放器切换等时使用
            seekPosition = getCurrentPosition();
            // The position above is read before reset, while the player may still be in a playback
            // state. Outside one, for example while still PREPARING, getCurrentPosition returns 0,
            // and that becomes the saved position.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer.setDisplay(null);
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * A full stop. Besides releasing the player, it forgets the URI, headers and saved position,
     * so a later surfaceCreated finds no URI and opens nothing until setVideo is called again.
     */
    public void stopPlayback() {
        releasePlayer(true);
        seekPosition = 0;
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
        uri = null;
        headers = null;
        canPause = false;
        canSeekBackward = false;
        canSeekForward = false;
    }


    /**
     * 	设置注册播放状态改变的监听者
     * 	@param playControlListener
     */
    public void setPlayCountroListener(PlayControlListener playControlListener){
        this.playControlListener = playControlListener;
    }

    @Override
    public int getDuration() {
        // Caches the first positive duration from the player; 0 or a negative result is not cached
        // and is queried again on the next call. Outside a playback state it returns -1.
        if (isInPlaybackState()) {
            if (duration > 0) {
                return (int) duration;
            }

            duration = mediaPlayer.getDuration();
            return (int) duration;
        }
        duration = -1;
        return (int) duration;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        XLLog.d("MicroVideoPlayer","跳转到的节点:" + seekPosition);
        // Before the player is prepared the offset is only stored, and onPrepared or
        // surfaceChanged applies it later. For example, seekTo(15000) while PREPARING stores
        // 15000; onPrepared then calls seekTo(15000) again, which reaches the player and zeroes
        // seekPosition.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekPosition = 0;
        } else {
            seekPosition = msec;
        }
    }

    @Override
    public boolean canPause() {
        return canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackward;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForward;
    }

    @Override
    public int getBufferPercentage() {
        // Reports the stored value only while a player exists; after a release it reports 0.
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    public Uri getmUri() {
        return uri;
    }

    @Override
    public boolean isPlaying() {
        return (isInPlaybackState() && mediaPlayer.isPlaying());
    }

    @Override
    public void pause() {
        // The player is paused only if it is actually playing. targetState becomes PAUSED
        // regardless, which stops onPrepared from auto-starting a video that is still being
        // prepared.
        if (isInPlaybackState()) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = STATE_PAUSED;
                if (playControlListener != null) {
                    playControlListener.onPause();
                }
            }
        }
        targetState = STATE_PAUSED;
    }

    /**
     * 播放器中播放控制逻辑发生变化时 通过回调函数反馈至调用者
     */
    public interface PlayControlListener {
        //  播放前
        void onOpen();

        //	信息回调 播放器主要逻辑依旧进行 仅携带变化后的事件
        void onInfo2(int what);

        //  开始播放
        void onStart(IMediaPlayer player);

        //  播放完成 播放器不自动执行任何操作
        void onCompletion2();

        //  异常
        void onError2(int what);

        //  暂停
        void onPause();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回、音量、菜单、通话键不在此处理
        boolean isKeyDown = (keyCode != KeyEvent.KEYCODE_BACK &&
                keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
                keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
                keyCode != KeyEvent.KEYCODE_MENU &&
                keyCode != KeyEvent.KEYCODE_CALL &&
                keyCode != KeyEvent.KEYCODE_ENDCALL);

        // Media keys are handled only in a playback state, and they are consumed even when they
        // change nothing, such as MEDIA_PLAY while already playing. The excluded keys, and every
        // key before preparation, fall through to the default handling.
        if (isInPlaybackState() && isKeyDown) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    start();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (!mediaPlayer.isPlaying()) {
                    start();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //此方法约束了此视图控件的张势为VideoView实际播放视频的尺寸
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Starts from the default size for each spec, then derives the height from the width once
        // the video size is known, to keep the video's aspect ratio. For example, width 1080 with
        // a 1280x720 video gives 1080 * 720 / 1280 = 607 in integer division.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);

        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {
            height = width * videoHeight / videoWidth;
        }
        setMeasuredDimension(width, height);
    }

    //开始播放
    @Override
    public void start() {
        // targetState is set to PLAYING even when the player is not ready, so onPrepared or a
        // matching surfaceChanged starts playback later.
        if (isInPlaybackState()) {
            XLLog.d("MicroVideoPlayer", "KKMicroVideoView:start");
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            if (playControlListener != null) {
                playControlListener.onStart(mediaPlayer);
            }
        }
        targetState = STATE_PLAYING;
    }
}
