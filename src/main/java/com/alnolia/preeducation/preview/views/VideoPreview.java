package com.alnolia.preeducation.preview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 视频预览: a PreVideoView with a cover picture that shows until the video starts and again when
 * it has played to the end.
 */
public class VideoPreview extends PreVideoView {

    private final ImageView coverView;

    public VideoPreview(Context context) {
        this(context, null);
    }

    public VideoPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCoverImage(String url) {
        Glide.with(getContext()).load(url).into(coverView);
        coverView.setVisibility(VISIBLE);
    }

    @Override
    public void startVideo() {
        coverView.setVisibility(GONE);
        super.startVideo();
    }

    /**
     * Shows the cover and rewinds, so the next startVideo plays from the beginning.
     */
    public void onVideoCompleted() {
        coverView.setVisibility(VISIBLE);
        seekVideoTo(0);
    }

    /**
     * Ends playback for good; the preview is dropped after this.
     */
    public void stop() {
        releaseVideo();
    }
}
