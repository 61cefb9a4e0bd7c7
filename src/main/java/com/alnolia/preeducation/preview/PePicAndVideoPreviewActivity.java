/*
 * Shows a list of pictures and videos full screen, one ViewPager page per item, with a horizontal
 * thumbnail strip and an "n/total" title that follow the selected page. The items, the start index
 * and whether downloading is allowed all come from the parcelable extra that start puts under
 * "start_act_data". Tapping a video's play button attaches the single VideoPreviewLayout held in
 * videoLayout over that page. That player is detached and released whenever the page changes or
 * the activity is destroyed. The download button saves the current picture to the system gallery,
 * or downloads the current video and asks the media scanner to index it.
 */
package com.alnolia.preeducation.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.interfaces.MyPagerListener;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.ImageUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.XLLog;
import com.alnolia.preeducation.album.AeProgressDialog;
import com.alnolia.preeducation.album.template.AeTemplateDownloader;
import com.alnolia.preeducation.album.template.AeTemplateFiles;
import com.alnolia.preeducation.preview.adapter.ThumbnailAdapter;
import com.alnolia.preeducation.preview.entitys.PicAndVideoPreviewInit;
import com.alnolia.preeducation.preview.views.VideoPreviewLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * 描述：预览大图或者视频<p>
 */
public class PePicAndVideoPreviewActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    private static final String TAG14 = "PePicOrVideoPreview";
    /**
     * Request code that start passes to startActivityForResult, so the calling activity can match
     * the result to this screen.
     */
    public static final int REQUEST_CODE = 0x7fe;
    private TextView titleView;
    private ViewPager viewPager;
    private ImageView downloadButton;
    /**
     * Items behind the pager; the pager position, the title, the play-button tags and the download
     * button all index into this list.
     */
    private ArrayList<PhotoDynamicContent> picList;
    /**
     * The one video player currently attached to a page, or null when none is attached.
     */
    private VideoPreviewLayout videoLayout;
    private LinearLayoutManager layoutManager;
    private ThumbnailAdapter previewAdapter;

    /**
     * Must run after initViews has assigned downloadButton, viewPager, previewAdapter and
     * layoutManager, because the listeners use all of them.
     */
    private void bindListeners() {
        downloadButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new MyPagerListener() {
            @Override
            public void onPageSelected(int position) {
                // Zero-based position to one-based title, e.g. position 2 in a list of 5 gives
                // "3/5".
                String s = (position + 1) + "/" + picList.size();
                titleView.setText(s);
                previewAdapter.setSelectedPosition(position);
                layoutManager.scrollToPosition(position);
                // The player sits inside the previous page's frame, so it is stopped and detached
                // when the user swipes away.
                removeVideoLayout();
            }
        });
    }

    private void initViews() {
        // The activity expects start's extra to be present; every later field comes from this
        // object.
        PicAndVideoPreviewInit intent = getIntent().getParcelableExtra("start_act_data");
        picList = intent.getPdcList();
        int currentPage = intent.getCurrentIndex();
        // An index past the end falls back to the first page, e.g. index 5 with 5 items becomes 0.
        if (currentPage >= picList.size()) {
            currentPage = 0;
        }
        boolean isCanDownload = intent.isCanDownload();
        titleView = findViewById(R.id.tv_title);
        // Set directly so the title is correct even if no page-change callback fires for the
        // initial page.
        String no = currentPage + 1 + "/" + picList.size();
        titleView.setText(no);
        viewPager = findViewById(R.id.vp_view);
        downloadButton = findViewById(R.id.iv_download);
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        downloadButton.setVisibility(isCanDownload ? View.VISIBLE : View.GONE);
        RecyclerView layoutView = findViewById(R.id.rv_view);
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        layoutView.setLayoutManager(layoutManager);
        // The thumbnails use getPaveList, a separate list from picList; onClick's fl_thumbnail
        // case expects each thumbnail's tag to hold its Integer position.
        previewAdapter = new ThumbnailAdapter(this, intent.getPaveList());
        layoutView.setAdapter(previewAdapter);
        // Listeners are bound before setCurrentItem, so jumping to the start page updates the
        // title and thumbnail strip through onPageSelected.
        bindListeners();
        viewPager.setCurrentItem(currentPage, false);
    }

    /**
     * 移除视频控件
     */
    public void removeVideoLayout() {
        // The player is released and cleared only when it is attached to a parent; a player with
        // no parent keeps its reference.
        if (videoLayout != null) {
            ViewGroup parent = (ViewGroup) videoLayout.getParent();
            if (parent != null) {
                XLLog.d(TAG14, "删除前数量:" + parent.getChildCount());
                parent.removeView(videoLayout);
                XLLog.d(TAG14, "删除后数量:" + parent.getChildCount());
                // Released after being detached; the field is then set to null so the next play
                // creates a new player.
                videoLayout.release();
                videoLayout = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_download:
                // The download always acts on the page currently shown.
                int currentItem = viewPager.getCurrentItem();
                PhotoDynamicContent dynamicContent = picList.get(currentItem);
                if (dynamicContent.isPic()) {
                    saveImage(dynamicContent.getUrl());
                } else {
                    // Videos are written to a fresh output path from AeTemplateFiles rather than a
                    // path derived from the URL.
                    String vPath = AeTemplateFiles.newVideoOutputPath();
                    downloadVideo(dynamicContent.getUrl(), vPath);
                }
                break;
            case R.id.fl_thumbnail:
                int position = (int) v.getTag();
                viewPager.setCurrentItem(position, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar style is applied before super.onCreate.
        applyStatusBarStyle(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pe_pic_and_video_preview);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and frees any player that is still attached when the screen closes.
        removeVideoLayout();
    }

    /**
     * Builds each page from the outer picList and handles play taps itself, sharing the outer
     * videoLayout field.
     */
    class PhotoPagerAdapter extends PagerAdapter implements View.OnClickListener {

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of failing.
            return picList == null ? 0 : picList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.layout_select_pic_and_video_preview_page, container, false);
            PhotoView imageView = view.findViewById(R.id.photo_view);
            ImageView playImageView = view.findViewById(R.id.iv_play);
            PhotoDynamicContent dynamicContent = picList.get(position);
            String imagePath;
            // Pictures load their own URL; videos show their cover image, with the play button
            // visible on top.
            if (dynamicContent.isPic()) {
                imagePath = dynamicContent.getUrl();
            } else {
                imagePath = dynamicContent.getVideoCover();
            }
            GlideUtils.loadImage(imageView.getContext(), imagePath, imageView);
            playImageView.setVisibility(dynamicContent.isPic() ? View.GONE : View.VISIBLE);
            playImageView.setOnClickListener(this);
            // The page position is stored in the tag so onClick can find the item to play.
            playImageView.setTag(position);
            container.addView(view);
            return view;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_play) {
                int index = (int) v.getTag();
                // Clearing the old player first keeps at most one player attached across all
                // pages.
                removeVideoLayout();
                if (videoLayout == null) {
                    videoLayout = new VideoPreviewLayout(v.getContext());
                }
                PhotoDynamicContent dc = picList.get(index);
                videoLayout.setVideoPath(dc.getUrl());
                // The player is added to the play button's FrameLayout parent so it covers that
                // page; under any other parent it is created but never attached.
                ViewParent parent = v.getParent();
                if (parent instanceof FrameLayout) {
                    FrameLayout frameLayout = (FrameLayout) parent;
                    frameLayout.addView(videoLayout);
                    // After addView the FrameLayout has supplied FrameLayout.LayoutParams, so this
                    // cast holds.
                    ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                    videoLayout.setLayoutParams((FrameLayout.LayoutParams) layoutParams);
                }
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is reported as changed, so notifyDataSetChanged rebuilds all pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key object.
            return view == object;
        }
    }

    private void saveImage(String url) {
        // Loads the full bitmap; only a successful load saves it and shows the toast, and a failed
        // load does nothing visible.
        Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ImageUtil.saveImageToSystemPic(getApplication(), resource);
                KKToast.showText("保存图片成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 执行页面访问
     *
     * @param activity 调用者页面实例
     * @param p        参数
     */
    public static void start(Activity activity, PicAndVideoPreviewInit p) {
        Intent intent = new Intent(activity, PePicAndVideoPreviewActivity.class);
        intent.putExtra("start_act_data", p);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private void downloadVideo(String url, String path) {
        // The download starts first; the dialog then reports progress, and status 1 is treated as
        // finished.
        AeTemplateDownloader.getInstance().download(url, path);
        final AeProgressDialog progressDialog = new AeProgressDialog(this);
        progressDialog.setDesc("视频下载中");
        progressDialog.setListener(status -> {
            if (status == 1) {
                KKToast.showText("视频下载完成", Toast.LENGTH_SHORT);
                // The broadcast asks the media scanner to index the new file so it shows up in the
                // gallery.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            }
        });
        progressDialog.show();
    }
}
