/*
 * Shows the upload queue of the shared CADynamicSendManager on two tabs: waiting tasks when
 * tabIndex is 0 and finished tasks when it is 1. The activity registers itself as the manager's
 * listener. Every task update or finish rebuilds items on the UI thread from the list that matches
 * the current tab. Tapping a row whose uploadType is 3 resets it to 0 and removes its task by
 * md5File, but only when the network is available.
 */
package com.alnolia.kankanbaby.activitys;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.UploadListAdapter;
import com.alnolia.kankanbaby.manager.CADynamicSendManager;
import com.alnolia.kankanbaby.event.upload.UploadItem;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.Util;
import com.alnolia.phone.util.XLLog;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

public class CloudAlbumUploadActivity extends KankanBaseStartupActivity
        implements View.OnClickListener, CADynamicSendManager.UploadListener  {
    private static final String TAG4 = "CloudAlbumUploadAct";

    /**
     * Selects both the highlighted tab in updateTabs and the task list refreshList copies: 0 means
     * waiting and 1 means finished.
     */
    private int tabIndex = 0;
    private TextView uploadingTab;
    private TextView uploadedTab;

    private UploadListAdapter adapter;
    private CADynamicSendManager uploader;
    /**
     * Shared with the adapter, so it is always refilled in place and never reassigned.
     */
    private ArrayList<UploadItem> items = new ArrayList<>();

    private void bindUploader() {
        uploadingTab.setOnClickListener(this);
        uploadedTab.setOnClickListener(this);
        uploader = CADynamicSendManager.getInstance();
        uploader.setListener(this);
        items.clear();
        // The screen opens on the waiting tab, which matches the initial tabIndex of 0.
        items.addAll(uploader.getWaitingTasks());
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        PeBackHomeHeadLayout head = (PeBackHomeHeadLayout) findViewById(R.id.pbhh_layout);
        head.setTitle("上传队列");
        uploadingTab = (TextView) findViewById(R.id.tv_upload_ing);
        uploadedTab = (TextView) findViewById(R.id.tv_upload_ed);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_view);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rv.setLayoutManager(lm);
        adapter = new UploadListAdapter(this, items);
        rv.setAdapter(adapter);
        // Runs last because it notifies the adapter, which must already exist.
        bindUploader();
    }

    private void refreshList() {
        // Posting to the UI thread allows the listener callbacks to arrive on any thread, and the
        // class-level lock keeps one clear-and-refill of items from interleaving with another.
        runOnUiThread(() -> {
            synchronized (CloudAlbumUploadActivity.class) {
                items.clear();
                if (tabIndex == 0) {
                    items.addAll(uploader.getWaitingTasks());
                } else {
                    items.addAll(uploader.getFinishedTasks());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void updateTabs() {
        // The selected tab gets colour C_05E1EF and the other tab gets C_12.
        uploadingTab.setTextColor(ContextCompat.getColor(this, tabIndex == 0
                ? R.color.C_05E1EF : R.color.C_12));
        uploadedTab.setTextColor(ContextCompat.getColor(this, tabIndex == 1
                ? R.color.C_05E1EF : R.color.C_12));
        refreshList();
    }

    @Override
    public void onTaskUpdated(UploadItem item) {
        XLLog.d(TAG4, "这个条目更新了" + item.toString());
        refreshList();
    }

    @Override
    public void onUploadFinished() {
        refreshList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_ca_upload_item:
                if (Util.isNetworkAvailable()) {
                    int pos = (int) v.getTag();
                    UploadItem item = adapter.getItems().get(pos);
                    // uploadType 3 is the only state acted on; taps on rows in any other state do
                    // nothing.
                    if (item.uploadType == 3) {
                        item.uploadType = 0;
                        KKToast.showText("正在为您重新上传", 0);
                        uploader.removeTask(item.md5File);
                    }
                } else {
                    KKToast.showText("网络异常,请检查是否开启了网络", 0);
                }
                break;
            case R.id.tv_upload_ed:
                tabIndex = 1;
                updateTabs();
                break;
            case R.id.tv_upload_ing:
                tabIndex = 0;
                items.clear();
                updateTabs();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_album_upload);
        initView();
    }


    @Override
    protected void onDestroy() {
        // The manager is a shared instance, so without clearing the listener it would keep this
        // destroyed activity and keep calling refreshList on it.
        uploader.setListener(null);
        super.onDestroy();
    }
}
