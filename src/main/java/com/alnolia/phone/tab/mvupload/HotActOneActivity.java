/*
 * A picker for choosing at most one hot activity from the same paged activity list that the browse
 * screen loads. Here pull-to-refresh is off, and a header row offers a "show none" choice. Tapping
 * a row toggles a single selection across activityList. Complete returns the selected item, or
 * RESULT_CANCELED if nothing is selected, while the header choice returns RESULT_OK with no item.
 * page advances only after a page parses, and each load-more uses it for the offset.
 */
package com.alnolia.phone.tab.mvupload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cnet.ApiClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanToolbarActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.HotActOneVo;
import com.alnolia.phone.tab.mvupload.adapter.HotActivityOneAdapter;

import java.util.ArrayList;

public class HotActOneActivity extends KankanToolbarActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 2033;
    private XRecyclerView recyclerView;
    private HotActivityOneAdapter adapter;
    private TextView noShowView;
    private TextView completeView;

    private ArrayList<HotActOneVo> activityList = new ArrayList<>();
    private int page = 0;

    /**
     * only=true restarts at page 0. Only refresh() passes true, because onRefresh does nothing
     * here; load-more passes false and continues from page*10.
     */
    private void loadData(boolean only) {
        if (only) {
            page = 0;
        }

        MRequest mRequest = new MRequest();
        mRequest.addParam("offset", page * 10);
        mRequest.addParam("limit", 10);

        ApiClient.sendRequest("https://svideo-api.video.example/activity/list", mRequest, new MCallback() {
            @Override
            public void onFinished() {
                // Stops the list's load-more indicator once the request ends.
                recyclerView.reset();
            }

            @Override
            public void success(String data) {
                ArrayList<HotActOneVo> hotActOneList = Parsers.getHotActOneList(data);
                // A null parse leaves the list, paging and selection state unchanged.
                if (hotActOneList != null) {
                    // page is 0 only for the initial load, so the list is cleared then and
                    // appended to afterwards.
                    if (page == 0) {
                        activityList.clear();
                    }
                    // A short page, fewer than 10 items, turns load-more off because no further
                    // items are expected.
                    recyclerView.setLoadingMoreEnabled(hotActOneList.size() == 10);

                    activityList.addAll(hotActOneList);
                    adapter.notifyDataSetChanged();
                    // Advancing only on success makes the next load-more retry the same offset
                    // after a failure.
                    page++;
                }
            }
        });
    }

    private void refresh() {
        loadData(true);
    }

    private void initListeners() {
        noShowView.setOnClickListener(this);
        completeView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is disabled for this list
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
    }

    private void initViews() {
        TextView titleView = findViewById(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);

        completeView = findViewById(R.id.tv_complete);
        completeView.getPaint().setFakeBoldText(true);

        recyclerView = findViewById(R.id.xrv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Inflated with the recycler as parent but not attached (false), so its layout params
        // resolve correctly while XRecyclerView adds it as a header.
        View headerView = LayoutInflater.from(this).
                inflate(R.layout.layout_no_show_topic_of_conversation, recyclerView, false);
        // The "show none" view lives inside the header, so it is looked up in headerView rather
        // than in the activity layout.
        noShowView = headerView.findViewById(R.id.tv_no_show);
        recyclerView.addHeaderView(headerView);

        // With pull-to-refresh off, the initial refresh in onCreate is the only load that starts
        // from page 0.
        recyclerView.setPullRefreshEnabled(false);

        adapter = new HotActivityOneAdapter(this, activityList);
        recyclerView.setAdapter(adapter);

        initListeners();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_no_show:
                // Returns OK without a "start_act_data" extra, which sets "show none" apart from
                // both a pick and a cancel.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.tv_complete:
                // Returns the first selected item. Since ll_item keeps at most one item selected,
                // that item is the selection. It travels as an intent extra, so HotActOneVo must
                // be Serializable or Parcelable.
                for (HotActOneVo hotActOneVo : activityList) {
                    if (hotActOneVo.isSelect()) {
                        Intent intent = new Intent();
                        intent.putExtra("start_act_data", hotActOneVo);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                }
                // Nothing selected counts as a cancel.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ll_item:
                // The item's tag is read as its index into activityList.
                int tag = (int) v.getTag();

                HotActOneVo hotActOneVo = activityList.get(tag);
                // Tapping the selected item deselects it; tapping another item clears all items
                // and then selects it. Example: with item 2 selected, tapping item 5 leaves only 5
                // selected, and tapping 5 again leaves none.
                if (hotActOneVo.isSelect()) {
                    hotActOneVo.setSelect(false);
                } else {
                    for (HotActOneVo actOneVo : activityList) {
                        actOneVo.setSelect(false);
                    }
                    hotActOneVo.setSelect(true);
                }
                // Every item's selection may have changed, so the whole list is redrawn.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseRawContentView(true);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hot_act_one);
        initViews();
        refresh();
    }

    /**
     * Opens the picker for a result with REQUEST_CODE; the chosen HotActOneVo comes back under
     * "start_act_data".
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, HotActOneActivity.class), REQUEST_CODE);
    }

    public static void start(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), HotActOneActivity.class),
                REQUEST_CODE);
    }
}
