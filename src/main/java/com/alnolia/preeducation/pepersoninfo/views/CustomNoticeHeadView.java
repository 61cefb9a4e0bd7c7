/*
 * Header of a notice detail showing the publisher's head image, name, a logo-style name and the
 * release time. The head image can be set from a ready drawable, or loaded as a circle from a URL
 * through the project's Glide helper; both write into the same image view. The name and time views
 * are made visible only when their setters are called.
 */
package com.alnolia.preeducation.pepersoninfo.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.GlideUtils;

public class CustomNoticeHeadView extends FrameLayout {
    private TextView releaseTimeView;
    private TextView releaseNameView;
    private TextView logoNameView;
    private ImageView headImage;

    public CustomNoticeHeadView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CustomNoticeHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomNoticeHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_notice_user_head, this);
        headImage = findViewById(R.id.notice_detail_head);
        releaseTimeView = findViewById(R.id.notice_detail_release_time);
        releaseNameView = findViewById(R.id.notice_detail_release_name);
        logoNameView = findViewById(R.id.notice_detail_logo_name);
    }


    public void setHeadImg(Drawable headImg) {
        headImage.setImageDrawable(headImg);
    }

    public void setNoticeReleaseLogoName(String noticeReleaseLogoName) {
        logoNameView.setText(noticeReleaseLogoName);
    }

    public void setNoticeReleaseName(String noticeReleaseName) {
        releaseNameView.setVisibility(VISIBLE);
        releaseNameView.setText(noticeReleaseName );
    }

    public void setNoticeReleaseTime(String noticeReleaseTime) {
        releaseTimeView.setVisibility(VISIBLE);
        // Appends 发布, so a time string T shows as T发布 and a null time shows as null发布.
        releaseTimeView.setText(noticeReleaseTime +"发布");
    }

    public void loadHeadImage(Context context, String url) {
        // The caller supplies the context used for the load, which need not be this view's own.
        GlideUtils.loadCircle(context, url, headImage);
    }
}
