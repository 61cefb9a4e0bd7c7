/*
 * Shows the picked pictures and videos full screen in a pager, with a horizontal thumbnail strip
 * over the same list, and lets the user toggle each item's selection before returning the chosen
 * paths. onCreate sets the layout, initViews builds both adapters over the shared entities list,
 * and loadIntentData then fills that list and refreshes both adapters and the counters. Page
 * changes keep the thumbnail highlight, title and select icon in step with the pager. Thumbnail
 * taps come back through this activity's onClick to move the pager. At most one inline
 * VideoPreview is kept; it goes into the tapped page and is detached on page change, on the next
 * play tap and in onDestroy.
 */
package com.alnolia.preeducation.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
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

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.interfaces.MyPagerListener;
import com.alnolia.phone.util.XLLog;
import com.alnolia.preeducation.preview.adapter.ThumbnailAdapter;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.views.VideoPreview;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Describe: 选择图片和视频,二级预览页面
 */
public class SelectPicAndVideoPreviewActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    /**
     * Both start methods use this code, so the caller matches it in its own onActivityResult.
     */
    public static final int REQUEST_CODE = 0x800;
    private static final String TAG16 = "SelectPicAndVideo";

    private ViewPager viewPager;
    /**
     * The same list instance is handed to ThumbnailAdapter, so filling it here updates both views;
     * reassigning the field would leave the strip on the old list.
     */
    private ArrayList<PicAndVideoEntity> entities = new ArrayList<>();
    private PreviewPagerAdapter pagerAdapter;
    private ImageView backButton;
    private TextView titleView;
    private ImageView selectButton;
    private TextView completeView;
    private LinearLayoutManager layoutManager;
    private ThumbnailAdapter thumbnailAdapter;
    /**
     * The single inline player; null when none has been attached or after it was released.
     */
    private VideoPreview videoPreview;
    /**
     * Starts as the number of entities passed in, not the number whose select flag is set, and
     * then moves by one on each toggle.
     */
    private int selectedCount;

    /**
     * Must run before loadIntentData, which refreshes these adapters and writes to these views.
     */
    private void initViews() {
        viewPager = findViewById(R.id.vp_view);
        pagerAdapter = new PreviewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        selectButton = findViewById(R.id.iv_select);
        completeView = findViewById(R.id.tv_complete);

        RecyclerView recyclerView = findViewById(R.id.rv_view);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The activity is the thumbnail click listener, so taps on fl_thumbnail frames arrive in
        // onClick below.
        thumbnailAdapter = new ThumbnailAdapter(this, entities);
        recyclerView.setAdapter(thumbnailAdapter);
        bindListeners();
    }

    /**
     * 加载传进来的已经选择过的视频和图片
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        ArrayList<PicAndVideoEntity> andVideoEntities = intent.getParcelableArrayListExtra("start_act_data");
        // The extra is required here: a missing list makes size() fail, and both start methods
        // always put it.
        selectedCount = andVideoEntities.size();
        entities.addAll(andVideoEntities);
        thumbnailAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
        // The pager opens on page 0, so the title starts at "1/N". The "#" pattern prints numbers
        // without grouping, so 1200 shows as 1200 rather than 1,200.
        titleView.setText(MessageFormat.format("1/{0,number,#}", entities.size()));
        // For example, 3 items passed in gives "完成(3/3)".
        completeView.setText(MessageFormat.format("完成({0,number,#}/{1,number,#})", selectedCount, entities.size()));
    }


    private void bindListeners() {
        backButton.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        completeView.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new MyPagerListener() {
            @Override
            public void onPageSelected(int position) {
                // Scrolls the strip so the matching thumbnail is visible, then moves its outline
                // to the new page.
                layoutManager.scrollToPosition(position);
                thumbnailAdapter.setSelectedPosition(position);
                // The position is 0-based, so page index 2 of 5 shows "3/5".
                titleView.setText(MessageFormat.format("{0,number,#}/{1,number,#}", position + 1, entities.size()));
                boolean select = entities.get(position).isSelect();
                selectButton.setImageResource(select ? R.drawable.icon_pe_select_pic_and_video_dui : R.drawable.icon_pe_select_pic_and_video_un_dui);
                // The player lives inside the previous page's view, so it is stopped and detached
                // when the user leaves that page.
                releaseVideoPreview();
            }
        });
    }


    /**
     * Builds one page per entity. The page view itself is the key object, which is why
     * isViewFromObject compares identity.
     */
    class PreviewPagerAdapter extends PagerAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return entities == null ? 0 : entities.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View rootView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.layout_select_pic_and_video_preview_page, container, false);
            ImageView pictureImage = (PhotoView) rootView.findViewById(R.id.photo_view);
            ImageView playButton = rootView.findViewById(R.id.iv_play);
            PicAndVideoEntity entity = entities.get(position);
            // The entity path is loaded into the zoomable image for videos as well as pictures; a
            // video only adds the visible play button.
            Glide.with(pictureImage.getContext())
                    .load(entity.getPath())
                    .into(pictureImage);
            playButton.setVisibility(entity.isVideo() ? View.VISIBLE : View.GONE);
            playButton.setOnClickListener(this);
            // The page position is kept in the tag so onClick can find the entity, since one
            // listener serves every page.
            playButton.setTag(position);
            container.addView(rootView);
            return rootView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_play) {
                int tag = (int) view.getTag();
                // Releasing first keeps a single player. Release clears the field once the player
                // is detached, so a fresh player is created below.
                releaseVideoPreview();
                if (videoPreview == null) {
                    videoPreview = new VideoPreview(SelectPicAndVideoPreviewActivity.this);
                }
                PicAndVideoEntity entity = entities.get(tag);
                videoPreview.setVideoPath(entity.getPath());
                // The player goes into the play button's parent, the page's frame, stacked above
                // the image. If that parent is not a FrameLayout, the player gets its path but is
                // never shown.
                ViewParent parent = view.getParent();
                if (parent instanceof FrameLayout) {
                    ((FrameLayout) parent).addView(videoPreview);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoPreview.getLayoutParams();
                    videoPreview.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Detaches the player from its page, stops it and clears the field. A player that was never
     * attached, with no parent, is kept and reused on the next play tap. The log lines record the
     * parent's child count before and after removal.
     */
    public void releaseVideoPreview() {
        if (videoPreview != null) {
            ViewGroup parent = (ViewGroup) videoPreview.getParent();
            if (parent != null) {
                XLLog.d(TAG16, "删除前数量:" + parent.getChildCount());
                parent.removeView(videoPreview);
                XLLog.d(TAG16, "删除后数量:" + parent.getChildCount());
                videoPreview.stop();
                videoPreview = null;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_select) {
            // Flips the current page's entity in place, and the Complete handler later reads that
            // flag.
            int currentItem = viewPager.getCurrentItem();
            PicAndVideoEntity entity = entities.get(currentItem);
            boolean select = entity.isSelect();
            entity.setSelect(!select);
            // The pre-decrement or increment updates the count inside the same expression. For
            // example, "完成(3/5)" becomes "完成(2/5)" when the current item is unselected.
            completeView.setText(MessageFormat.format("完成({0,number,#}/{1,number,#})",
                    select ? --selectedCount : ++selectedCount, entities.size()));
            // `select` still holds the old state, so the icons are inverted to show the new one.
            selectButton.setImageResource(select ? R.drawable.icon_pe_select_pic_and_video_un_dui : R.drawable.icon_pe_select_pic_and_video_dui);
        } else if (id == R.id.tv_complete) {
            Intent intent = new Intent();
            ArrayList<String> data = new ArrayList<>();
            // Only selected paths are returned, in list order. With nothing selected, the list is
            // empty but still sent with RESULT_OK.
            for (PicAndVideoEntity entity : entities) {
                if (entity.isSelect()) {
                    data.add(entity.getPath());
                }
            }
            intent.putExtra("start_act_data", data);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.fl_thumbnail) {
            int index = (int) view.getTag();
            viewPager.setCurrentItem(index, false);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic_and_video_preview);
        // Views and adapters must exist before the intent data is loaded into them.
        initViews();
        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a video that is still attached when the screen goes away.
        releaseVideoPreview();
    }


    /**
     * The list is put as a Parcelable extra, and the result comes back to this activity with
     * REQUEST_CODE.
     */
    public static void start(Activity activity, ArrayList<PicAndVideoEntity> entities) {
        Intent intent = new Intent(activity, SelectPicAndVideoPreviewActivity.class);
        intent.putExtra("start_act_data", entities);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The request is started from the fragment, so the fragment's onActivityResult receives the
     * result.
     */
    public static void start(Fragment fragment, ArrayList<PicAndVideoEntity> entities) {
        Intent intent = new Intent(fragment.getContext(), SelectPicAndVideoPreviewActivity.class);
        intent.putExtra("start_act_data", entities);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
