/*
 * Lets the user review one recognized baby's pictures and videos, grouped by creation date.
 * onCreate first builds the list and its header, then bindItem reads the item from the intent,
 * fills the header and groups the entities into groupedItems and dateList. The adapter shares
 * these two collections. Selecting a group opens the picture and video picker with that group's
 * resources, and the picker's result replaces that group's list. Saving gathers the selected
 * entities of all groups and returns them, with the baby id, to AIDistinguishActivity.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.AiCheckListAdapter;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.AIDistinguishItem;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.interfaces.IntCallback;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.CircleImageView;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.preview.SelectPicAndVideoActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;

import java.text.MessageFormat;
import java.util.ArrayList;

public class AIDistinguishCheckActivity extends KankanBaseStartupActivity implements IntCallback {

    public static final int REQUEST_CODE_CHECK = 2062;
    private CircleImageView avatarView;
    private TextView nameText;
    private TextView resCountText;
    private AIDistinguishItem currentItem;
    /**
     * Keys run 1, 2, 3… in the order dates are first seen, so valueAt(i) lines up with
     * dateList.get(i).
     */
    private SparseArray<AIDistinguishItem> groupedItems = new SparseArray<>();
    private ArrayList<String> dateList = new ArrayList<>();
    private AiCheckListAdapter adapter;
    /**
     * Group index set by onSelected and read back when the picker's result arrives.
     */
    private int selectedIndex;

    public static void start(Activity activity, AIDistinguishItem cmb) {
        Intent intent = new Intent(activity, AIDistinguishCheckActivity.class);
        intent.putExtra("start_act_data", cmb);
        activity.startActivityForResult(intent, REQUEST_CODE_CHECK);
    }

    private void bindHeadViews(View headView) {
        avatarView = headView.findViewById(R.id.civ_view);
        nameText = headView.findViewById(R.id.tv_name);
        resCountText = headView.findViewById(R.id.tv_res_count);
    }

    private void bindItem() {
        // This expects a parcelable item under "start_act_data". The header views must already be
        // bound by setupRecyclerView.
        currentItem = getIntent().getParcelableExtra("start_act_data");
        Glide.with(this).load(currentItem.getHeadUrl()).thumbnail(0.5f).into(avatarView);
        nameText.setText(currentItem.getName());
        groupEntitiesByDate(currentItem);
    }


    private void setupRecyclerView() {
        PeBackHomeHeadLayout peBackHomeHeadLayout = findViewById(R.id.pbhh_layout);
        peBackHomeHeadLayout.setTitle("内容审核");
        peBackHomeHeadLayout.setRightText("保存", v -> saveAndFinish());
        XRecyclerView recyclerView = findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The header is inflated without attaching it to the list, then added as the list's header
        // so bindHeadViews can read its children.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_ai_distinguish_check_head, recyclerView, false);
        recyclerView.addHeaderView(headView);
        bindHeadViews(headView);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        // The adapter receives the same collection objects that groupEntitiesByDate fills
        // afterwards.
        adapter = new AiCheckListAdapter(groupedItems, dateList, this);
        recyclerView.setAdapter(adapter);
    }

    private void saveAndFinish() {
        ArrayList<PicAndVideoEntity> selectDataModels = new ArrayList<>();
        Intent intent = new Intent();
        // The baby id is returned under "start_act_data", which the caller uses as the key of the
        // entry to update.
        intent.putExtra("start_act_data", currentItem.getBabyId());
        for (int i = 0; i < groupedItems.size(); i++) {
            // Example: groups with 2 and 1 selected entities yield 3 entities, in group order.
            selectDataModels.addAll(groupedItems.valueAt(i).getSelectPaveList());
        }
        intent.putExtra("start_act_data_one", selectDataModels);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XLLog.d("wff", "onActivityResult:start");
        // Results with request code 2047 replace the list of the group at selectedIndex.
        if (RESULT_OK == resultCode && 2047 == requestCode) {
            if (data == null) {
                return;
            }
            ArrayList<PicAndVideoEntity> mPicAndVideoEntityList = data.getParcelableArrayListExtra("start_act_data");
            AIDistinguishItem item = groupedItems.valueAt(selectedIndex);
            item.getPaveList().clear();
            String dateYMD = dateList.get(selectedIndex);
            for (PicAndVideoEntity videoEntity : mPicAndVideoEntityList) {
                // Each returned entity is stamped with its group's date. For example, index 1 with
                // dates ["A", "B"] stamps "B".
                videoEntity.setCreateTimeYmd(dateYMD);
            }
            item.setPaveList(mPicAndVideoEntityList);
            adapter.notifyDataSetChanged();
        }
        XLLog.d("wff", "onActivityResult:end");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_al_distinguish_check);
        // The list, adapter and header views must exist before bindItem fills them.
        setupRecyclerView();
        bindItem();
    }

    @Override
    public void onSelected(int position) {
        // position is an index into groupedItems, not a key.
        selectedIndex = position;
        ArrayList<String> selectList = groupedItems.valueAt(position).getResList();
        SelectPicAndVideoInit mSelectPicAndVideoInit = new SelectPicAndVideoInit(false, 0, true, selectList);
        SelectPicAndVideoActivity.start(this, mSelectPicAndVideoInit);
    }

    // 按创建日期把图片和视频分组
    private void groupEntitiesByDate(AIDistinguishItem entity) {
        ClassManagerBaby cmb = entity.getCmb();
        // Every entity starts out selected.
        for (PicAndVideoEntity model : entity.getPaveList()) {
            model.setSelect(true);
            String date = model.getCreateTimeYmd();
            int pos = dateList.indexOf(date);
            if (pos == -1) {
                // Example: dates A, B, A give dateList [A, B] and groups keyed 1 and 2. The third
                // entity finds A at index 0 and joins the key-1 group.
                AIDistinguishItem res = new AIDistinguishItem(cmb);
                res.addPicAndVideoEntity(model);
                dateList.add(date);
                // The key is the list size after adding, so keys start at 1.
                groupedItems.put(dateList.size(), res);
            } else {
                // pos is an index from dateList, which is valid with valueAt because the keys are
                // ascending.
                AIDistinguishItem resEntity = groupedItems.valueAt(pos);
                if (resEntity != null) {
                    resEntity.addPicAndVideoEntity(model);
                }
            }

        }
        // The header shows the number of distinct dates, that is, the number of groups.
        resCountText.setText(MessageFormat.format("{0}条记录", dateList.size()));
        adapter.notifyDataSetChanged();
    }

}
