/*
 * Shows a class's albums in a two-column grid and keeps the grid in step with changes made on the
 * screens it opens. initViews creates the album model and adapter over the model's albumList.
 * observeData then reads the class id from the intent and loads the albums. Tapping an album
 * stores its index in clickedPosition and opens ClassAlbumDynamicActivity. The returned result
 * then replaces or removes the album at that index, and a result from album creation appends a new
 * album.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.ClassAlbumAdapter;
import com.alnolia.kankanbaby.model.ClassAlbumModel;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.vos.ClassAlbumVo;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

/**
 * 班级相册列表
 */
public class ClassAlbumListActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    // 相册列表
    private ClassAlbumAdapter albumAdapter;
    // 班级相册模型
    private ClassAlbumModel albumModel;
    // 当前点击的条目
    private int clickedPosition;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == ClassAlbumDynamicActivity.REQUEST_CODE_ALBUM_DYNAMIC) {
            if (data == null) {
                return;
            }
            // An album in the result replaces the entry at clickedPosition. An intent without one
            // means the album was deleted, so the entry is removed and the following items shift
            // up.
            ClassAlbumVo modifiedVo = data.getParcelableExtra("start_act_data");
            if (modifiedVo != null) {
                albumModel.albumList.set(clickedPosition, modifiedVo);
                albumAdapter.notifyItemChanged(clickedPosition);
            } else {
                albumModel.albumList.remove(clickedPosition);
                albumAdapter.notifyItemRemoved(clickedPosition);
            }
        } else if (requestCode == 2070) {
            if (data == null) {
                return;
            }
            ClassAlbumVo classAlbumVo = data.getParcelableExtra("start_act_data");
            if (classAlbumVo == null) {
                return;
            }
            albumModel.albumList.add(classAlbumVo);
            albumAdapter.notifyItemInserted(albumModel.albumList.size() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_class_album_item) {
            // The tag holds the adapter position. It is kept in a field because the returned
            // result has no index of its own.
            clickedPosition = (int) v.getTag();
            ClassAlbumDynamicActivity.start(this, albumModel.albumList.get(clickedPosition));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_album_list);
        initViews();
        observeData();
    }

    /**
     * 启动当前Activity
     *
     * @param context 上下文
     * @param classId 班级id
     */
    public static void start(Context context, int classId) {
        Intent intent = new Intent(context, ClassAlbumListActivity.class);
        // The class id is read back by albumModel.readClassId().
        intent.putExtra("start_act_data", classId);
        context.startActivity(intent);
    }

    /**
     * 开启创建相册
     */
    private void openCreateAlbum() {
        // Uses the class id that observeData read from the intent, so it depends on onCreate
        // having run.
        CreateClassAlbumActivity.start(this, albumModel.classId);
    }

    /**
     * 观察数据变化
     */
    private void observeData() {
        // Only mode 1 redraws the grid; other values are ignored.
        albumModel.stateEvent.observe(this, mode -> {
            if (mode == null) {
                return;
            }
            // 刷新数据
            if (mode == 1) {
                albumAdapter.notifyDataSetChanged();
            }
        });
        // The class id must be read before loadAlbumList runs.
        albumModel.readClassId(getIntent());
        albumModel.loadAlbumList();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        albumModel = ViewModelProviders.of(this).get(ClassAlbumModel.class);
        PeBackHomeHeadLayout backHomeHeadLayout = findViewById(R.id.pbhh_layout);
        backHomeHeadLayout.setTitle("班级相册");
        // 设置右侧按钮
        backHomeHeadLayout.setPlainRightText("新建相册", view -> openCreateAlbum());
        backHomeHeadLayout.getRightText().setTextColor(0xFF03DAE8);
        RecyclerView albumRecyclerView = findViewById(R.id.rv_view);
        // Two albums per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        albumRecyclerView.setLayoutManager(layoutManager);
        albumAdapter = new ClassAlbumAdapter(this, albumModel.albumList);
        albumRecyclerView.setAdapter(albumAdapter);
    }
}
