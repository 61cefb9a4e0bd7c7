/*
 * Lets the user pick local videos and photos, either returning one picked item as the activity
 * result or filling a fixed list of template slots passed in by the caller. A two-page pager shows
 * a video grid and a photo grid, each a four-column RecyclerView, and a horizontal strip shows the
 * slots. Taps on grid cells go through onClick, which stores the tapped index in currentPosition;
 * currentInfo resolves that index against whichever page is showing. Oversized videos are first
 * compressed with VideoOneDo2, and the finished file is fed back through pick. In slot mode, slot
 * durations may be filled from the template's image layers, and the next button opens the preview
 * only once every slot has a path.
 */
package com.alnolia.preeducation.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alnolia.child.vos.AeTemplateDetail;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.AePreviewInfoItem;
import com.alnolia.phone.data.AlbumLocalPVInfo;
import com.alnolia.phone.interfaces.MyPagerListener;
import com.alnolia.phone.tab.mvupload.dialog.IosAlertDialog;
import com.alnolia.phone.util.ArithUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.MediaStoreManager;
import com.alnolia.phone.util.XLLog;
import com.alnolia.preeducation.album.adapter.LocalPicVideoAdapter;
import com.alnolia.preeducation.album.adapter.SelectedMaterialAdapter;
import com.alnolia.preeducation.album.template.AeTemplateFiles;
import com.lansosdk.videoeditor.AECompositionView;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.VideoOneDo2;
import com.lansosdk.box.LSOAeImageLayer;
import com.lansosdk.box.LSOAeTemplate;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlbumSelectLocalMaterialActivity extends KankanBaseStartupActivity implements
        View.OnClickListener {

    /**
     * Request code used by both start helpers, so callers match it in onActivityResult.
     */
    public static final int REQUEST_CODE = 2042;
    private static final String TAG11 = "AlbumSelectLocalMateria";
    private TextView tipView;
    private RadioGroup tabGroup;
    private ViewPager pager;
    private RecyclerView videoGrid;
    private RecyclerView photoGrid;
    private LocalPicVideoAdapter photoAdapter;
    private LocalPicVideoAdapter videoAdapter;
    private List<AlbumLocalPVInfo> photoList = new ArrayList<>();
    private List<AlbumLocalPVInfo> videoList = new ArrayList<>();
    /**
     * Fixed-size slot list. Null puts the screen in single-pick mode, where pick returns the
     * tapped item instead of filling a slot. Clearing a slot blanks its path rather than removing
     * it, so the size always equals the slot count.
     */
    private ArrayList<AePreviewInfoItem> selectedItems;//传入的不为空前提下
    private SelectedMaterialAdapter selectedAdapter;
    private LinearLayoutManager selectedLayoutManager;
    private RadioButton videoTab;
    private RadioButton imageTab;
    private AeTemplateDetail templateDetail;
    private VideoOneDo2 videoCompressor;
    private ExportProgressDialog progressDialog3;
    /**
     * Index of the last tapped grid cell within the list of the page showing at that time. It is
     * read by currentInfo, including later from the compression callback.
     */
    private int currentPosition;

    /**
     * Passing null data opens the single-pick mode. The result then comes back under the same
     * "start_act_data" key as an AlbumLocalPVInfo.
     */
    public static void start(Activity $this, ArrayList<AePreviewInfoItem> data, AeTemplateDetail detail) {
        Intent starter = new Intent($this, AlbumSelectLocalMaterialActivity.class);
        starter.putExtra("start_act_data", data);
        starter.putExtra("start_act_data_one", detail);
        $this.startActivityForResult(starter, REQUEST_CODE);
    }

    /**
     * Same extras as start, but the result is delivered to the fragment's onActivityResult.
     */
    public static void startFromFragment(Fragment $fragment, ArrayList<AePreviewInfoItem> data,
                                         AeTemplateDetail detail) {
        Intent starter = new Intent($fragment.getContext(), AlbumSelectLocalMaterialActivity.class);
        starter.putExtra("start_act_data", data);
        starter.putExtra("start_act_data_one", detail);
        $fragment.startActivityForResult(starter, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, because initData writes into tipView and the
        // adapters that initViews creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_select_local_material);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a running compression so its progress and completion listeners do not
        // touch this finished activity; nulling marks it as idle.
        if (videoCompressor != null) {
            videoCompressor.cancel();
            videoCompressor = null;
        }
        // Frees Glide's in-memory cache of the thumbnails loaded by the grids.
        Glide.get(this).clearMemory();
    }

    private void initViews() {
        tipView = findViewById(R.id.tv_tip);
        tabGroup = findViewById(R.id.rg_view);
        videoTab = findViewById(R.id.rb_video);
        imageTab = findViewById(R.id.rb_image);
        RecyclerView selectGrid = findViewById(R.id.rv_select);
        // The selected-material strip scrolls horizontally; toggleSelect scrolls it to the slot
        // that was just filled or cleared.
        selectedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectGrid.setLayoutManager(selectedLayoutManager);
        selectedAdapter = new SelectedMaterialAdapter(this);
        selectGrid.setAdapter(selectedAdapter);
        pager = findViewById(R.id.vp_view);

        // Both grids are built once and reused by the pager adapter, so their adapters and scroll
        // state survive page changes.
        videoGrid = new RecyclerView(this);
        photoGrid = new RecyclerView(this);
        videoGrid.setLayoutManager(new GridLayoutManager(this, 4));
        photoGrid.setLayoutManager(new GridLayoutManager(this, 4));
        videoAdapter = new LocalPicVideoAdapter(this);
        photoAdapter = new LocalPicVideoAdapter(this);
        videoGrid.setAdapter(videoAdapter);
        photoGrid.setAdapter(photoAdapter);
        pager.setAdapter(new MaterialPagerAdapter());
        bindListeners();
    }

    /**
     * Exactly two pages: position 0 is the video grid and any other position is the photo grid.
     */
    class MaterialPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the view here is required, because instantiateItem re-adds the same
            // RecyclerView instance and Android's addView throws if the child still has a parent.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (position == 0) {
                container.addView(videoGrid);
                return videoGrid;
            }
            container.addView(photoGrid);
            return photoGrid;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        selectedItems = intent.getParcelableArrayListExtra("start_act_data");
        templateDetail = intent.getParcelableExtra("start_act_data_one");
        if (selectedItems != null) {
            // MessageFormat's "#" pattern prints the slot count as a plain integer; for 3 slots
            // the tip reads "选择3段素材效果最佳".
            tipView.setText(MessageFormat.format("选择{0,number,#}段素材效果最佳", selectedItems.size()));
            // The next button and the slot strip are shown only in slot mode; in single-pick mode
            // they stay in their layout state.
            findViewById(R.id.fl_next).setVisibility(View.VISIBLE);
            findViewById(R.id.rv_select).setVisibility(View.VISIBLE);
            try {
                // A failure to load the template is only printed, which leaves the slot durations
                // as they were passed in.
                loadTemplateDurations();
            } catch (IOException e) {
                e.printStackTrace();
            }
            selectedAdapter.setItems(selectedItems);
        }
        // The media store results are copied into the activity's own lists, which the adapters
        // display; a null result leaves the list empty.
        List<AlbumLocalPVInfo> videoPaths = MediaStoreManager.getInstance(PhoneKankanApplication.instance).getAlbumLocalVideoPaths();
        if (videoPaths != null) {
            videoList.clear();
            videoList.addAll(videoPaths);
        }
        videoAdapter.setItems(videoList);
        List<AlbumLocalPVInfo> photoPaths = MediaStoreManager.getInstance(PhoneKankanApplication.instance).getAlbumPhotoList();
        if (photoPaths != null) {
            photoList.clear();
            photoList.addAll(photoPaths);
        }
        photoAdapter.setItems(photoList);
    }

    private void loadTemplateDurations() throws IOException {
        String name = templateDetail.getPackageName();
        // The template JSON is read from <templateDir>/<package>/<package>.json.
        LSOAeTemplate aeComposition = LSOAeTemplate.load(AeTemplateFiles.getTemplateDir() + name + "/" + name + ".json");
        AECompositionView.printDrawableInfo(aeComposition);
        ArrayList<LSOAeImageLayer> infoList = aeComposition.getImageLayers();
        // A LinkedHashMap keeps image ids in the order they first appear, so the n-th distinct id
        // lines up with the n-th slot.
        Map<String, Long> mapTime = new LinkedHashMap<>();
        for (LSOAeImageLayer value : infoList) {
            String key = value.imageId;
            long time = value.durationUs;
            // Layers sharing an imageId add their durations together. For example, layers
            // a=2000000, a=2000000, b=1500000 give a=4000000 and b=1500000.
            if (mapTime.containsKey(key)) {
                Long mt = mapTime.get(key);
                if (mt != null) {
                    mapTime.put(key, mt + time);
                }
            }else {
                mapTime.put(key, time);
            }
        }
        // Durations are written only when the number of distinct image ids equals the slot count;
        // otherwise every slot keeps its existing time.
        if (selectedItems.size() == mapTime.size()) {
            Set<String> set = mapTime.keySet();
            int count = 0;
            for (String key : set) {
                Long aLong = mapTime.get(key);
                long time = aLong == null ? 0L : aLong;
                // The summed durationUs value and 1000000 go to ArithUtil.div with 1 as the last
                // argument, and the result is stored on the slot as a string.
                double div = ArithUtil.div(time, 1000000L, 1);
                selectedItems.get(count).setTime(String.valueOf(div));
                count++;
            }
        }
        XLLog.d("wff", mapTime.toString());
    }

    private void bindListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_enter).setOnClickListener(this);
        // Swiping only recolors the tab labels, with white for the page showing; the radio check
        // state is not changed here.
        pager.addOnPageChangeListener(new MyPagerListener() {
            @Override
            public void onPageSelected(int position) {
                videoTab.setTextColor(ContextCompat.getColor(getApplication(), position == 0 ? R.color.white: R.color.C_B0B7C8));
                imageTab.setTextColor(ContextCompat.getColor(getApplication(), position == 1 ? R.color.white: R.color.C_B0B7C8));
            }
        });
        // Checking a tab moves the pager, so the tab and page stay in step when the user taps a
        // tab.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_video:
                    pager.setCurrentItem(0);
                    break;
                case R.id.rb_image:
                    pager.setCurrentItem(1);
                    break;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.sfl_layout:
                // The cell's tag is cast to an int and indexes the list of the page currently
                // showing.
                currentPosition = (int) v.getTag();
                AlbumLocalPVInfo info = currentInfo();
                XLLog.d(TAG11, info.toString());
                //视频，已经压缩，显示中选中状态，直接去掉选中状态。
                //视频，没压缩不选中，选中之前需要查看分辨率，支持直接过，不支持就压缩。压缩完把压缩后的视频当作待选素材。
                //视频，没压缩，显示中选中状态，直接去掉选中状态。
                if (needsCompress(info)) {
                    showCompressDialog();
                    return;
                }
                pick(info);
                break;
            case R.id.iv_delete:
                // The delete button's tag is the slot index in selectedItems, not a grid index.
                removeItem((int) v.getTag());
                break;
            case R.id.tv_enter:
                // Every slot must have a path before the preview opens. One empty slot shows the
                // "best with N clips" hint and stops here.
                for (AePreviewInfoItem item : selectedItems) {
                    if (TextUtils.isEmpty(item.getPath())) {
                        KKToast.showText("选择"+selectedItems.size() + "段素材效果最佳", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // The preview gets the template package name and the filled slots, and this screen
                // closes so back does not return to it.
                PeAePreviewActivity.start(this, templateDetail.getPackageName(), selectedItems);
                finish();
                break;
        }
    }

    private AlbumLocalPVInfo currentInfo() {
        AlbumLocalPVInfo info;
        // Page 0 is the video list and page 1 the photo list, matching MaterialPagerAdapter.
        if (pager.getCurrentItem() == 0) {
            info = videoList.get(currentPosition);
        }else {
            info = photoList.get(currentPosition);
        }
        return info;
    }

    private void pick(AlbumLocalPVInfo info) {
        // Single-pick mode returns the item right away as RESULT_OK under "start_act_data".
        if (selectedItems == null) {
            Intent intent = new Intent();
            intent.putExtra("start_act_data", info);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            toggleSelect(info);
        }
    }

    private boolean needsCompress(AlbumLocalPVInfo info) {
        // Already-selected items skip compression, so tapping one goes straight to toggleSelect,
        // which deselects it.
        return !info.isSelect() && info.isVideo() && info.isNeedCompress() && TextUtils.isEmpty(info.getVideoCompressPath());
    }

    private void removeItem(int position) {
        AePreviewInfoItem item = selectedItems.get(position);
        boolean isVideo = item.isVideo();
        List<AlbumLocalPVInfo> infos = isVideo ? videoList : photoList;
        // Only the first grid item with the slot's path is unselected, and only in the list of the
        // slot's media type.
        for (AlbumLocalPVInfo info : infos) {
            if (TextUtils.equals(info.getPath(), item.getPath())) {
                info.setSelect(false);
                break;
            }
        }
        // The slot is blanked rather than removed, so the slot count and the indices of the other
        // slots do not change.
        item.setPath("");
        item.setVideo(false);
        item.setClipPath("");
        refreshAdapters(isVideo);
    }

    private void refreshAdapters(boolean isVideo) {
        // Only the grid of the affected media type is refreshed, along with the slot strip.
        if (isVideo) {
            videoAdapter.notifyDataSetChanged();
        }else {
            photoAdapter.notifyDataSetChanged();
        }
        selectedAdapter.notifyDataSetChanged();
    }

    private void toggleSelect(AlbumLocalPVInfo info) {
        AePreviewInfoItem selected = null;
        // Deselecting looks up the slot by path and blanks it. The grid item is unselected only
        // when a matching slot is found.
        if (info.isSelect()) {
            int index = -1;
            for (AePreviewInfoItem item : selectedItems) {
                if (TextUtils.equals(info.getPath(), item.getPath())) {
                    selected = item;
                    selected.setVideo(false);
                    selected.setPath("");
                    selected.setClipPath("");
                    info.setSelect(false);
                    index = selectedItems.indexOf(selected);
                    break;
                }
            }
            selectedLayoutManager.scrollToPosition(index);
            refreshAdapters(info.isVideo());
        }else {
            // Selecting fills the first slot whose path is empty, so slots fill in list order and
            // refill from the lowest freed index.
            for (AePreviewInfoItem item : selectedItems) {
                if (TextUtils.isEmpty(item.getPath())) {
                    selected = item;
                    break;
                }
            }
            if (selected == null) {
                // All slots are full; the toast reports the slot count as the maximum.
                KKToast.showText("此影集最多可选" + selectedItems.size() + "个素材", Toast.LENGTH_SHORT);
                return;
            }
            info.setSelect(true);
            selected.setVideo(info.isVideo());
            selected.setPath(info.getPath());
            // The slot's clip path is the compressed copy's path, which is empty or null for
            // photos and uncompressed videos.
            selected.setClipPath(info.getVideoCompressPath());
            int index = selectedItems.indexOf(selected);
            selectedLayoutManager.scrollToPosition(index);
            refreshAdapters(info.isVideo());
        }
    }

    private void showCompressDialog() {
        IosAlertDialog.IosAlertDialogBuilder builder = new IosAlertDialog.IosAlertDialogBuilder(this);
        builder.setTitle("该视频分辨率过大,需要先压缩才能使用");
        builder.setLeftTextDeprecated("取消");
        builder.setRightText("确定");
        builder.setListener(which -> {
            // 0 means the confirm button was pressed
            if (which == 0) {
                startCompress();
            }
        });
        builder.create().show();
    }

    private void startCompress() {
        try {
            AlbumLocalPVInfo info = currentInfo();
            // Any exception from the file check or compressor setup jumps to the catch block
            // below, which cancels the compressor and shows a failure toast.
            MediaInfo.checkFile(info.getPath(), false);
            videoCompressor= new VideoOneDo2(this, info.getPath());
            progressDialog3=new ExportProgressDialog(this);
            progressDialog3.setDesc("压缩中");
            progressDialog3.setListener(which -> {
                // The dialog's listener reports -1 to cancel the running compression.
                if (which == -1) {
                    if (videoCompressor != null) {
                        videoCompressor.cancel();
                    }
                }
            });
            // bit rate is suggested for at most 1280x720 pixels
            int maxSize = 921600;
            // Despite its name, width holds the pixel count. For 1920x1080 it is 2073600, which is
            // above the cap, so maxSize stays 921600; for 640x480 it is 307200, which replaces the
            // cap.
            int width = videoCompressor.getVideoWidth() * videoCompressor.getVideoHeight();
            if (width <= maxSize) {
                maxSize = width;
            }
            int suggestBitRate = VideoEditor.getSuggestBitRate(maxSize);
            videoCompressor.setEncoderBitRate(suggestBitRate);

            float compressPercent=0.5f;
            // 3840x2160 and larger are scaled down further
            if(width >=8294400){
                compressPercent=0.33f;
            }
            // The scale factor applies to each side. For 1920x1080 at 0.5 this gives 960x540; for
            // 3840x2160 at 0.33 it gives 1267x712, since the int cast truncates 1267.2 and 712.8.
            int width2=(int)(videoCompressor.getVideoWidth()*compressPercent);
            int height2=(int)(videoCompressor.getVideoHeight()*compressPercent);
            videoCompressor.setScaleSize(width2, height2);
            videoCompressor.setCompressPercent(compressPercent);
            videoCompressor.setOnVideoOneDoProgressListener((videoOneDo, percent) -> {
                XLLog.d("LanSongSDK", "百分比:" + percent);
                if (progressDialog3 != null) {
                    progressDialog3.setProgress(percent);
                }
            });
            videoCompressor.setOnVideoOneDoCompletedListener(videoOneDo -> {
                XLLog.d("LanSongSDK:", "压缩完成:" + videoOneDo);
                // The finished file is stored as the compressed path, so the item no longer passes
                // needsCompress. pick then returns it, or puts it in a free slot with that path as
                // the slot's clip path.
                MediaInfo.checkFile(videoOneDo, false);
                // currentInfo is read again at completion, so it uses the pager page and
                // currentPosition as they are at that moment.
                AlbumLocalPVInfo compressedInfo = currentInfo();
                compressedInfo.setVideoCompressPath(videoOneDo);
                if (progressDialog3 != null) {
                    progressDialog3.dismissDialog();
                }
                pick(compressedInfo);
            });
            // The progress dialog is shown right after start; progress updates reach it only while
            // progressDialog3 is non-null.
            videoCompressor.start();
            progressDialog3.show();
        } catch (Exception e) {
            e.printStackTrace();
            // Cleanup mirrors onDestroy: the compressor is cancelled and nulled so no listener
            // runs after the failure toast.
            if (videoCompressor != null) {
                videoCompressor.cancel();
                videoCompressor = null;
            }
            KKToast.showText("视频压缩失败", Toast.LENGTH_SHORT);
        }
    }
}
