/*
 * Edits an existing growth post: description text plus a three-column media grid over the
 * fragment-scoped ReleaseGrowingModel.mediaEntities, with the post read from the activity-scoped
 * DynamicEditModel. onCreateView runs initViews, then observeData fills the text, registers
 * observers and calls loadDynamic with the post. Picker results replace the local entries of
 * mediaEntities, and delete and preview clicks act on that list. When discardConfirmed turns true,
 * submit requires a non-empty description and calls updateDynamic; a TYPE_TWO state closes the
 * activity with RESULT_OK.
 */
package com.alnolia.kankanbaby.fragments;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.NineGridAdapter;
import com.alnolia.kankanbaby.model.DynamicEditModel;
import com.alnolia.kankanbaby.model.ReleaseGrowingModel;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.preview.SelectPicAndVideoActivity;
import com.alnolia.preeducation.preview.SelectPicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * 成长动态编辑
 */
public class DynamicEditGrowingFragment extends Fragment implements View.OnClickListener {
    /**
     * Activity-scoped, so the post and discardConfirmed are shared with the host activity.
     */
    private DynamicEditModel dynamicModel;
    private ReleaseGrowingModel releaseModel;
    /**
     * Its data is mediaEntities itself; every change to that list is followed by
     * notifyDataSetChanged.
     */
    private NineGridAdapter adapter;

    private EditText editText;
    private TextView countText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_edit_growing, container, false);
        // initViews must run first, since observeData uses the models, adapter and editText it
        // assigns.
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
            Iterator<PicAndVideoEntity> iterator = releaseModel.mediaEntities.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isLocal()) {
                    iterator.remove();
                }
            }
            // Non-local entries stay ahead of the new selection; e.g. [remote A, local B] with a
            // result of [C, D] becomes [A, C, D].
            releaseModel.mediaEntities.addAll(start5);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.siv_add:
                SelectPicAndVideoActivity.start5(DynamicEditGrowingFragment.this, releaseModel.createPickerInit());
                break;
            case R.id.iv_delete:
                // The tag is read as the item's position; the primitive int selects remove(int
                // index), not remove(Object).
                int p = (int) v.getTag();
                releaseModel.mediaEntities.remove(p);
                adapter.notifyDataSetChanged();
                break;
            case R.id.cv_view:
                SelectPicAndVideoPreviewActivity.start(DynamicEditGrowingFragment.this, releaseModel.mediaEntities);
                break;
        }
    }

    private void initViews(View view) {
        // Without an activity only a toast is shown and no model, view or adapter field is
        // assigned.
        if (getActivity() == null) {
            KKToast.showText("当前页面异常,请重新进入", 0);
            return;
        }
        dynamicModel = ViewModelProviders.of(getActivity()).get(DynamicEditModel.class);
        releaseModel = ViewModelProviders.of(this).get(ReleaseGrowingModel.class);
        countText = view.findViewById(R.id.tv_max);
        editText = view.findViewById(R.id.et_input);
        RecyclerView rvView = view.findViewById(R.id.rv_view);
        rvView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new NineGridAdapter(releaseModel.mediaEntities, this);
        rvView.setAdapter(adapter);
        // The watcher is attached before observeData calls setText, so the initial description
        // also updates the counter.
        setupTextWatcher();
    }

    private void observeData() {
        PhotoDynamic v = dynamicModel.dynamicData.getValue();
        // A missing post leaves the field empty, and loadDynamic still receives the null post.
        editText.setText(v == null ? "" : v.getDynamicDes());
        dynamicModel.discardConfirmed.observe(this, discard -> {
            // Null and false are ignored; only true submits.
            if (discard != null && discard) {
                submit();
            }
        });
        releaseModel.state.observe(this, state -> {
            if (state == null) {
                return;
            }
            // TYPE_ONE only refreshes the grid; values other than TYPE_ONE and TYPE_TWO are
            // ignored.
            if (state == ReleaseGrowingModel.TYPE.TYPE_ONE) {
                adapter.notifyDataSetChanged();
            } else if (state == ReleaseGrowingModel.TYPE.TYPE_TWO) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        //开启初始化
        releaseModel.loadDynamic(v);
    }

    private void submit() {
        String content = editText.getText().toString();
        // Only the description is checked; an empty media list is not refused here.
        if (TextUtils.isEmpty(content)) {
            KKToast.showText("您还没有输入成长描述哦", 0);
            return;
        }
        releaseModel.updateDynamic(getActivity(), dynamicModel.dynamicData.getValue(), content);
    }

    private void setupTextWatcher() {
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example 12 characters display "12/55"; Locale.CHINA fixes the formatting
                // locale so device settings do not change the digits.
                countText.setText(String.format(Locale.CHINA, "%d/55", s.length()));
            }
        });
    }
}
