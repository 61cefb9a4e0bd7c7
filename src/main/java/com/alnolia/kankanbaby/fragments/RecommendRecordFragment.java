/*
 * Shows a paged list of share records for the currently selected class, with edit and delete
 * actions on each row and a details screen on tap. initView reads the class id and the load-type
 * argument, runs the base setup, and binds an InsideDataAdapter to the list held by a new
 * ChildrenItemBean, which the dataList observer fills page by page. Edits go through
 * DialogViewModel's text input, whose result is sent to updateShareText. Deletes call
 * deleteShareRecord. PairHolder events then either reload the list or remove the selected row
 * locally.
 */
package com.alnolia.kankanbaby.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.RecommendRecordDetailsActivity;
import com.alnolia.kankanbaby.adapter.InsideDataAdapter;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.DialogViewModel;
import com.alnolia.kankanbaby.model.TreasureModel;
import com.alnolia.kankanbaby.model.event.PairHolder;
import com.alnolia.phone.data.request.vos.ChildrenItemBean;
import com.alnolia.phone.data.request.vos.VideoShareListBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendRecordFragment extends PullRefreshFragment<TreasureModel> implements InsideDataAdapter.ItemActionListener {
    public static final String TAG = "RecommendRecordFragment";
    private ChildrenItemBean childrenBean;
    private int selectedPosition;
    private VideoShareListBean selectedRecord;
    private DialogViewModel dialogModel;
    private int loadType;
    private InsideDataAdapter recordAdapter;
    private int classId;

    @Override
    public void initView(View rootView) {
        // Requires the class list and the selected index to be populated already; this reads the
        // class at that index.
        ManagerClassInfo classInfo = ClassManagerHolder.getInstance().getClassList().getValue().get(ClassManagerHolder.getInstance().getSelectedIndex().getValue());
        classId = classInfo.getClassId();
        // The argument is set by newInstance, so the fragment must be created through it.
        loadType = getArguments().getInt("child_load_type");
        dialogModel = ViewModelProviders.of(this).get(DialogViewModel.class);
        setupViews();
        childrenBean = new ChildrenItemBean();
        // The adapter shares the list inside childrenBean, and the observer and the event handler
        // modify that list in place.
        recordAdapter = new InsideDataAdapter(childrenBean.getChildrenDetailDataBeans(), loadType);
        recordAdapter.setListener(this);
        recyclerView.setAdapter(recordAdapter);
        observeData();
        loadData(true);
    }

    private void observeData() {
        // Text from the input dialog is applied to selectedRecord, which onOpClick sets before it
        // opens the dialog.
        dialogModel.getTextData().observe(this, content -> viewModel.updateShareText(content, selectedRecord.getId()));
        viewModel.dataList.observe(this, dataDetailBeans -> {
            // Only null is skipped. An empty first page still clears the list. As in the
            // favourites list, a page of exactly 10 keeps load-more enabled.
            if (dataDetailBeans != null) {
                if (pageIndex == 0) {
                    childrenBean.getChildrenDetailDataBeans().clear();
                }
                recyclerView.setLoadingMoreEnabled(dataDetailBeans.size() == 10);
                childrenBean.getChildrenDetailDataBeans().addAll(dataDetailBeans);
                recordAdapter.notifyDataSetChanged();
                pageIndex++;
                itemCount = childrenBean.getChildrenDetailDataBeans().size();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_child_recommend_record_layout;
    }

    @Override
    public void onOpClick(int position) {
        selectedPosition = position;
        selectedRecord = (VideoShareListBean) childrenBean.getChildrenDetailDataBeans().get(position);
        // Dialog values 1 and 2 correspond to these two actions, in order.
        String[] actions = new String[]{"编辑", "删除"};
        dialogModel.showMessageDialog(actions, getActivity(), value -> {
            if (value == 1) {
                dialogModel.showTextInputDialog(getActivity(), selectedRecord.getShareImgUrl());
            } else if (value == 2) {
                dialogModel.showOptionAlertDialog(getActivity(), "您要删除这条记录吗？", "取消", "确定", integer ->
                        viewModel.deleteShareRecord(selectedRecord.getId()));
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        selectedPosition = position;
        selectedRecord = (VideoShareListBean) childrenBean.getChildrenDetailDataBeans().get(position);
        // selectedPosition and selectedRecord are stored here as well as in onOpClick; the details
        // screen is opened with the record's id.
        RecommendRecordDetailsActivity.start(getActivity(), selectedRecord.getId());
    }

    public static RecommendRecordFragment newInstance(int loadType) {
        RecommendRecordFragment fragment = new RecommendRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("child_load_type", loadType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        if (isRefresh) {
            // The view model's seenDates collection is emptied on a refresh, before the first-page
            // request is sent.
            viewModel.seenDates.clear();
        }
        viewModel.loadShareRecordList(pageIndex, itemCount, classId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(PairHolder holder) {
        // Codes 4 and 2 reload from the first page. Code 1 removes the row at selectedPosition
        // without reloading, and sets load state 3, the base class's no-data view, when the list
        // becomes empty.
        if (holder.getCode() == 4 || holder.getCode() == 2) {
            loadData(true);
        } else if (holder.getCode() == 1) {
            if (childrenBean.getChildrenDetailDataBeans() != null && childrenBean.getChildrenDetailDataBeans().size() > 0) {
                // The removal relies on selectedPosition still pointing at the record that was
                // last acted on.
                childrenBean.getChildrenDetailDataBeans().remove(selectedPosition);
                recordAdapter.notifyItemRemoved(selectedPosition);
                recordAdapter.notifyDataSetChanged();
                if (childrenBean.getChildrenDetailDataBeans().size() == 0) {
                    viewModel.loadState.setValue(3);
                }
            }
        }
    }
}
