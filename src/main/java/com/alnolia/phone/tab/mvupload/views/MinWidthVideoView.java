/*
 * Measures to exactly the sizes carried by the parent's measure specs, so the view fills the space
 * it is given whatever the video's aspect ratio.
 */
package com.alnolia.phone.tab.mvupload.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * 直接使用测量规格给出的宽高，不按视频比例调整尺寸的VideoView
 */
public class MinWidthVideoView extends VideoView {

    public MinWidthVideoView(Context context) {
        super(context);
    }

    public MinWidthVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinWidthVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec modes are ignored. Under an UNSPECIFIED spec the passed size may be 0, and it is
        // used as is.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

}
