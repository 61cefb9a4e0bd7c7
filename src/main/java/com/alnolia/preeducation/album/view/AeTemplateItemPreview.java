/*
 * Plays a looping video preview on a TextureView with a "使用" button overlaid at the bottom centre,
 * and reports this item's position through an IntCallback when the button is tapped. The first
 * setVideoPath call only builds the child views, and playback then starts from
 * onSurfaceTextureAvailable, which wraps the texture in a Surface and calls startPlayback. Later
 * setVideoPath calls restart playback on the stored surface. startPlayback always goes through
 * createPlayer, which discards any previous player, so mediaPlayer holds one IjkMediaPlayer at a
 * time. The public control methods forward to that player and do nothing, or return zero or false,
 * while it is null.
 */
package com.alnolia.preeducation.album.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.interfaces.IntCallback;
import com.alnolia.phone.util.UIUtil;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AeTemplateItemPreview extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * -1 means no position has been set, and the button click does nothing until setPosition
     * supplies a value.
     */
    private int position = -1;
    private IntCallback listener;
    private Surface surface;
    private IMediaPlayer mediaPlayer = null;
    /**
     * An empty path marks that the preview views have not been added yet, and setVideoPath relies
     * on this to choose between adding views and restarting playback.
     */
    private String videoPath = "";

    public AeTemplateItemPreview(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AeTemplateItemPreview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AeTemplateItemPreview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

    }

    /**
     * Stops, detaches and releases any existing player before building a new one, lowers the ijk
     * log level to errors only and turns on hardware decoding through MediaCodec.
     */
    private void createPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
        }
        IjkMediaPlayer mIjkPlayer = new IjkMediaPlayer();
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
        mIjkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);//开启硬解码
        mediaPlayer = mIjkPlayer;
    }

    private void addPreviewViews() {
        TextureView preview = new TextureView(this.getContext());
        preview.setSurfaceTextureListener(this);
        // -1 is MATCH_PARENT for both sides, so the video fills the whole item.
        LayoutParams textureLayoutParams = new LayoutParams(-1, -1);
        textureLayoutParams.gravity = Gravity.CENTER;
        preview.setLayoutParams(textureLayoutParams);
        addView(preview);

        TextView button = new TextView(this.getContext());
        button.setText("使用");
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xff00b7ff);
        LayoutParams buttonLayoutParams = new LayoutParams(UIUtil.dp2px(100), UIUtil.dp2px(30));
        buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        buttonLayoutParams.setMargins(0, 0, 0, UIUtil.dp2px(20));
        button.setBackgroundResource(R.drawable.shape_ffffff_solid_15dp);
        addView(button, buttonLayoutParams);
        button.setOnClickListener(v -> {
            // The click is ignored while no position is set or no listener is registered.
            if (position != -1 && null != this.listener) this.listener.onSelected(position);
        });
    }

    /**
     * The surface handed to the player is whatever onSurfaceTextureAvailable last stored, and
     * looping is set before preparation.
     */
    private void startPlayback() {
        createPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Playback begins only when the asynchronous prepare started below has finished.
        mediaPlayer.setOnPreparedListener(IMediaPlayer::start);
        mediaPlayer.setSurface(surface);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        startPlayback();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player and the Surface wrapper made in onSurfaceTextureAvailable are released here;
        // playback starts again when the texture becomes available.
        release();
        surface.release();
        // Returning true tells the TextureView that it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    public void setOnIntListener(IntCallback onIntListener) {
        this.listener = onIntListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVideoPath(String path) {
        // On the first call the path is recorded and the views are added, and the texture's
        // availability callback will start playback. On later calls playback restarts at once with
        // the new path.
        if (TextUtils.equals("", videoPath)) {
            videoPath = path;
            addPreviewViews();
        } else {
            videoPath = path;
            startPlayback();
        }
    }

    public void pause() {
        if (null != mediaPlayer) {
            mediaPlayer.pause();
        }
    }

    /**
     * Resets and then releases the player and clears the field, so later control calls do nothing
     * until createPlayer runs again.
     */
    public void release() {
        if (null != mediaPlayer) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Unlike release, this keeps the player object.
     */
    public void reset() {
        if (null != mediaPlayer) {
            mediaPlayer.reset();
        }
    }

    public void setVolume(float left, float right) {
        if (null != mediaPlayer) {
            mediaPlayer.setVolume(left, right);
        }
    }

    public void start() {
        if (null != mediaPlayer) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        if (null != mediaPlayer) {
            mediaPlayer.stop();
        }
    }

    public long getCurrentPosition() {
        if (null != mediaPlayer) {
            return mediaPlayer.getCurrentPosition();
        }
        // Zero when no player exists.
        return 0;
    }

    public long getDuration() {
        if (null != mediaPlayer) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (null != mediaPlayer) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }
    
    public void seekTo(long msec) {
        if (null != mediaPlayer) {
            mediaPlayer.seekTo(msec);
        }
    }
}
