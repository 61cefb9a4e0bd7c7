/*
 * A card that shows optional text above a video cover image. bind() sets the text, sizes the cover
 * from the content's width and height, and loads a cover image to match that orientation. Tapping
 * the card opens a preview activity with the bound item as its only entry.
 */
package com.alnolia.preeducation.dynamicmodule.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.ScreenUtil;
import com.alnolia.preeducation.preview.PePicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoPreviewInit;

import java.util.ArrayList;

public class DynamicBibleView extends FrameLayout implements View.OnClickListener {

    private TextView bibleText;
    private ImageView videoView;
    private PhotoDynamicContent content;

    public DynamicBibleView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Relies on the constructor having inflated the layout first; otherwise these lookups would
     * find nothing.
     */
    private void initViews() {
        bibleText = (TextView) findViewById(R.id.tv_bible_text);
        videoView = (ImageView) findViewById(R.id.iv_bible_video);
        findViewById(R.id.cv_view).setOnClickListener(this);
    }

    public DynamicBibleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DynamicBibleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        FrameLayout.inflate(context, R.layout.view_dynamic_bible, this);

        initViews();
    }

    /**
     * Casts to FrameLayout.LayoutParams, so the cover view must sit directly inside a FrameLayout
     * in the layout.
     */
    private void setVideoSize(int width, int height) {
        LayoutParams params = (LayoutParams) videoView.getLayoutParams();
        params.width = width;
        params.height = height;
        videoView.setLayoutParams(params);
    }

    /**
     * Example on a 1080-pixel-wide screen: portrait gives 572×755 (1080×0.53, then ×1.32), and
     * landscape gives 950×532 (1080×0.88, then ×0.56).
     */
    private void layoutByOrientation(int width, int height) {
        if (width < height) { // 宽比高小, 说明是竖向视频, 所以宽度只设置屏幕宽度的53%, 高度按比例设置
            int w = (int) (ScreenUtil.getScreenWidth() * 0.53f);
            int h = (int) (w * 1.32f);
            setVideoSize(w, h);
        } else { // 宽不小于高, 说明是横向视频, 所以宽度设置屏幕宽度的88%, 高度按比例设置
            int w = (int) (ScreenUtil.getScreenWidth() * 0.88f);
            int h = (int) (w * 0.56f);
            setVideoSize(w, h);
        }
    }

    @Override
    public void onClick(View v) {
        // The preview list holds whatever content the last bind() stored, and it opens at index 0.
        ArrayList<PhotoDynamicContent> list = new ArrayList<>();
        list.add(content);
        PicAndVideoPreviewInit init = new PicAndVideoPreviewInit(list, 0);
        PePicAndVideoPreviewActivity.start(PhoneKankanApplication.instance.getCurrentActivity(), init);
    }

    public void bind(PhotoDynamicContent content, String bibleText) {
        this.content = content;
        // The text is hidden when empty or null and shown otherwise.
        this.bibleText.setVisibility(TextUtils.isEmpty(bibleText) ? GONE : VISIBLE);
        this.bibleText.setText(bibleText);
        if (content == null) {
            // A null content still updates the text but keeps the previous size and image.
            return;
        }
        int width = content.getWidth();
        int height = content.getHeight();
        layoutByOrientation(width, height);
        // Square content is sized as landscape above and loads the 4:3 cover here.
        if (width >= height) { // 宽不小于高, 说明是横向视频, 视频封面就加载 4:3 的资源
            GlideUtils.loadImage_4_3(videoView.getContext(), content.getVideoCover(), videoView, 6);
        } else { // 否则按竖向视频处理, 视频封面就加载 3:4 的资源
            GlideUtils.loadImage_3_4(videoView.getContext(), content.getVideoCover(), videoView, 6);
        }
    }
}
