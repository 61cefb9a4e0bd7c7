/*
 * Lets the user pick local photos and videos from a timeline grouped by date, then passes the
 * selection to the next screen. onCreate builds the views and an adapter over groupedItems.
 * loadMedia then queries the media store on a worker thread and posts sortAndGroup back to the UI
 * thread, which fills that same list in place. The adapter's selected-entity list is shared state:
 * preview and complete read it, and onActivityResult rebuilds it from returned paths. Which screen
 * follows "complete" depends on the type of the "start_act_data" extra.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.vos.ClassAlbumVo;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.interfaces.IntCallback;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.MediaStoreManager;
import com.alnolia.phone.util.XLLog;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.preview.SelectPicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.adapter.TimelineAdapter;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;
import com.alnolia.preeducation.preview.entitys.ThreeImageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class StartPicAndVideoActivity extends KankanBaseStartupActivity implements View.OnClickListener, IntCallback {
    private static final String TAG7 = "StartPicAndVideoActivity";

    public static final int REQUEST_SELECT_PIC = 2073;

    private TimelineAdapter adapter;
    private SelectPicAndVideoInit selectInit;
    private TextView previewView;//预览按钮
    private TextView completeView;//完成按钮
    /**
     * Backing list of TimelineAdapter, so it is filled in place, never replaced; entries are
     * either date headers (built with setCreateTime) or rows of media items.
     */
    private ArrayList<ThreeImageEntity> groupedItems = new ArrayList<>();//数据源
    /**
     * Dates that already have a header in groupedItems; sortAndGroup checks it so each date gets
     * at most one header.
     */
    private ArrayList<String> groupDates = new ArrayList<>();//已分组的日期
    /**
     * Stays null until the background query finishes; onActivityResult walks it to restore the
     * selection.
     */
    private ArrayList<PicAndVideoEntity> allEntities;//本地所有资源

    /**
     * Puts a ClassManagerBaby under "start_act_data"; onClick later tests this extra's type and
     * routes completion to HandCloudAlbumTwoActivity.
     */
    public static void start(Context context, ClassManagerBaby baby) {
        Intent intent = new Intent(context, StartPicAndVideoActivity.class);
        intent.putExtra("start_act_data", baby);
        context.startActivity(intent);
    }

    private void loadMedia() {
        // The media query runs off the main thread; its result is used on the UI thread only after
        // runOnUiThread posts sortAndGroup.
        new Thread(() -> {
            long oldTime = System.currentTimeMillis();
            XLLog.d(TAG7, String.valueOf(oldTime));
            allEntities = MediaStoreManager.getPicAndVideoList(selectInit.isSelectVideo());
            XLLog.d(TAG7, "耗时:" + (System.currentTimeMillis() - oldTime) + "毫秒,资源数量:" + allEntities.size());
            runOnUiThread(() -> sortAndGroup(allEntities));
        }).start();
    }

    private void bindClickListeners() {
        this.previewView.setOnClickListener(this);
        this.completeView.setOnClickListener(this);
    }

    /**
     * 界面和变量初始化
     */
    private void initViews() {
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setBackText("取消", null);
        headLayout.setTitle("选择照片/视频");
        this.previewView = findViewById(R.id.tv_preview);
        this.completeView = findViewById(R.id.tv_complete);
        this.selectInit = new SelectPicAndVideoInit(false, Integer.MAX_VALUE, true, new ArrayList<>());
        RecyclerView recyclerView = findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created before any media exists; it shows data only after sortAndGroup
        // fills groupedItems and calls notifySelectionChanged.
        this.adapter = new TimelineAdapter(groupedItems, this, this.selectInit);
        recyclerView.setAdapter(this.adapter);
        this.bindClickListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Rebuilds the selection from the returned path list: with entities a, b, c and
            // returned paths [a, c], every flag is cleared first, then a and c are set and added,
            // and b stays deselected.
            if (requestCode == 2048) {
                if (data == null) return;
                ArrayList<String> strings = data.getStringArrayListExtra("start_act_data");
                ArrayList<PicAndVideoEntity> entities = this.adapter.getSelectedEntities();
                // Cleared in place because this is the adapter's own list, so the adapter sees the
                // rebuilt selection.
                entities.clear();
                for (PicAndVideoEntity entity : allEntities) {
                    entity.setSelect(false);
                    if (strings.contains(entity.getPath())) {
                        entity.setSelect(true);
                        entities.add(entity);
                    }
                }
                this.adapter.notifySelectionChanged();
            } else if (requestCode == 2066 || requestCode == 2071) {
                setResult(RESULT_OK);
                this.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_preview:
                ArrayList<PicAndVideoEntity> selectedEntities = this.adapter.getSelectedEntities();
                if (selectedEntities.size() < 1) {
                    KKToast.showText("选择图片后预览哦!", 0);
                    return;
                }
                SelectPicAndVideoPreviewActivity.start(this, selectedEntities);
                break;
            case R.id.tv_complete:
                ArrayList<PicAndVideoEntity> selectedEntities2 = this.adapter.getSelectedEntities();
                //无数据,不能提交
                if (selectedEntities2.size() < 1) {
                    KKToast.showText("你还未选择任何内容", 0);
                    return;
                }

                // The launch extra picks the next screen: ClassManagerBaby from start,
                // ClassAlbumVo from startForResult; any other value does nothing.
                Parcelable data = this.getIntent().getParcelableExtra("start_act_data");
                if (data instanceof ClassManagerBaby) {
                    HandCloudAlbumTwoActivity.start(this, (ClassManagerBaby) data, selectedEntities2);
                } else if (data instanceof ClassAlbumVo) {
                    ReleaseClassAlbumActivity.start(this, (ClassAlbumVo) data, selectedEntities2);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_pic_and_video);
        this.initViews();
        loadMedia();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops images held in Glide's memory cache once the timeline is gone.
        Glide.get(this).clearMemory();
    }

    //启动Activity入口
    public static void startForResult(Activity activity, ClassAlbumVo classAlbumVo) {
        Intent intent = new Intent(activity, StartPicAndVideoActivity.class);
        intent.putExtra("start_act_data", classAlbumVo);
        activity.startActivityForResult(intent, REQUEST_SELECT_PIC);
    }

    //组装默认选择数据，并按日期分组
    private void sortAndGroup(ArrayList<PicAndVideoEntity> items) {

        long oldTime = System.currentTimeMillis();
        // Newest first: create times 100, 300, 200 sort to 300, 200, 100, so items of one day sit
        // next to each other.
        Collections.sort(items, (o1, o2) -> Long.compare(o2.getCreateTime(), o1.getCreateTime()));
        long sortedTime = System.currentTimeMillis();
        XLLog.d(TAG7, "排序耗时:" + (sortedTime - oldTime) + "毫秒");

        //对数据进行默认选择匹配
        ArrayList<PicAndVideoEntity> selectedEntities = this.adapter.getSelectedEntities();
        ArrayList<String> defaultItems = this.selectInit.getSelectList();
        // Row being filled. It is reset to null on each new date so the first item of a day starts
        // a fresh row under its header.
        ThreeImageEntity lastGroup = null;
        for (PicAndVideoEntity item : items) {
            if (defaultItems.contains(item.getPath())) {
                item.setSelect(true);
                selectedEntities.add(item);
            }
            // Trace: A and B on day 1, C on day 2 gives header(day1), row[A, B], header(day2),
            // row[C]; B goes into the existing row because its date is already in groupDates.
            if (!this.groupDates.contains(item.getCreateTimeYmd())) {
                ThreeImageEntity group = new ThreeImageEntity();
                group.setCreateTime(item.getCreateTime(), item.getCreateTimeYmd());
                this.groupDates.add(item.getCreateTimeYmd());
                this.groupedItems.add(group);
                lastGroup = null;
            }
            if (lastGroup == null) {
                lastGroup = new ThreeImageEntity();
                this.groupedItems.add(lastGroup);
            }

            // A false return means the row refused the item, so a new row is started holding just
            // that item.
            if (!lastGroup.addData(item)) {
                lastGroup = new ThreeImageEntity();
                lastGroup.addData(item);
                this.groupedItems.add(lastGroup);
            }
        }
        XLLog.d(TAG7, "分解数据耗时:" + (System.currentTimeMillis() - sortedTime));
        // The adapter is notified once, after every group is built, rather than per item.
        this.adapter.notifySelectionChanged();
    }

    @Override
    public void onSelected(int count) {
        // Shows the count, for example "下一步(3)"; the background switches drawables between zero
        // and one or more.
        this.completeView.setText(String.format(Locale.CHINA, "下一步(%d)", count));
        this.completeView.setBackgroundResource(count < 1 ? R.drawable.shape_9bf3f9_solid_5dp : R.drawable.shape_05e1ef_solid_5dp);
    }
}
