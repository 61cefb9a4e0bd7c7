/*
 * Shows a growth-record entry: a title, an optional second text line, and at most one square image
 * card. bindContent hides the card when there is no content. Otherwise it loads the photo URL for
 * resource type 1 and the video cover for any other type.
 */
package com.alnolia.preeducation.dynamicmodule.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.GlideUtils;

public class DynamicGrowingView extends FrameLayout {

    private TextView titleText;
    private CardView cardView;
    private ImageView imageView;


    public DynamicGrowingView(@NonNull Context context) {
        this(context, null);
    }

    public DynamicGrowingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DynamicGrowingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_dynamic_growing, this);
        bindViews();
    }

    private void bindViews() {
        titleText = findViewById(R.id.tv_growing_text);
        cardView = findViewById(R.id.cv_view);
        imageView = findViewById(R.id.iv_pic_or_video);
    }

    /**
     * Looks up the second text line on each call and makes it visible; nothing in this view hides
     * it again.
     */
    public void setContentText(String content) {
        TextView textView = findViewById(R.id.tv_growing_text1);
                textView.setVisibility(VISIBLE);
        textView.setText(content);
    }

    /**
     * Sets the title before checking content, so a null content still updates the text while
     * hiding the card.
     */
    public void bindContent(PhotoDynamicContent content, String text) {
        titleText.setText(text);
        if (content == null) {
            cardView.setVisibility(GONE);
            return;
        }

        cardView.setVisibility(VISIBLE);
        GlideUtils.loadImage_1_1(imageView.getContext(), content.getResourceType() == 1 ? content.getUrl() : content.getVideoCover(), imageView);
    }


}
