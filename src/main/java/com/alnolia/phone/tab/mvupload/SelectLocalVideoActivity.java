/*
 * Loads the device's videos once in onCreate into a list that the grid adapter shares. The adapter
 * tracks one selected position. On next, the selected video's path is passed with the upload info
 * to ReleaseVideoActivity, and this screen closes.
 */
package com.alnolia.phone.tab.mvupload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanToolbarActivity;
import com.alnolia.phone.data.LocalVideoInfo;
import com.alnolia.phone.data.request.vos.UploadVideoInfo;
import com.alnolia.phone.tab.mvupload.adapter.LocalVideoAdapter;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.MediaStoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the videos on the device; the picked one goes on to ReleaseVideoActivity with the upload
 * info passed in under "start_act_data" (an activity or a new subset), or a fresh one.
 */
public class SelectLocalVideoActivity extends KankanToolbarActivity implements View.OnClickListener {
    private LocalVideoAdapter adapter;
    private List<LocalVideoInfo> videos = new ArrayList<>();
    /**
     * Forwarded unchanged to the release screen; an empty one is created when none was passed.
     */
    private UploadVideoInfo uploadInfo;

    public static void start4(Context context, UploadVideoInfo info) {
        Intent intent = new Intent(context, SelectLocalVideoActivity.class);
        intent.putExtra("start_act_data", info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseRawContentView(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_local_video);
        uploadInfo = getIntent().getParcelableExtra("start_act_data");
        if (uploadInfo == null) {
            uploadInfo = new UploadVideoInfo();
        }
        RecyclerView recyclerView = findViewById(R.id.rv_view);
        // A grid of four columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new LocalVideoAdapter(this, videos);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // Filled synchronously and then redrawn; the empty tip shows only when the device has no
        // videos.
        videos.addAll(MediaStoreManager.getInstance(this).getLoaclVideos());
        adapter.notifyDataSetChanged();
        findViewById(R.id.tv_empty_tip).setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.sfl_layout:
                // The tag holds the tapped cell's position; the adapter keeps the selection.
                adapter.setSelectedPosition((int) v.getTag());
                break;
            case R.id.tv_next:
                int position = adapter.getSelectedPosition();
                // A negative position means nothing has been selected yet.
                if (position < 0) {
                    KKToast.showText("请选择视频", Toast.LENGTH_SHORT);
                    return;
                }
                // A non-null path makes the release screen register and upload this video before
                // publishing.
                ReleaseVideoActivity.start3(this, uploadInfo, videos.get(position).getPath());
                // Closing here means back from the release screen does not return to this list.
                finish();
                break;
            default:
                break;
        }
    }
}
