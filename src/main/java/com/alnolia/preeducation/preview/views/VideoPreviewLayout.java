/*
 * Plays one video in a VideoView on black, with the system MediaController; the video starts by
 * itself once prepared, and release stops playback.
 */
package com.alnolia.preeducation.preview.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays one video over a preview page, with the system media controls; release stops it.
 */
public class VideoPreviewLayout extends FrameLayout {

    private final VideoView videoView;

    public VideoPreviewLayout(Context context) {
        super(context);
        setBackgroundColor(0xFF000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        MediaController controller = new MediaController(context);
        // The controls are placed relative to the VideoView.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // No start call is needed after setVideoPath; playback begins when preparation finishes.
        videoView.setOnPreparedListener(mp -> videoView.start());
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void release() {
        videoView.stopPlayback();
    }
}
