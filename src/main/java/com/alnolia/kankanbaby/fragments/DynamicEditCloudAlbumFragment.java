/*
 * Edits an existing cloud-album post, which has media only: a three-column grid over the
 * fragment-scoped ReleaseAlbumModel.pickedMedia, with the post read from the activity-scoped
 * DynamicEditModel. After initViews, observeData registers observers and calls loadDynamic with
 * the post. Picker results from onActivityResult replace the local entries of pickedMedia, and
 * delete and preview clicks act on the same list. When discardConfirmed turns true, submit hands
 * the post to uploadMediaAndUpdate, and a TYPE_TWO state closes the activity with RESULT_OK.
 */
package com.alnolia.kankanbaby.fragments;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.AddablePicVideoAdapter;
import com.alnolia.kankanbaby.model.DynamicEditModel;
import com.alnolia.kankanbaby.model.ReleaseAlbumModel;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.preview.SelectPicAndVideoActivity;
import com.alnolia.preeducation.preview.SelectPicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 云相册编辑
 */
public class DynamicEditCloudAlbumFragment extends Fragment implements View.OnClickListener {

    private AddablePicVideoAdapter adapter;
    private DynamicEditModel dynamicModel;
    /**
     * Fragment-scoped; its pickedMedia list is the adapter's data, so each change to it needs
     * notifyDataSetChanged.
     */
    private ReleaseAlbumModel releaseModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_edit_cloud_album, container, false);
        // initViews must run first, since observeData uses dynamicModel, releaseModel and adapter.
        initViews(view);
        observeData();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2047 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            ArrayList<PicAndVideoEntity> start5 = data.getParcelableArrayListExtra("start_act_data");
            //首先检查是否有本地的,如果有那么移除
            Iterator<PicAndVideoEntity> iterator = releaseModel.pickedMedia.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isLocal()) {
                    iterator.remove();
                }
            }
            // Non-local entries stay ahead of the new selection; e.g. [remote A, local B] with a
            // result of [C] becomes [A, C].
            releaseModel.pickedMedia.addAll(start5);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.siv_add:
                SelectPicAndVideoActivity.start5(DynamicEditCloudAlbumFragment.this, releaseModel.buildSelectInit());
                break;
            case R.id.iv_delete:
                // The tag is read as the item's position; the primitive int selects remove(int
                // index), not remove(Object).
                int p = (int) v.getTag();
                releaseModel.pickedMedia.remove(p);
                adapter.notifyDataSetChanged();
                break;
            case R.id.cv_view:
                SelectPicAndVideoPreviewActivity.start(DynamicEditCloudAlbumFragment.this, releaseModel.pickedMedia);
                break;
        }
    }

    private void initViews(View view) {
        // Without an activity only a toast is shown, and the models and adapter stay null.
        if (getActivity() == null) {
            KKToast.showText("当前页面异常,请重新进入", 0);
            return;
        }
        dynamicModel = ViewModelProviders.of(getActivity()).get(DynamicEditModel.class);
        releaseModel = ViewModelProviders.of(this).get(ReleaseAlbumModel.class);
        RecyclerView rvView = view.findViewById(R.id.rv_view);
        rvView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new AddablePicVideoAdapter(releaseModel.pickedMedia, this, true);
        rvView.setAdapter(adapter);
    }

    private void observeData() {
        dynamicModel.discardConfirmed.observe(this, discard -> {
            // Null and false are ignored; only true submits.
            if (discard != null && discard) {
                submit();
            }
        });
        //观察状态变化
        releaseModel.state.observe(this, state -> {
            if (state == null) {
                return;
            }
            // TYPE_ONE only refreshes the grid; values other than TYPE_ONE and TYPE_TWO are
            // ignored.
            if (state == ReleaseAlbumModel.TYPE.TYPE_ONE) {
                adapter.notifyDataSetChanged();
            } else if (state == ReleaseAlbumModel.TYPE.TYPE_TWO) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        //开启初始化
        releaseModel.loadDynamic(dynamicModel.dynamicData.getValue());
    }

    private void submit() {
        // No text is involved here; the only check is that at least one media item is picked.
        if (releaseModel.pickedMedia.size() == 0) {
            KKToast.showText("还没有选择内容哦", 0);
            return;
        }
        releaseModel.uploadMediaAndUpdate(getActivity(), dynamicModel.dynamicData.getValue());
    }
}
