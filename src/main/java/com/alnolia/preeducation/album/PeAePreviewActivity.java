/*
 * Builds a layered AE composition from a downloaded template and the user's chosen materials,
 * previews it and exports it to a file. onCreate sets up the views before loadIntentData fills the
 * material list and derives every file path from the template id. loadTemplate then reads the
 * template JSON and sizes the draw pad, and its callback runs addLayers. addLayers stacks the
 * background video, the template with materials substituted slot by slot, the audio and a
 * color/mask overlay, then starts the preview. Reordering, replacing and trimming only change the
 * shared items list, so edits appear after restartPreview rebuilds the layers; a finished export
 * opens AeReleaseActivity.
 */
package com.alnolia.preeducation.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.AePreviewInfoItem;
import com.alnolia.phone.data.AlbumLocalPVInfo;
import com.alnolia.phone.tab.mvupload.drag.DragCallback;
import com.alnolia.phone.tab.mvupload.drag.OnItemMoveListener;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.util.XLLog;
import com.alnolia.preeducation.album.adapter.ChangeMaterialAdapter;
import com.alnolia.preeducation.album.template.AeTemplateFiles;
import com.lansosdk.box.LSOAeImageLayer;
import com.lansosdk.box.LSOAeTemplate;
import com.lansosdk.box.LSOAeVideoParam;
import com.lansosdk.videoeditor.AECompositionView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 视频合成预览和编辑
 */

public class PeAePreviewActivity extends KankanBaseStartupActivity implements View.OnClickListener,
        OnItemMoveListener {
    private static final String TAG = "PeAePreviewActivity";

    /**
     * Passes the template id and the material list as extras; loadIntentData reads both back under
     * the same keys, and the list has to be non-null there because it is passed to addAll.
     */
    public static void start(Context from, String data, ArrayList<AePreviewInfoItem> dataList) {
        Intent intent = new Intent(from, PeAePreviewActivity.class);
        intent.putExtra("start_act_data", data);
        intent.putExtra("start_act_data_one", dataList);
        from.startActivity(intent);
    }

    /**
     * Set in loadIntentData from the template id; addLayers adds each layer only when its file
     * exists, so any of them may be absent.
     */
    private String audioPath;
    private String colorVideoPath;// 单独抠像的视频路径
    private String maskVideoPath;// 单独遮罩的视频路径
    private String jsonPath;
    /**
     * Image-layer ids of the template, collected once in addLayers and kept across rebuilds; the
     * name at position i is filled from items[i].
     */
    private ArrayList<String> materialNames = new ArrayList<>();
    private String bgVideoPath;// 背景视频路径
    private PopupWindow popupWindow;
    /**
     * True shows the change-source button, hides the list and makes the bottom action export;
     * false shows the material list and makes the same action rebuild the preview.
     */
    private boolean editMode = true; // 编辑模式和预览模式

    private AECompositionView compositionView;
    private RecyclerView clipList;
    private ChangeMaterialAdapter clipAdapter;
    private LinearLayout bottomLayout;
    private ImageView rePreviewIcon;
    private TextView changeSrcText, changeTipText, previewText;
    private LSOAeTemplate templateData;
    private ProgressDialog2 exportDialog;
    /**
     * Materials in slot order, shared with clipAdapter; edits change these objects in place, and
     * addLayers reads them again on each rebuild.
     */
    private ArrayList<AePreviewInfoItem> items = new ArrayList<>();

    private void refreshModeUi() {
        if (editMode) {
            changeSrcText.setVisibility(View.VISIBLE);
            changeTipText.setVisibility(View.GONE);
            previewText.setText("确定");
            clipList.setVisibility(View.GONE);
            bottomLayout.setBackgroundColor(0);
        } else {
            changeSrcText.setVisibility(View.GONE);
            changeTipText.setVisibility(View.VISIBLE);
            previewText.setText("预览");
            clipList.setVisibility(View.VISIBLE);
            bottomLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.C_80111211));
        }
    }

    private void dismissPopup() {
        // The field is cleared only after a showing popup is dismissed; showPopupMenu assigns a
        // new one on the next open anyway.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Needs initViews to have run first, because clipAdapter is notified here and loadTemplate
     * uses compositionView.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        String tempId = intent.getStringExtra("start_act_data");
        ArrayList<AePreviewInfoItem> dataList = intent.getParcelableArrayListExtra("start_act_data_one");
        items.clear();
        items.addAll(dataList);
        clipAdapter.notifyDataSetChanged();
        // The template directory has to exist. For id "abc" the files are looked up as
        // <templateDir>abc/abc.mp3, abc/abc_bgVideo.mp4, abc/abc_mvColor.mp4, abc/abc_mvMask.mp4
        // and abc/abc.json.
        String path = AeTemplateFiles.getTemplateDir() + tempId;
        if (new File(path).exists()) {
            String baseDir = AeTemplateFiles.getTemplateDir();
            audioPath = baseDir + tempId + "/" + tempId + ".mp3";
            bgVideoPath = baseDir + tempId + "/" + tempId + "_bgVideo.mp4";
            colorVideoPath = baseDir + tempId + "/" + tempId + "_mvColor.mp4";
            maskVideoPath = baseDir + tempId + "/" + tempId + "_mvMask.mp4";
            jsonPath = baseDir + tempId + "/" + tempId + ".json";
            loadTemplate();
        } else {
            KKToast.showText("数据异常", Toast.LENGTH_SHORT);
            finish();
        }
    }

    private void bindClicks() {
        rePreviewIcon.setOnClickListener(this);
        previewText.setOnClickListener(this);
        changeSrcText.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    // 模板第二层图层
    private void loadTemplate() {
        try {
            // The JSON is loaded afresh on every call, so replacements from an earlier addLayers
            // are dropped and applied again from the current items.
            templateData = LSOAeTemplate.load(jsonPath);
            int aeW = templateData.getWidth();
            int aeH = templateData.getHeight();
            // The draw pad takes the template's own pixel size, and the layers are added from this
            // callback rather than directly.
            compositionView.setDrawPadSize(aeW, aeH, (w, h) -> addLayers());
        } catch (IOException e) {
            e.printStackTrace();
            KKToast.showText("数据异常", Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        compositionView = (AECompositionView) findViewById(R.id.aec_view);
        compositionView.setPreviewLooping(false);// 设置非循环播放.
        // === 初始化列表
        clipList = (RecyclerView) findViewById(R.id.rv_view);
        clipList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        clipAdapter = new ChangeMaterialAdapter(this, items);
        clipList.setAdapter(clipAdapter);
        // Drag gestures on the list reach onItemMove through DragCallback, which is given this
        // activity as its listener.
        DragCallback callback = new DragCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(clipList);

        // ===== 底部按钮区域
        bottomLayout = findViewById(R.id.ll_bottom);
        changeSrcText = findViewById(R.id.tv_change_src);
        changeTipText = findViewById(R.id.tv_change_tip);
        previewText = findViewById(R.id.tv_preview);
        rePreviewIcon = findViewById(R.id.iv_re_preview);
        bindClicks();
    }

    // 重新预览
    private void restartPreview() {
        // Stopping the running composition first lets loadTemplate rebuild every layer from the
        // current items.
        compositionView.cancel();
        loadTemplate();
    }

    private void startExport() {
        // A failed first export is retried once after the layers are added again; if the retry
        // also fails, nothing further happens.
        boolean ok = compositionView.startExport();
        if (!ok) {
            // 如果直接第一次就导出失败. 再次添加一次图层
            addLayers();
            ok = compositionView.startExport();
        }
        if (ok) {
            rePreviewIcon.setVisibility(View.VISIBLE);
            // The dialog's -1 state cancels the composition; progress and completion reach the
            // dialog through the listeners set in addLayers.
            exportDialog = new ProgressDialog2(this);
            exportDialog.setDesc("素材合成中");
            exportDialog.setListener(state -> {
                if (state == -1) {
                    compositionView.cancel();
                }
            });
            exportDialog.show();
        }
    }

    /**
     * Swaps the path, video flag, clip path, rotation and start and end times between the two
     * items in place. The objects stay at their indexes.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // All six fields of both items are read before any setter runs; otherwise the second set
        // of assignments would copy back values that were just overwritten.
        AePreviewInfoItem from = items.get(fromPosition);
        AePreviewInfoItem to = items.get(toPosition);
        String fPath = from.getPath();
        boolean fVideo = from.isVideo();
        String fCPath = from.getClipPath();
        int fRotate = from.getRotate();
        long fStart = from.getStartTime();
        long fEnd = from.getEndTime();
        String tPath = to.getPath();
        boolean tVideo = to.isVideo();
        String tCPath = to.getClipPath();
        int tRotate = to.getRotate();
        long tStart = to.getStartTime();
        long tEnd = to.getEndTime();
        from.setVideo(tVideo);
        from.setPath(tPath);
        from.setClipPath(tCPath);
        from.setRotate(tRotate);
        from.setStartTime(tStart);
        from.setEndTime(tEnd);
        to.setVideo(fVideo);
        to.setPath(fPath);
        to.setClipPath(fCPath);
        to.setRotate(fRotate);
        to.setStartTime(fStart);
        to.setEndTime(fEnd);
        // The items list keeps its object order, so after the swap, slot i in addLayers takes the
        // swapped contents; the adapter is only told that the row moved.
        clipAdapter.notifyItemMoved(fromPosition, toPosition); // 交换图片排序.
    }

    /**
     * 更新特效对应的文件路径
     */
    public void addLayers()
    {
        // Both listeners are registered again on every rebuild. If an export is running,
        // completion shows success and, when a dialog exists, opens the release screen with the
        // output and closes this screen. Whether or not an export ran, the composition is
        // cancelled and the re-preview icon is shown.
        this.compositionView.setOnLanSongSDKCompletedListener(
                outputPath -> {
                    if (compositionView.isExportRunning()) {
                        KKToast.showText("合成成功", Toast.LENGTH_SHORT);
                        if (exportDialog != null) {
                            exportDialog.dismissDialog();
                            AeReleaseActivity.start(PeAePreviewActivity.this, outputPath);
                            finish();
                        }
                    }
                    XLLog.d("LanSongSDK", "AEmp4:本地地址" + outputPath);
                    compositionView.cancel();
                    rePreviewIcon.setVisibility(View.VISIBLE);
                });
        this.compositionView
                .setOnLanSongSDKExportProgressListener((outpath, percent) -> {
                    XLLog.d("LanSongSDK", "导出进度:" + percent);
                    if (exportDialog != null) {
                        exportDialog.setProgress(percent);
                    }
                });
        //***************先添加 背景 最底下的视频
        if (AeTemplateFiles.fileExists(bgVideoPath)) {
            try {
                this.compositionView.addFirstLayer(bgVideoPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //**************之后添加模板动画:  (主体文件)
        // 图片替换到第二层.
        if (AeTemplateFiles.fileExists(jsonPath)) {
            AECompositionView.printDrawableInfo(templateData);
            // Names are collected only on the first build. Duplicates are dropped and first-seen
            // order is kept, so an id repeated across image layers takes only one slot.
            if (materialNames.size() == 0) {
                // 遍历模板的图层中替换图层名称列表
                ArrayList<LSOAeImageLayer> drawables = templateData.getImageLayers();
                for (LSOAeImageLayer item : drawables) {
                    String name = item.imageId;
                    if (!materialNames.contains(name)) {
                        materialNames.add(name);
                    }
                }
            }
            int index = 0;
            for (String item : materialNames) {
                // Names beyond the material count keep the template's own image: with 3 names and
                // 2 items, the third name is not replaced.
                if (index >= items.size()) {
                    continue;
                }
                AePreviewInfoItem materialItem = items.get(index);
                // A non-empty clip path, set by onActivityResult, is used in place of the original
                // path.
                String path = TextUtils.isEmpty(materialItem.getClipPath())
                        ? materialItem.getPath() : materialItem.getClipPath();
                if (materialItem.isVideo()) {
                    // 如果用户选择了视频,我们可以修改时间选择
                    long startTime = materialItem.getStartTime();
                    long endTime = materialItem.getEndTime();
                    int rotate = materialItem.getRotate(); //对用户选择的视频进行角度调整.
                    // -1 for either time means no trim, and a rotation of 0 means none; a video
                    // parameter is built only when there is a trim pair or a rotation.
                    if ((startTime != -1 && endTime != -1) || rotate != 0)
                    {
                        // 1. 用户裁剪了视频图层
                        // 2. 或者用户对视频旋转了角度
                        LSOAeVideoParam vp = new LSOAeVideoParam();
                        // 设置时间区间,来自用户截取的视频
                        if (startTime != -1 && endTime != -1) {
                            // Times are stored in milliseconds and the parameter takes
                            // microseconds: a 1500 ms start becomes 1,500,000 µs.
                            vp.startTimeUs = startTime * 1000;
                            vp.endTimeUs = endTime * 1000;
                        }
                        if (rotate != 0) {
                            vp.rotation = rotate;
                        }
                        vp.looping = true;
                        XLLog.d(TAG, vp.toString());
                        templateData.replaceVideo(item, path, vp);
                    } else {
                        // 否则,不对视频做处理
                        templateData.replaceVideo(item, path);
                    }
                } else {
                    // 用户选择的是图片素材
                    templateData.replaceImage(item, path);
                }
                // index advances only for processed names, so it always matches the slot being
                // filled.
                index++;
            }
            this.compositionView.addSecondLayer(templateData);
        }

        //*********************再添加音频
        if (AeTemplateFiles.fileExists(audioPath)) {
            this.compositionView.addAudioLayer(audioPath);
        }

        // ********************再添加 顶部第三层的anim
        if (AeTemplateFiles.fileExists(colorVideoPath) && AeTemplateFiles.fileExists(maskVideoPath)) {
            this.compositionView.addThirdLayer(colorVideoPath, maskVideoPath);
        }

        //**********************后 开始预览
        if (this.compositionView.isLayoutValid()) {
            // 在layout以后调用时,都可以开始预览.
            if (this.compositionView.startPreview()) {
                Log.d(TAG, "开始预览了");
                rePreviewIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and each branch edits the item at the adapter's
        // selected position; the changes show after the next rebuild.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 2042) {
            if (data == null) {
                return;
            }
            // A newly picked material replaces the slot. Trim and rotation are reset to their
            // unset values so addLayers uses a plain replacement, and the clip path takes the
            // material's compressed copy.
            AlbumLocalPVInfo pVInfo = data.getParcelableExtra("start_act_data");
            int selectedPosition = clipAdapter.getSelectedPosition();
            AePreviewInfoItem item = items.get(selectedPosition);
            item.setPath(pVInfo.getPath());
            item.setVideo(pVInfo.isVideo());
            // 需要重置开始时间和结束时间
            item.setStartTime(-1);
            item.setEndTime(-1);
            item.setRotate(0);
            item.setClipPath(pVInfo.getVideoCompressPath());
            clipAdapter.notifyDataSetChanged();
        } else if (requestCode == 2043) {
            if (data == null) {
                return;
            }
            // Trim times are written as returned and default to -1 when missing; a returned
            // rotation of 0 leaves the earlier rotation in place.
            long startTime = data.getLongExtra("start_act_data", -1);
            long endTime = data.getLongExtra("start_act_data_one", -1);
            int rotate = data.getIntExtra("start_act_data_two", 0);
            int selectedPosition = clipAdapter.getSelectedPosition();
            AePreviewInfoItem item = items.get(selectedPosition);
            item.setEndTime(endTime);
            item.setStartTime(startTime);
            if (rotate != 0) {
                item.setRotate(rotate);
            }
        } else if (requestCode == 2055) {
            if (data == null) {
                return;
            }
            // Only the clip path changes, and addLayers uses it in place of the path on the next
            // rebuild.
            String srcPath = data.getStringExtra("start_act_data");
            int selectedPosition = clipAdapter.getSelectedPosition();
            AePreviewInfoItem item1 = items.get(selectedPosition);
            item1.setClipPath(srcPath);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_cover:
                // Cover cells carry their position as an Integer tag; the selected position
                // decides which item the popup actions and the returned results act on.
                int index = (int) view.getTag();
                clipAdapter.setSelectedPosition(index);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_preview: // 预览或导出
                // While editMode is true this exports. Otherwise the mode switches back and the
                // preview is rebuilt so edits apply, unless the view is buffering or playing; in
                // that case the mode still changes but no rebuild happens.
                if (editMode) {
                    startExport();
                } else {
                    editMode = true;
                    refreshModeUi();
                    if (compositionView.isBuffering()) {
                        KKToast.showText("模板缓冲中请稍后", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (compositionView.isPlaying()) {
                        KKToast.showText("播放中请稍后", Toast.LENGTH_SHORT);
                        return;
                    }
                    restartPreview();
                }
                break;
            case R.id.tv_change_src:
                editMode = false;
                refreshModeUi();
                break;
            case R.id.iv_re_preview:
                if (compositionView != null) {
                    restartPreview();
                }
                break;
            case R.id.fl_current_edit:
                showPopupMenu(view);
                break;
            case R.id.tv_replace: // 弹窗去替换
                dismissPopup();
                // The picker is opened with a null list and a null template detail, unlike the
                // first pick made from the template list.
                AlbumSelectLocalMaterialActivity.start(this, null, null);
                break;
            case R.id.tv_cut: // 弹窗去裁剪
                dismissPopup();
                int selectedPosition = clipAdapter.getSelectedPosition();
                AePreviewInfoItem item = items.get(selectedPosition);
                // Videos go to the video editor and pictures to the picture preview, and both are
                // given the original path rather than the clip path.
                if (item.isVideo()) {
                    VideoEditActivity.start(this, item.getPath());
                } else {
                    AlbumPicPreviewActivity.start(this, item.getPath());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pe_ae_preview);
        // initViews has to run before loadIntentData, which notifies clipAdapter and uses
        // compositionView.
        initViews();
        loadIntentData();
    }

    private void showPopupMenu(View anchor) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_cut_or_replace_layout, null);
        TextView cutBtn = contentView.findViewById(R.id.tv_cut);
        TextView replaceBtn = contentView.findViewById(R.id.tv_replace);
        // Measuring with unspecified specs gives the content's natural size before it is shown,
        // which the centring below needs; both buttons route back to onClick.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        cutBtn.setOnClickListener(this);
        replaceBtn.setOnClickListener(this);
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(contentView);
        // A transparent background with outside touch enabled lets a tap outside close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        int xOff[] = new int[2];
        anchor.getLocationOnScreen(xOff);
        // Centres the popup over the anchor and places it 10dp above: an anchor at x=100, 80 px
        // wide, with 120 px of content gives x=100+40-60=80.
        int x = xOff[0] + anchor.getWidth() / 2 - contentView.getMeasuredWidth() / 2;
        int y = xOff[1] - contentView.getMeasuredHeight() - UIUtil.dp2px(10);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
