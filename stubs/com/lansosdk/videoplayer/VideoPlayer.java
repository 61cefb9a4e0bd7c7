/*
 * Wraps one android.media.MediaPlayer. The frame tick runs on the main looper and stops by itself
 * once playback is not running, so it only resumes when start() is called again. start() removes
 * any pending tick before posting, so repeated starts keep a single tick loop. release() marks the
 * player as gone and cancels the tick before freeing the MediaPlayer.
 */
package com.lansosdk.videoplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;

/**
 * Stands in for the LanSong video engine's player (a commercial renderer that cannot be had
 * here): hands every call on to android.media.MediaPlayer, and while playing tells the frame
 * listener the position (ms) about every 40 ms.
 */
public class VideoPlayer {

    public interface OnPreparedListener {
        void onPrepared(VideoPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(VideoPlayer player);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(VideoPlayer player);
    }

    public interface OnFrameUpdateListener {
        void onFrameUpdate(VideoPlayer player, int positionMs);
    }

    private static final int FRAME_INTERVAL_MS = 40;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnFrameUpdateListener frameListener;
    private boolean released;
    private final Runnable frameTick = new Runnable() {
        @Override
        public void run() {
            if (released || !mediaPlayer.isPlaying()) {
                return;
            }
            if (frameListener != null) {
                frameListener.onFrameUpdate(VideoPlayer.this, mediaPlayer.getCurrentPosition());
            }
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    protected void setDataSource(String path) throws IOException {
        mediaPlayer.setDataSource(path);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mediaPlayer.setOnPreparedListener(mp -> listener.onPrepared(this));
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(mp -> listener.onCompletion(this));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mediaPlayer.setOnSeekCompleteListener(mp -> listener.onSeekComplete(this));
    }

    public void setOnFrameUpdateListener(OnFrameUpdateListener listener) {
        frameListener = listener;
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    public void start() {
        mediaPlayer.start();
        handler.removeCallbacks(frameTick);
        handler.post(frameTick);
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return !released && mediaPlayer.isPlaying();
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public void seekTo(int positionMs) {
        mediaPlayer.seekTo(positionMs);
    }

    public void release() {
        released = true;
        handler.removeCallbacks(frameTick);
        mediaPlayer.release();
    }
}
