package com.lansosdk.videoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Stands in for the LanSong video engine's render view (a commercial renderer that cannot be had
 * here): a TextureView that keeps the video's aspect ratio inside the space it is given and shows
 * the video turned by the set rotation.
 */
public class TextureRenderView extends TextureView {
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;

    public TextureRenderView(Context context) {
        super(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    /** Ratio 0 fits the whole video inside the view; this stand-in has no other ratio. */
    public void setDispalyRatio(int ratio) {
        requestLayout();
    }

    public void setVideoRotation(int degrees) {
        videoRotation = degrees;
        setRotation(degrees);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            boolean turned = videoRotation % 180 != 0;
            // A turned view is laid out before the turn, so it must fit the swapped space.
            int boxWidth = turned ? height : width;
            int boxHeight = turned ? width : height;
            if ((long) videoWidth * boxHeight > (long) boxWidth * videoHeight) {
                boxHeight = boxWidth * videoHeight / videoWidth;
            } else {
                boxWidth = boxHeight * videoWidth / videoHeight;
            }
            width = boxWidth;
            height = boxHeight;
        }
        setMeasuredDimension(width, height);
    }
}
