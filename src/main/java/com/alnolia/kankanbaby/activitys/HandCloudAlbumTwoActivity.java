/*
 * Second step of publishing photos and videos to a cloud album. The launcher passes a
 * ClassManagerBaby and the media already chosen, which are shown in a three-column grid where the
 * user can preview or remove them. Publishing wraps the whole selection into one
 * CloudAlbumDynamic, inserts it into the Room database on an io thread, and then, on the main
 * thread, asks CADynamicSendManager to start loading for classInfo's id before returning
 * RESULT_OK. initViews must run before loadArguments, which writes to the header and adapter that
 * initViews creates.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.AddablePicVideoAdapter;
import com.alnolia.kankanbaby.db.RoomDbHelper;
import com.alnolia.kankanbaby.db.entity.CloudAlbumDynamic;
import com.alnolia.kankanbaby.manager.CADynamicSendManager;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.interfaces.RxObserver;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.XLLog;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.preview.SelectPicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HandCloudAlbumTwoActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 2066;
    private AddablePicVideoAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so additions and removals here show in the
     * grid once notifyDataSetChanged is called.
     */
    private ArrayList<PicAndVideoEntity> selectedPics = new ArrayList<>();
    private ClassManagerBaby classInfo;
    private PeBackHomeHeadLayout headerLayout;

    public static void start(Activity context, ClassManagerBaby classManagerBaby, ArrayList<PicAndVideoEntity> selectedPics) {
        Intent intent = new Intent(context, HandCloudAlbumTwoActivity.class);
        intent.putExtra("start_act_data", classManagerBaby);
        intent.putExtra("start_act_data_one", selectedPics);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    private void loadArguments() {
        Intent intent = getIntent();
        // The ClassManagerBaby extra is required: getName on the next line is called without a
        // null check.
        classInfo = intent.getParcelableExtra("start_act_data");
        headerLayout.setTitle(classInfo.getName());
        ArrayList<PicAndVideoEntity> picList = intent.getParcelableArrayListExtra("start_act_data_one");
        if (picList != null) {
            selectedPics.addAll(picList);
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        headerLayout = findViewById(R.id.pbhh_layout);
        headerLayout.setRightText("发布", view -> submitPhotos());

        RecyclerView mainContainer = findViewById(R.id.rv_view);
        // Three items per row.
        mainContainer.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AddablePicVideoAdapter(selectedPics, this);
        mainContainer.setAdapter(adapter);
    }

    private void submitPhotos() {

        // An empty selection is refused with a toast before any dynamic is built or stored.
        if (selectedPics.size() == 0) {
            KKToast.showText("还没有选择照片哦", Toast.LENGTH_SHORT);
            return;
        }

        CloudAlbumDynamic dynamic = new CloudAlbumDynamic();
        dynamic.babyId = classInfo.getId();
        dynamic.classId = Integer.valueOf(classInfo.getClassId());
        dynamic.albumId = classInfo.getAlbumId();
        dynamic.recordTime = "";
        // Every selected item goes into this single dynamic.
        dynamic.paveList.addAll(selectedPics);

        // Wrapped in a one-element list because saveAndUpload passes a list to insertAll.
        ArrayList<CloudAlbumDynamic> dynamics = new ArrayList<>();
        dynamics.add(dynamic);
        saveAndUpload(dynamics);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.cv_view:
                // The preview receives the whole current selection.
                SelectPicAndVideoPreviewActivity.start(this, selectedPics);
                break;
            case R.id.iv_delete:
                // Casting the tag to a primitive int makes the call below use List.remove(int
                // index) rather than remove(Object). For example, tag 0 removes the first item.
                int position = (int) v.getTag();
                selectedPics.remove(position);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_cloud_album_two);

        initViews();
        loadArguments();
    }

    // Stores the dynamics in the local database, then starts the upload on the main thread
    private void saveAndUpload(final ArrayList<CloudAlbumDynamic> dynamics) {
        // The database insert runs on an io scheduler, and its result list is emitted once to the
        // observer on the main thread.
        Observable.create((ObservableOnSubscribe<List<Long>>) emitter -> {
            emitter.onNext(RoomDbHelper.getInstance().getCloudAlbumDao().insertAll(dynamics));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxObserver<List<Long>>() {

            @Override
            public void onNext(List<Long> results) {
                XLLog.d("dev", results.toString());

                XLLog.d("dev", "开始上传");

                ArrayList<Integer> list = new ArrayList<>();
                // The list passed to startLoading holds only classInfo's id, the same value stored
                // as the dynamic's babyId.
                list.add(classInfo.getId());
                CADynamicSendManager.getInstance().startLoading(list);
                // The result is set and the screen closed right after startLoading is called, so
                // the screen does not wait for the upload.
                setResult(RESULT_OK);
                finish();
            }

        });
    }
}
