/*
 * Plays a single video with ijkplayer's IjkMediaPlayer and draws it into a TextureView child,
 * passing the player's life-cycle events to one PlayControlListener. setVideoPath releases any
 * earlier player, wires the callbacks and prepares asynchronously. The prepared callback then
 * calls startVideo, so playback begins without a further call. The player and the Surface can
 * appear in either order: whichever arrives second attaches the Surface to the player. Video size
 * changes shrink the TextureView so the picture keeps its proportions, centred in this frame.
 */
package com.alnolia.preeducation.preview.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.alnolia.phone.util.XLLog;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放视图: plays one video into a TextureView and reports to a PlayControlListener. A video
 * starts as soon as it is prepared; the picture joins once the surface exists.
 */
public class PreVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = "PreVideoView";

    /**
     * Wraps the TextureView's SurfaceTexture; null until the texture is available and again after
     * it is destroyed.
     */
    private final TextureView textureView;
    private Surface surface;
    /**
     * Null before the first setVideoPath and after releaseVideo; each control method checks this
     * and does nothing without a player.
     */
    private IMediaPlayer mediaPlayer;
    private PlayControlListener playControlListener;

    public PreVideoView(Context context) {
        this(context, null);
    }

    public PreVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setPlayControlListener(PlayControlListener listener) {
        playControlListener = listener;
    }

    /**
     * Drops any video playing and opens this one.
     */
    public void setVideoPath(String path) {
        releaseVideo();
        mediaPlayer = new IjkMediaPlayer();
        // The listener hears of the prepared player before startVideo runs, and a subclass
        // overriding startVideo is reached from here too.
        mediaPlayer.setOnPreparedListener(mp -> {
            if (playControlListener != null) {
                playControlListener.onPrepared(mp);
            }
            startVideo();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (playControlListener != null) {
                playControlListener.onCompletion3();
            }
        });
        // Returning true marks the error handled, so ijkplayer does not go on to report completion
        // for it.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            XLLog.d(TAG, "播放出错:" + what + "," + extra);
            if (playControlListener != null) {
                playControlListener.onError3(what);
            }
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (playControlListener != null) {
                playControlListener.onInfo3(what);
            }
            return false;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> fitVideo(width, height));
        // onOpen comes before the data source is set, so it is heard even when opening then fails.
        if (playControlListener != null) {
            playControlListener.onOpen();
        }
        try {
            mediaPlayer.setDataSource(path);
            // Without a surface yet, onSurfaceTextureAvailable attaches it once the texture
            // exists.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            XLLog.d(TAG, "打开视频失败:" + e);
            if (playControlListener != null) {
                playControlListener.onError3(-1);
            }
        }
    }

    public void startVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            if (playControlListener != null) {
                playControlListener.onStart(mediaPlayer);
            }
        }
    }

    public void pauseVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            if (playControlListener != null) {
                playControlListener.onPause();
            }
        }
    }

    public boolean isPlayingVideo() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void seekVideoTo(long msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public void releaseVideo() {
        if (mediaPlayer != null) {
            // The player is reset, released and dropped; no listener callback is made.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Sizes the picture to fit inside this view with the video's proportions.
     */
    private void fitVideo(int videoWidth, int videoHeight) {
        // Nothing is sized before this view is laid out or while the video reports no size; the
        // TextureView then keeps filling the frame.
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio makes the picture fit both ways: a 1920x1080 video in a 1080x1920 view
        // gives min(0.5625, 1.78) = 0.5625, so a centred 1080x607 picture.
        float scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        textureView.setLayoutParams(new LayoutParams((int) (videoWidth * scale), (int) (videoHeight * scale), Gravity.CENTER));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    public interface PlayControlListener {

        /**
         * Called in setVideoPath before the source is opened.
         */
        void onOpen();

        void onPrepared(IMediaPlayer mp);

        void onStart(IMediaPlayer mp);

        void onPause();

        void onCompletion3();

        /**
         * errorCode is the player's what code, or -1 when opening the video threw.
         */
        void onError3(int errorCode);

        void onInfo3(int what);
    }
}
