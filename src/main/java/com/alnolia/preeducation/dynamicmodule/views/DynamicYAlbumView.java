/*
 * Shows a set of photos or videos. A single item appears in a card whose size follows the item's
 * shape, and several items appear in a grid. `bindPhotos` stores the list, drops any pending
 * bitmap load from an earlier bind, then picks the layout. When the item has no stored size, it
 * loads the bitmap first and sizes the card from the decoded image. Tapping the card or a grid
 * cell opens the preview activity at that index, using the list kept by the latest `bindPhotos`.
 */
package com.alnolia.preeducation.dynamicmodule.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.ScreenUtil;
import com.alnolia.phone.widget.MyGridView;
import com.alnolia.preeducation.preview.PePicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoPreviewInit;

import app.dynamic.adapter.DynamicGridAdapter;

import java.util.ArrayList;

/**
 * Y样式的动态视图布局
 */

public class DynamicYAlbumView extends FrameLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    private CardView cardView;
    private ImageView picView;
    private ImageView playView;
    private MyGridView gridView;
    /**
     * Glide target used only when a single item's width or height is 0. Keeping it lets the next
     * bind cancel it, so a late result from an old list cannot resize or fill the reused view.
     */
    private CustomTarget<Bitmap> picTarget;

    public DynamicYAlbumView(@NonNull Context context) {
        this(context, null);
    }

    public DynamicYAlbumView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DynamicYAlbumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_dynamic_y_album, this);
        initViews();
    }

    private void initViews() {
        cardView = (CardView) findViewById(R.id.cv_one_pov);
        picView = (ImageView) findViewById(R.id.iv_pic);
        playView = (ImageView) findViewById(R.id.iv_play);
        gridView = (MyGridView) findViewById(R.id.mgv_pic);
        gridView.setOnItemClickListener(this);
        cardView.setOnClickListener(this);
    }

    /**
     * A null list hides both the card and the grid. An empty list falls to the grid branch and
     * shows a grid with no cells in 3 columns.
     */
    public void bindPhotos(ArrayList<PhotoDynamicContent> photos) {
        this.photos = photos;
        // Cancels the previous measuring load before anything else, so its `onResourceReady`
        // cannot run against the new content.
        if (picTarget != null) {
            Glide.with(picView.getContext()).clear(picTarget);
            picTarget = null;
        }
        if (photos == null) {
            cardView.setVisibility(GONE);
            gridView.setVisibility(GONE);
            return;
        }
        if (photos.size() == 1) {
            PhotoDynamicContent content = photos.get(0);
            int type = content.getResourceType();
            // Resource type 1 loads `getUrl` and hides the play icon. Any other type loads the
            // video cover and shows the play icon over it.
            playView.setVisibility(type == 1 ? GONE : VISIBLE);
            cardView.setVisibility(VISIBLE);
            gridView.setVisibility(GONE);
            String path;
            if (type == 1) {
                path = content.getUrl();
            } else {
                path = content.getVideoCover();
            }
            int height = content.getHeight();
            int width = content.getWidth();
            // A width or height of 0 means the size is unknown. The bitmap is then decoded first,
            // and the card is sized from the decoded bitmap's own width and height.
            if (height == 0 || width == 0) {
                // Clears any earlier load made directly into `picView`, so it cannot land on top
                // of the measured bitmap.
                Glide.with(picView.getContext()).clear(picView);
                picTarget = new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        int height = resource.getHeight();
                        int width = resource.getWidth();
                        adjustSizeByRatio(width, height);
                        picView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        picView.setImageDrawable(placeholder);
                    }
                };
                Glide.with(picView.getContext()).asBitmap().load(path).into(picTarget);
            } else {
                adjustSizeByRatio(width, height);
                // A square item (width == height) takes the 4:3 loader. `adjustSizeByRatio` also
                // treats it as landscape, so the two agree.
                if (width >= height) {
                    GlideUtils.loadImage_4_3(picView.getContext(), path, picView);
                } else {
                    GlideUtils.loadImage_3_4(picView.getContext(), path, picView);
                }
            }

        } else {
            cardView.setVisibility(GONE);
            gridView.setVisibility(VISIBLE);
            // Two or four items use 2 columns (one row of 2, or a 2x2 block), and every other
            // count uses 3. For example, 5 items give rows of 3 and 2.
            int columNum = 3;
            if (photos.size() == 4 || photos.size() == 2) {
                columNum = 2;
            }
            gridView.setNumColumns(columNum);
            DynamicGridAdapter adapter = new DynamicGridAdapter(photos);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Picks one of two fixed card sizes from the screen width. With a 1080 px screen, a portrait
     * item gives (int)(1080*0.53)=572 wide by (int)(572*1.32)=755 high. A landscape or square item
     * gives (int)(1080*0.88)=950 wide by (int)(950*0.56)=532 high.
     */
    private void adjustSizeByRatio(int width, int height) {
        boolean portrait = width < height;
        if (portrait) {
            int cardWidth = (int) (ScreenUtil.getScreenWidth() * 0.53f);
            int cardHeight = (int) (cardWidth * 1.32f);
            setCardSize(cardWidth, cardHeight);
        } else {
            int cardWidth = (int) (ScreenUtil.getScreenWidth() * 0.88f);
            int cardHeight = (int) (cardWidth * 0.56f);
            setCardSize(cardWidth, cardHeight);
        }
    }

    private ArrayList<PhotoDynamicContent> photos;

    /**
     * `LayoutParams` here is `FrameLayout.LayoutParams`, so `picView`'s parent must be a
     * `FrameLayout` (`CardView` is one), or the cast throws.
     */
    private void setCardSize(int width, int height) {
        LayoutParams layoutParams = (LayoutParams) picView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        picView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The card only ever shows the first item, so the preview starts at index 0.
        if (v.getId() == R.id.cv_one_pov) {
            openPreview(photos, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openPreview(photos, position);
    }

    /**
     * Does nothing for a null list. The preview is started from the application's current activity
     * rather than from this view's context, and downloading is enabled in the preview.
     */
    public void openPreview(ArrayList<PhotoDynamicContent> photos, int startIndex) {
        if (photos == null) {
            return;
        }
        PicAndVideoPreviewInit init = new PicAndVideoPreviewInit(photos, startIndex);
        init.setCanDownload(true);
        Activity currentActivity = PhoneKankanApplication.instance.getCurrentActivity();
        PePicAndVideoPreviewActivity.start(currentActivity, init);
    }
}
