/*
 * Lets the user pick pictures or videos from the device media store, shown in a timeline grouped
 * under per-day headers. onCreate builds the views, then loadMediaList queries the media store on
 * a worker thread and hands the result to groupByDate on the UI thread. groupByDate sorts and
 * flattens the items into groupList, which TimelineAdapter shares. Selection is held both in the
 * adapter's selected-entities list and in each entity's select flag, and the adapter reports the
 * count through onSelected. Preview opens SelectPicAndVideoPreviewActivity, whose returned path
 * list rebuilds the selection; Complete returns the selected entities as the result.
 */
package com.alnolia.preeducation.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.interfaces.IntCallback;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.MediaStoreManager;
import com.alnolia.phone.util.XLLog;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.preview.adapter.TimelineAdapter;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;
import com.alnolia.preeducation.preview.entitys.ThreeImageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * 描述：选择图片或者视频<p>
 */
public class SelectPicAndVideoActivity extends KankanBaseStartupActivity implements View.OnClickListener, IntCallback {

    private static final String TAG15 = "SelectPicAndVideo";
    public static final int REQUEST_CODE = 0x7ff;
    private TimelineAdapter adapter;
    /**
     * Flat rows in display order: a date header entity followed by content row entities for that
     * day; the adapter reads this same list instance.
     */
    private ArrayList<ThreeImageEntity> groupList = new ArrayList<>();
    private ArrayList<PicAndVideoEntity> mediaList;
    private SelectPicAndVideoInit initData;
    /**
     * Days that already have a header row; checking it stops a second header for the same day.
     */
    private ArrayList<String> dateKeys = new ArrayList<>();
    private TextView completeView;

    /**
     * 跳转到该页面
     *
     * @param activity 调用者页面
     * @param init     参数
     */
    public static void start(Activity activity, SelectPicAndVideoInit init) {
        Intent intent = new Intent(activity, SelectPicAndVideoActivity.class);
        intent.putExtra("start_act_data", init);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Only the media-store query runs off the UI thread; grouping and every adapter update go
     * through runOnUiThread.
     */
    private void loadMediaList() {
        new Thread(() -> {
            long time = System.currentTimeMillis();
            XLLog.d(TAG15, String.valueOf(time));
            mediaList = MediaStoreManager.getPicAndVideoList(initData.isSelectVideo());
            long endTime = System.currentTimeMillis();
            XLLog.d(TAG15, "耗时:" + (endTime - time) + "毫秒,资源数量:" + mediaList.size());
            runOnUiThread(() -> groupByDate(mediaList));
        }).start();
    }

    private void initViews() {
        initData = getIntent().getParcelableExtra("start_act_data");
        PeBackHomeHeadLayout backHomeHeadLayout = findViewById(R.id.pbhh_layout);
        backHomeHeadLayout.setTitle("添加照片");
        RecyclerView recyclerView = findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TimelineAdapter(groupList, this, initData);
        recyclerView.setAdapter(adapter);
        TextView previewView = findViewById(R.id.tv_preview);
        completeView = findViewById(R.id.tv_complete);
        completeView.setOnClickListener(this);
        previewView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under request code 2048 carries the paths kept after preview; a null Intent
        // leaves the selection unchanged.
        if (resultCode == RESULT_OK && requestCode == 2048) {
            if (data == null) {
                return;
            }
            ArrayList<String> pathList = data.getStringArrayListExtra("start_act_data");
            ArrayList<PicAndVideoEntity> selectedEntities = adapter.getSelectedEntities();
            // The selection is rebuilt from scratch: every entity is cleared, then only those
            // whose path is in the returned list are selected again.
            selectedEntities.clear();
            for (PicAndVideoEntity pave : mediaList) {
                pave.setSelect(false);
                if (pathList.contains(pave.getPath())) {
                    pave.setSelect(true);
                    selectedEntities.add(pave);
                }
            }
            adapter.notifySelectionChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complete:
                ArrayList<PicAndVideoEntity> selectedEntities = adapter.getSelectedEntities();
                // Completing requires at least one selected item.
                if (selectedEntities.size() < 1) {
                    KKToast.showText("你还未选择任何内容", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent();
                // The selected entity list itself is returned to the caller under the same
                // "start_act_data" key used for input.
                intent.putExtra("start_act_data", selectedEntities);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_preview:
                ArrayList<PicAndVideoEntity> entities = adapter.getSelectedEntities();
                if (entities.size() < 1) {
                    KKToast.showText("选择图片后预览哦!", Toast.LENGTH_SHORT);
                    return;
                }
                SelectPicAndVideoPreviewActivity.start(this, entities);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic_and_video);
        initViews();
        loadMediaList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees Glide's in-memory image cache when the picker closes.
        Glide.get(this).clearMemory();
    }

    /**
     * 在fragment页面执行跳转操作
     *
     * @param fragment 调用者fragment
     * @param init     参数
     */
    public static void start5(Fragment fragment, SelectPicAndVideoInit init) {
        // start and start5 both use REQUEST_CODE, so callers see the same request code whether
        // started from an activity or a fragment.
        Intent intent = new Intent(fragment.getContext(), SelectPicAndVideoActivity.class);
        intent.putExtra("start_act_data", init);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 将List分组
     *
     * @param list 需要分组的List
     */
    private void groupByDate(ArrayList<PicAndVideoEntity> list) {
        long startTime = System.currentTimeMillis();
        // Newest first; Long.compare avoids the overflow that subtracting two long times could
        // cause. Sorting also places all items of one day next to each other, so each day gets
        // exactly one header.
        Collections.sort(list, (o1, o2) -> Long.compare(o2.getCreateTime(), o1.getCreateTime()));
        long endTime = System.currentTimeMillis();
        XLLog.d(TAG15, "排序耗时:" + (endTime - startTime) + "毫秒");
        // Items whose paths the caller passed in getSelectList start out selected.
        ArrayList<PicAndVideoEntity> selectedEntities = adapter.getSelectedEntities();
        ArrayList<String> selectList = initData.getSelectList();
        ThreeImageEntity entity = null;
        for (PicAndVideoEntity pave : list) {
            //已选择
            if (selectList.contains(pave.getPath())) {
                pave.setSelect(true);
                selectedEntities.add(pave);
            }
            //添加日期数据
            if (!dateKeys.contains(pave.getCreateTimeYmd())) {
                entity = null;
                ThreeImageEntity dateEntity = new ThreeImageEntity();
                dateEntity.setCreateTime(pave.getCreateTime(), pave.getCreateTimeYmd());
                dateKeys.add(pave.getCreateTimeYmd());
                groupList.add(dateEntity);
            }
            //分组内数据
            if (entity == null) {
                entity = new ThreeImageEntity();
                groupList.add(entity);
            }
            // addData returns false when the current row is full; the item then goes into a new
            // row appended after it.
            if (!entity.addData(pave)) {
                entity = new ThreeImageEntity();
                entity.addData(pave);
                groupList.add(entity);
            }
        }
        // groupList and dateKeys are appended to and never cleared, so this runs once, after the
        // media load.
        XLLog.d(TAG15, "分解数据耗时:" + (System.currentTimeMillis() - endTime));
        adapter.notifySelectionChanged();
    }

    @Override
    public void onSelected(int selectedCount) {
        if (initData.isShowNumber()) {
            // With showNumber on, 2 of a maximum of 9 reads "完成  2/9"; otherwise it reads "完成(2)".
            String format = String.format(Locale.CHINA, "完成  %d/%d", selectedCount, initData.getMaxSelect());
            completeView.setText(format);
        } else {
            String format = String.format(Locale.CHINA, "完成(%d)", selectedCount);
            completeView.setText(format);
        }
        // One background drawable is used for zero selected and another for one or more.
        if (selectedCount < 1) {
            completeView.setBackgroundResource(R.drawable.shape_9bf3f9_solid_5dp);
        } else {
            completeView.setBackgroundResource(R.drawable.shape_05e1ef_solid_5dp);
        }
    }
}
