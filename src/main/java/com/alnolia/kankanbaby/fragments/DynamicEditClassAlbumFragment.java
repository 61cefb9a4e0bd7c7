/*
 * Edits an existing class-album post: a text field plus a three-column media grid backed by the
 * fragment-scoped ClassAlbumModel, with the post itself read from the activity-scoped
 * DynamicEditModel. onCreateView runs initViews first, then observeData, which fills the text,
 * registers observers and seeds the media list from the post. Grid clicks open the picker, delete
 * an item or open the preview, and picker results come back through onActivityResult. When
 * discardConfirmed turns true, submit hands the text and post to the model, and a stateEvent of 5
 * closes the activity with RESULT_OK.
 */
package com.alnolia.kankanbaby.fragments;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.NineGridAdapter;
import com.alnolia.kankanbaby.model.ClassAlbumModel;
import com.alnolia.kankanbaby.model.DynamicEditModel;
import com.alnolia.phone.interfaces.MaxLengthInputFilter;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.preview.SelectPicAndVideoActivity;
import com.alnolia.preeducation.preview.SelectPicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * 班级相册编辑
 */
public class DynamicEditClassAlbumFragment extends Fragment implements View.OnClickListener {

    /**
     * Scoped to the host activity, so it holds the post being edited and the discardConfirmed
     * signal that triggers submit.
     */
    private DynamicEditModel dynamicModel;
    private ClassAlbumModel classAlbumModel;
    /**
     * Built over classAlbumModel.dynamicMedia, so every change to that list is followed by
     * notifyDataSetChanged.
     */
    private NineGridAdapter adapter;
    private EditText editText;
    private TextView countText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_edit_class_album, container, false);
        // initViews must run before observeData, which uses the models, adapter and editText
        // assigned there.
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
            Iterator<PicAndVideoEntity> iterator = classAlbumModel.dynamicMedia.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isLocal()) {
                    iterator.remove();
                }
            }
            // Entries that are not local keep their place ahead of the new selection; e.g. [remote
            // A, local B] with a result of [C, D] becomes [A, C, D].
            classAlbumModel.dynamicMedia.addAll(start5);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.siv_add:
                SelectPicAndVideoActivity.start5(DynamicEditClassAlbumFragment.this, classAlbumModel.buildPickerInit());
                break;
            case R.id.iv_delete:
                // The tag is read as the item's position; because p is a primitive int, remove
                // picks the index overload and not remove(Object).
                int p = (int) v.getTag();
                classAlbumModel.dynamicMedia.remove(p);
                adapter.notifyDataSetChanged();
                break;
            case R.id.cv_view:
                SelectPicAndVideoPreviewActivity.start(DynamicEditClassAlbumFragment.this, classAlbumModel.dynamicMedia);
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
        // Scoped to this fragment, unlike dynamicModel, so its media list belongs to this screen's
        // ViewModel.
        classAlbumModel = ViewModelProviders.of(this).get(ClassAlbumModel.class);
        countText = view.findViewById(R.id.tv_max);
        editText = view.findViewById(R.id.et_input);
        RecyclerView rvView = view.findViewById(R.id.rv_view);
        rvView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new NineGridAdapter(classAlbumModel.dynamicMedia, this);
        rvView.setAdapter(adapter);
        // The watcher is attached here, before observeData calls setText, so the initial
        // description also updates the counter.
        setupTextWatcher();
    }

    private void observeData() {
        PhotoDynamic v = dynamicModel.dynamicData.getValue();
        // A missing post leaves the field empty, and the method still continues and passes the
        // null post to addDynamicMedia.
        editText.setText(v == null ? "" : v.getDynamicDes());
        dynamicModel.discardConfirmed.observe(this, discard -> {
            // Null and false are ignored; only true submits.
            if (discard != null && discard) {
                submit();
            }
        });
        //观察状态
        classAlbumModel.stateEvent.observe(this, state -> {
            if (state == null) {
                return;
            }
            // Any state other than 2 or 5 is ignored.
            if (state == 2) {//只需要通知更新UI
                adapter.notifyDataSetChanged();
            } else if (state == 5) {//更新完成
                if (getActivity() == null) {
                    return;
                }
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

        //开启初始化
        classAlbumModel.addDynamicMedia(v);
    }

    private void submit() {
        String content = editText.getText().toString();
        // The text may be empty; only the media list is checked, and an empty list stops the
        // update with a toast.
        if (classAlbumModel.dynamicMedia.size() == 0) {
            KKToast.showText("至少需要一个素材哦!", 0);
            return;
        }
        classAlbumModel.updateDynamic(getActivity(), dynamicModel.dynamicData.getValue(), content);
    }

    private void setupTextWatcher() {
        // The filter is built with 200, the same limit the counter shows.
        editText.setFilters(new InputFilter[]{new MaxLengthInputFilter(200)});
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example 37 characters display "37/200"; Locale.CHINA fixes the formatting
                // locale so device settings do not change the digits.
                countText.setText(String.format(Locale.CHINA, "%d/200", s.length()));
            }
        });
    }
}
